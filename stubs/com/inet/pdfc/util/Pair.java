// Stand-in for the host's API: two values of one type.
package com.inet.pdfc.util;

/**
 * Two values of one type.
 * @param <T> the type
 */
public class Pair<T>
{
    private final T first, second;

    /**
     * @param first the first value
     * @param second the second value
     */
    public Pair( T first, T second )
    {
        this.first = first;
        this.second = second;
    }

    /**
     * @param first true for the first value
     * @return the first or the second value
     */
    public T get( boolean first )
    {
        return first ? this.first : second;
    }
}
