// Stand-in for the host's API: grouping of nearby values.
package com.inet.pdfc.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * Groups values that lie close together.
 * @param <T> the value type
 */
public class RattleSort<T>
{
    private final ToDoubleFunction<T> valueFunction;

    /**
     * @param valueFunction gives the number of a value
     */
    public RattleSort( ToDoubleFunction<T> valueFunction )
    {
        this.valueFunction = valueFunction;
    }

    /**
     * Sorts the values by their number and groups each value with its neighbour when their numbers differ by no more
     * than the tolerance.
     * @param values the values
     * @param tolerance the largest difference between neighbours in a group
     * @return the groups in ascending order, as a mutable list
     */
    public List<FrequencyOfOccurrence<T>> sort( List<T> values, double tolerance )
    {
        List<T> sorted = new ArrayList<>( values );
        sorted.sort( Comparator.comparingDouble( valueFunction ) );
        List<FrequencyOfOccurrence<T>> groups = new ArrayList<>();
        FrequencyOfOccurrence<T> group = null;
        double last = 0;
        for( T value : sorted )
        {
            double number = valueFunction.applyAsDouble( value );
            if( group == null || number - last > tolerance )
            {
                group = new FrequencyOfOccurrence<>();
                groups.add( group );
            }
            group.add( value, number );
            last = number;
        }
        return groups;
    }
}
