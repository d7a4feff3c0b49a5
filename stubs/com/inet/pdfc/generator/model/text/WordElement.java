// Stand-in for the host's API: a word of a page.
package com.inet.pdfc.generator.model.text;

import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.ElementType;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A word (type TextWord) with its style. The bottom edge of its bounds is its baseline.
 */
public class WordElement extends DrawableElement
{
    private final String text;

    private final TextStyle style;

    /**
     * Creates a word.
     * @param text the text
     * @param bounds the bounds, from the top of the text down to its baseline
     * @param style the style
     * @param pageIndex the index of the page
     * @param rotation the rotation in degrees, 0 for upright
     */
    public WordElement( String text, Rectangle2D bounds, TextStyle style, int pageIndex, double rotation )
    {
        super( ElementType.TextWord, bounds, pageIndex );
        this.text = text;
        this.style = style;
        this.rotation = rotation;
    }

    /**
     * @return the style
     */
    public TextStyle getStyle()
    {
        return style;
    }

    /**
     * @return the point on the baseline at the left end of the word
     */
    public Point2D getStartPoint()
    {
        return new Point2D.Double( bounds.getMinX(), bounds.getMaxY() );
    }

    /**
     * @return the point on the baseline at the right end of the word
     */
    public Point2D getEndPoint()
    {
        return new Point2D.Double( bounds.getMaxX(), bounds.getMaxY() );
    }

    @Override
    public String getLabel()
    {
        return text;
    }
}
