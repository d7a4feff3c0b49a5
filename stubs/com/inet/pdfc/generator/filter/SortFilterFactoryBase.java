// Stand-in for the host's API: makes filters of one class.
package com.inet.pdfc.generator.filter;

import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.config.PDFCProperty;

/**
 * Makes a new instance of a filter class for each comparison and hands it the profile.
 */
public class SortFilterFactoryBase implements ISortFilterFactory
{
    private final String name;

    private final Class<? extends SortFilterBase> filterClass;

    private final PDFCProperty[] readProperties;

    /**
     * @param name the name of the filters
     * @param filterClass the class of the filters, with a public constructor without arguments
     * @param readProperties the profile properties that the filters read
     */
    public SortFilterFactoryBase( String name, Class<? extends SortFilterBase> filterClass, PDFCProperty[] readProperties )
    {
        this.name = name;
        this.filterClass = filterClass;
        this.readProperties = readProperties;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public PDFCProperty[] getReadProperties()
    {
        return readProperties;
    }

    @Override
    public SortFilterBase createFilter( IProfile profile )
    {
        try
        {
            return filterClass.getConstructor().newInstance().setProfile( profile );
        }
        catch( ReflectiveOperationException e )
        {
            throw new IllegalStateException( "cannot create the filter " + name, e );
        }
    }
}
