// Stand-in for the host's API: the properties of a comparison profile.
package com.inet.pdfc.config;

/**
 * The properties of a comparison profile that the plug-in reads, with their defaults.
 */
public enum PDFCProperty
{
    /**
     * The names of the active filters, separated by commas.
     */
    FILTERS( "" ),
    /**
     * The fixed header size in points, -1 for none.
     */
    FIXED_HEADER_SIZE( "-1" ),
    /**
     * The fixed footer size in points, -1 for none.
     */
    FIXED_FOOTER_SIZE( "-1" );

    private final String defaultValue;

    private PDFCProperty( String defaultValue )
    {
        this.defaultValue = defaultValue;
    }

    /**
     * @return the value used when a profile does not set this property
     */
    public String getDefault()
    {
        return defaultValue;
    }
}
