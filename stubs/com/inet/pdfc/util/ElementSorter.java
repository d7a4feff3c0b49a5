// Stand-in for the host's API: sorting of page elements.
package com.inet.pdfc.util;

import com.inet.pdfc.model.DrawableElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts page elements into reading order.
 */
public class ElementSorter
{
    /**
     * Orders elements by y, then by x.
     */
    public static final Comparator<DrawableElement> YX_COMPARATOR = Comparator.comparingDouble( DrawableElement::getY ).thenComparingDouble( DrawableElement::getX );

    /**
     * Sorts the list in place into reading order: top to bottom by line, each line left to right. Elements whose y
     * differs by less than the tolerance from the first element of a line belong to that line. The stand-in sorts the
     * same way for every value of the host's three sort options.
     * @param elements the elements to sort
     * @param tolerance the largest y difference within a line
     * @param option1 a sort option of the host, not used by the stand-in
     * @param option2 a sort option of the host, not used by the stand-in
     * @param option3 a sort option of the host, not used by the stand-in
     * @param <T> the element type
     */
    public static <T extends DrawableElement> void alignAndSort( List<T> elements, double tolerance, boolean option1, boolean option2, boolean option3 )
    {
        List<T> sorted = new ArrayList<>( elements );
        sorted.sort( YX_COMPARATOR );
        List<List<T>> lines = new ArrayList<>();
        List<T> line = null;
        for( T element : sorted )
        {
            if( line == null || element.getY() - line.get( 0 ).getY() >= tolerance )
            {
                line = new ArrayList<>();
                lines.add( line );
            }
            line.add( element );
        }
        // write the lines back, each sorted by x
        elements.clear();
        for( List<T> sortedLine : lines )
        {
            sortedLine.sort( Comparator.comparingDouble( DrawableElement::getX ) );
            elements.addAll( sortedLine );
        }
    }
}
