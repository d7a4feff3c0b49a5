// Stand-in for the host's API: the base of the filters that the comparison runs on each page.
package com.inet.pdfc.generator.filter;

import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.generator.message.HighlightData;
import com.inet.pdfc.generator.model.CompareDiffGroup;
import com.inet.pdfc.model.DrawableElement;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter of the comparison. The host first analyzes every page of both documents, then lets the filter sort or
 * filter each page before it is compared.
 */
public abstract class SortFilterBase
{
    private final String extensionName;

    private final List<Dimension> firstSizes = new ArrayList<>(), secondSizes = new ArrayList<>();

    /**
     * @param extensionName the name of the filter
     */
    public SortFilterBase( String extensionName )
    {
        this.extensionName = extensionName;
    }

    /**
     * @return the name of the filter
     */
    public String getExtensionName()
    {
        return extensionName;
    }

    /**
     * Reads the filter's settings.
     * @param profile the profile of the comparison
     * @return this filter
     */
    public abstract SortFilterBase setProfile( IProfile profile );

    /**
     * Called by the host with the page count of each document before the pages are analyzed.
     * @param pagecount the page count
     * @param firstDocument true for the first document
     */
    public void setTotalPages( int pagecount, boolean firstDocument )
    {
    }

    /**
     * Called by the host when the profile's settings change.
     * @param profile the profile
     */
    public void reInit( IProfile profile )
    {
    }

    /**
     * Analyzes a page; the base records the page's size.
     * @param docPage the index of the page
     * @param size the page size in points
     * @param page the elements of the page
     * @param firstDocument true for the first document
     */
    public void analyze( int docPage, Dimension size, List<DrawableElement> page, boolean firstDocument )
    {
        List<Dimension> sizes = firstDocument ? firstSizes : secondSizes;
        synchronized( sizes )
        {
            while( sizes.size() <= docPage )
            {
                sizes.add( null );
            }
            sizes.set( docPage, size );
        }
    }

    /**
     * @param page the index of the page
     * @param firstDocument true for the first document
     * @return the size of an analyzed page, null if the page was not analyzed
     */
    public Dimension getPageSize( int page, boolean firstDocument )
    {
        List<Dimension> sizes = firstDocument ? firstSizes : secondSizes;
        synchronized( sizes )
        {
            return page < sizes.size() ? sizes.get( page ) : null;
        }
    }

    /**
     * @param firstDocument true for the first document
     * @return the number of pages up to the last analyzed page
     */
    public int getAnalyzedPagesCount( boolean firstDocument )
    {
        List<Dimension> sizes = firstDocument ? firstSizes : secondSizes;
        synchronized( sizes )
        {
            return sizes.size();
        }
    }

    /**
     * Sorts or filters a page before it is compared.
     * @param docPage the index of the page
     * @param page the elements of the page
     * @param firstDocument true for the first document
     * @param diffGroups the differences found so far
     * @return the elements to compare
     */
    public abstract List<DrawableElement> sortOrFilterPage( int docPage, List<DrawableElement> page, boolean firstDocument, List<CompareDiffGroup> diffGroups );

    /**
     * @return the highlights of the filter
     */
    public abstract HighlightData getHighlightProvider();
}
