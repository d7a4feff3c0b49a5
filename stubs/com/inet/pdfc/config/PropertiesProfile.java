// Stand-in for the host's API: a comparison profile backed by Properties.
package com.inet.pdfc.config;

import java.util.Properties;

/**
 * A profile that reads its values from Properties keyed by the property names, falling back to the property's
 * default.
 */
public class PropertiesProfile implements IProfile
{
    private final Properties properties;

    /**
     * Creates a profile.
     * @param properties the values, keyed by the names of the PDFCProperty constants
     */
    public PropertiesProfile( Properties properties )
    {
        this.properties = properties;
    }

    @Override
    public String getString( PDFCProperty property )
    {
        return properties.getProperty( property.name(), property.getDefault() );
    }

    @Override
    public int getInt( PDFCProperty property )
    {
        return Integer.parseInt( getString( property ).trim() );
    }
}
