// Stand-in for the host's API: geometry of page elements.
package com.inet.pdfc.util;

import com.inet.pdfc.model.DrawableElement;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Helpers for the bounds of page elements.
 */
public class LocationUtils
{
    /**
     * @param element an element
     * @return the element's bounds
     */
    public static Rectangle2D getBounds( DrawableElement element )
    {
        return element.getBounds();
    }

    /**
     * @param bounds a rectangle
     * @return the same object when width and height are not negative, else a copy with positive width and height
     */
    public static Rectangle2D getNormedBounds( Rectangle2D bounds )
    {
        if( bounds.getWidth() >= 0 && bounds.getHeight() >= 0 )
        {
            return bounds;
        }
        return new Rectangle2D.Double( getMinX( bounds ), getMinY( bounds ), Math.abs( bounds.getWidth() ), Math.abs( bounds.getHeight() ) );
    }

    /**
     * @param element an element
     * @return the normed bounds of the element
     */
    public static Rectangle2D getNormedBounds( DrawableElement element )
    {
        return getNormedBounds( element.getBounds() );
    }

    /**
     * @param elements the elements
     * @return the union of their bounds, null for an empty list
     */
    public static Rectangle2D getJoinedBounds( List<? extends DrawableElement> elements )
    {
        Rectangle2D result = null;
        for( DrawableElement element : elements )
        {
            Rectangle2D bounds = getNormedBounds( element );
            result = result == null ? new Rectangle2D.Double( bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight() ) : union( result, bounds );
        }
        return result;
    }

    /**
     * @param a a rectangle
     * @param b another rectangle
     * @return a new rectangle that encloses both
     */
    public static Rectangle2D union( Rectangle2D a, Rectangle2D b )
    {
        Rectangle2D result = new Rectangle2D.Double();
        Rectangle2D.union( a, b, result );
        return result;
    }

    /**
     * @param bounds a rectangle
     * @return its smallest x, also for a negative width
     */
    private static double getMinX( Rectangle2D bounds )
    {
        return Math.min( bounds.getX(), bounds.getX() + bounds.getWidth() );
    }

    /**
     * @param bounds a rectangle
     * @return its smallest y, also for a negative height
     */
    public static double getMinY( Rectangle2D bounds )
    {
        return Math.min( bounds.getY(), bounds.getY() + bounds.getHeight() );
    }

    /**
     * @param bounds a rectangle
     * @return its largest y, also for a negative height
     */
    public static double getMaxY( Rectangle2D bounds )
    {
        return Math.max( bounds.getY(), bounds.getY() + bounds.getHeight() );
    }
}
