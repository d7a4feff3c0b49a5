// Stand-in for the host's API: searching sorted page elements.
package com.inet.pdfc.generator.filter;

import com.inet.pdfc.model.DrawableElement;

import java.util.List;

/**
 * Helpers for lists of elements sorted by y, then by x.
 */
public class SorterUtils
{
    /**
     * Finds the position of a point in a list sorted by y, then by x.
     * @param x the x of the point
     * @param y the y of the point
     * @param yxSortedElements the elements, sorted by y, then by x
     * @param forward true for the first element after the point, false for the last element before it
     * @return the index of that element, or the list's size when there is none
     */
    public static int findIndex( double x, double y, List<? extends DrawableElement> yxSortedElements, boolean forward )
    {
        int found = yxSortedElements.size();
        for( int i = 0; i < yxSortedElements.size(); i++ )
        {
            DrawableElement element = yxSortedElements.get( i );
            int order = element.getY() != y ? Double.compare( element.getY(), y ) : Double.compare( element.getX(), x );
            if( forward && order > 0 )
            {
                return i;
            }
            if( !forward && order < 0 )
            {
                found = i;
            }
        }
        return found;
    }
}
