// Stand-in for the host's API: the keys of the comparison settings on the settings page.
package com.inet.pdfc.server.structure;

/**
 * A key of the settings page with the type of its value.
 */
public enum PDFCConfigKey
{
    /**
     * Whether headers and footers are filtered: "off", "automatic" or "manual".
     */
    HEADER_FOOTER_FILTER( "pdfc.filter.header_footer_filter", "String" ),
    /**
     * The fixed header size in points.
     */
    FIXED_HEADER_SIZE( "pdfc.filter.fixed_header_size", "Integer" ),
    /**
     * The fixed footer size in points.
     */
    FIXED_FOOTER_SIZE( "pdfc.filter.fixed_footer_size", "Integer" );

    private final String key, type;

    private PDFCConfigKey( String key, String type )
    {
        this.key = key;
        this.type = type;
    }

    /**
     * @return the key
     */
    public String getKey()
    {
        return key;
    }

    /**
     * @return the type of the value
     */
    public String getType()
    {
        return type;
    }
}
