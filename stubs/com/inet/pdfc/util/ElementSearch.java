// Stand-in for the host's API: a search for page elements by area.
package com.inet.pdfc.util;

import com.inet.pdfc.model.DrawableElement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds the elements whose bounds overlap an area. The stand-in scans all elements, so it needs no area of its own.
 * @param <T> the element type
 */
public class ElementSearch<T extends DrawableElement>
{
    private final List<T> elements = new ArrayList<>();

    private double tolerance;

    /**
     * Creates a search.
     * @param area the area that holds the elements, not used by the stand-in
     */
    public ElementSearch( Rectangle2D area )
    {
    }

    /**
     * @param element the element to add
     */
    public void add( T element )
    {
        elements.add( element );
    }

    /**
     * @param added the elements to add
     */
    public void addAll( Collection<? extends T> added )
    {
        elements.addAll( added );
    }

    /**
     * @param tolerance the distance by which a searched area is widened on each side
     */
    public void setSearchAreaTolerance( double tolerance )
    {
        this.tolerance = tolerance;
    }

    /**
     * @param searchArea the area
     * @return the elements whose bounds overlap the area widened by the tolerance
     */
    public List<T> getElementsInArea( Rectangle2D searchArea )
    {
        Rectangle2D wide = LocationUtils.getNormedBounds( searchArea );
        wide = new Rectangle2D.Double( wide.getX() - tolerance, wide.getY() - tolerance, wide.getWidth() + 2 * tolerance, wide.getHeight() + 2 * tolerance );
        List<T> result = new ArrayList<>();
        for( T element : elements )
        {
            Rectangle2D bounds = LocationUtils.getNormedBounds( element );
            if( overlaps( bounds.getMinX(), bounds.getMaxX(), wide.getMinX(), wide.getMaxX() )
                && overlaps( bounds.getMinY(), bounds.getMaxY(), wide.getMinY(), wide.getMaxY() ) )
            {
                result.add( element );
            }
        }
        return result;
    }

    /**
     * @param searchArea the area
     * @param sorted true to sort the result top to bottom, then left to right
     * @return the elements whose bounds overlap the area widened by the tolerance
     */
    public List<T> getElementsInAreaAsList( Rectangle2D searchArea, boolean sorted )
    {
        List<T> result = getElementsInArea( searchArea );
        if( sorted )
        {
            result.sort( ElementSorter.YX_COMPARATOR );
        }
        return result;
    }

    /**
     * Intervals overlap when they share more than a point; an empty interval, such as the width of a vertical line,
     * also when it touches the other one.
     */
    private static boolean overlaps( double min1, double max1, double min2, double max2 )
    {
        double low = Math.max( min1, min2 ), high = Math.min( max1, max2 );
        return low < high || ( low == high && ( min1 == max1 || min2 == max2 ) );
    }
}
