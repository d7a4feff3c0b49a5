// Stand-in for the host's API: how the host shows what a filter did.
package com.inet.pdfc.generator.filter;

import java.awt.Color;

/**
 * The colour in which the host shows the areas of a filter.
 */
public class SortFilterVisualization
{
    private final String name;

    private final Color color;

    private final Class<?> owner;

    /**
     * @param name the name of the filter
     * @param color the colour
     * @param owner the class whose class loader holds the filter's resources
     */
    public SortFilterVisualization( String name, Color color, Class<?> owner )
    {
        this.name = name;
        this.color = color;
        this.owner = owner;
    }

    @Override
    public String toString()
    {
        return name + " #" + Integer.toHexString( color.getRGB() & 0xFFFFFF ) + " (" + owner.getSimpleName() + ")";
    }
}
