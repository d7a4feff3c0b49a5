// Stand-in for the host's API: maps profile properties to the values of the settings page.
package com.inet.pdfc.server.structure;

import com.inet.config.structure.provider.ConfigStructureSettings;
import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.config.PDFCProperty;
import com.inet.pdfc.plugin.persistence.ProfilePersistence;

/**
 * Gives the current values of the settings page from a profile.
 */
public class PDFCConfigMapper
{
    /**
     * @param settings the settings being edited
     * @param persistence the persistence of the profile
     * @param key the key
     * @return for HEADER_FOOTER_FILTER "off" when FILTERS lacks HEADERFOOTER, else "manual" when a fixed size is 0 or
     *         more, else "automatic"; for the sizes, the profile's number
     */
    public static String getValue( ConfigStructureSettings settings, ProfilePersistence persistence, PDFCConfigKey key )
    {
        IProfile profile = persistence.getProfile();
        switch( key )
        {
            case FIXED_HEADER_SIZE:
                return String.valueOf( profile.getInt( PDFCProperty.FIXED_HEADER_SIZE ) );
            case FIXED_FOOTER_SIZE:
                return String.valueOf( profile.getInt( PDFCProperty.FIXED_FOOTER_SIZE ) );
            default:
                for( String filter : profile.getString( PDFCProperty.FILTERS ).split( "[,;\\s]+" ) )
                {
                    if( filter.equalsIgnoreCase( "HEADERFOOTER" ) )
                    {
                        boolean fixed = profile.getInt( PDFCProperty.FIXED_HEADER_SIZE ) >= 0 || profile.getInt( PDFCProperty.FIXED_FOOTER_SIZE ) >= 0;
                        return fixed ? "manual" : "automatic";
                    }
                }
                return "off";
        }
    }
}
