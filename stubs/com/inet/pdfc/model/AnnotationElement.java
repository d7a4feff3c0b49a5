// Stand-in for the host's API: an annotation of a page.
package com.inet.pdfc.model;

import java.awt.geom.Rectangle2D;

/**
 * An annotation, which is drawn only when it has an appearance stream.
 */
public class AnnotationElement extends DrawableElement
{
    private final boolean appearance;

    /**
     * Creates an annotation.
     * @param bounds the bounds
     * @param pageIndex the index of the page
     * @param appearance true if it has an appearance stream
     */
    public AnnotationElement( Rectangle2D bounds, int pageIndex, boolean appearance )
    {
        super( ElementType.Annotation, bounds, pageIndex );
        this.appearance = appearance;
    }

    /**
     * @return true if it has an appearance stream
     */
    public boolean hasAppearance()
    {
        return appearance;
    }
}
