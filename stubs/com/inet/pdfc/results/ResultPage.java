// Stand-in for the host's API: a page of a comparison result.
package com.inet.pdfc.results;

import java.awt.Dimension;

/**
 * A page of a compared document.
 */
public class ResultPage
{
    private final Dimension size;

    /**
     * @param size the page size in points
     */
    public ResultPage( Dimension size )
    {
        this.size = size;
    }

    /**
     * @return the page size in points
     */
    public Dimension getSize()
    {
        return size;
    }
}
