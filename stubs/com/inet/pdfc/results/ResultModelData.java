// Stand-in for the host's API: the result of a comparison.
package com.inet.pdfc.results;

import java.awt.Dimension;
import java.util.List;

/**
 * The pages of both compared documents.
 */
public class ResultModelData
{
    private final List<Dimension> firstSizes, secondSizes;

    /**
     * @param firstSizes the page sizes of the first document
     * @param secondSizes the page sizes of the second document
     */
    public ResultModelData( List<Dimension> firstSizes, List<Dimension> secondSizes )
    {
        this.firstSizes = firstSizes;
        this.secondSizes = secondSizes;
    }

    /**
     * @param pageNo the index of the page
     * @param firstDocument true for the first document
     * @return the page
     */
    public ResultPage getPage( int pageNo, boolean firstDocument )
    {
        return new ResultPage( ( firstDocument ? firstSizes : secondSizes ).get( pageNo ) );
    }
}
