// Stand-in for the host's API: makes the filters of a comparison.
package com.inet.pdfc.generator.filter;

import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.config.PDFCProperty;

/**
 * Makes a filter for each comparison whose profile lists the filter's name.
 */
public interface ISortFilterFactory
{
    /**
     * @return the name of the filters, as the profile's FILTERS lists it
     */
    String getName();

    /**
     * @return the profile properties that the filters read
     */
    PDFCProperty[] getReadProperties();

    /**
     * @param profile the profile of the comparison
     * @return a new filter for the profile
     */
    SortFilterBase createFilter( IProfile profile );
}
