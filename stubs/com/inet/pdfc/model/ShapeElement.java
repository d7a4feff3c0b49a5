// Stand-in for the host's API: a stroked shape of a page.
package com.inet.pdfc.model;

import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A shape drawn with a stroke and a paint.
 */
public class ShapeElement extends DrawableElement
{
    private final Paint strokePaint;

    private final Stroke stroke;

    /**
     * Creates a shape.
     * @param type the type
     * @param bounds the bounds
     * @param pageIndex the index of the page
     * @param strokePaint the paint of the stroke
     * @param stroke the stroke, null if it is not stroked
     */
    public ShapeElement( ElementType type, Rectangle2D bounds, int pageIndex, Paint strokePaint, Stroke stroke )
    {
        super( type, bounds, pageIndex );
        this.strokePaint = strokePaint;
        this.stroke = stroke;
    }

    /**
     * @return the paint of the stroke
     */
    public Paint getStrokePaint()
    {
        return strokePaint;
    }

    /**
     * @return the stroke, null if it is not stroked
     */
    public Stroke getStroke()
    {
        return stroke;
    }
}
