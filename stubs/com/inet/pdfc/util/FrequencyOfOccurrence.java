// Stand-in for the host's API: a group of nearby values.
package com.inet.pdfc.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of values that lie close together, with their count and mean.
 * @param <T> the value type
 */
public class FrequencyOfOccurrence<T>
{
    private final List<T> values = new ArrayList<>();

    private double sum;

    /**
     * Adds a value to the group.
     */
    void add( T value, double number )
    {
        values.add( value );
        sum += number;
    }

    /**
     * @return how many values the group holds
     */
    public int getCount()
    {
        return values.size();
    }

    /**
     * @return the mean of the group's values
     */
    public double doubleValue()
    {
        return sum / values.size();
    }
}
