// Stand-in for the host's API: what the settings page edits.
package com.inet.config.structure.provider;

import com.inet.pdfc.config.IProfile;

import java.util.Locale;

/**
 * The locale of the settings page and the profile it edits.
 */
public class ConfigStructureSettings
{
    private final Locale locale;

    private final IProfile profile;

    /**
     * @param locale the locale of the page
     * @param profile the profile being edited
     */
    public ConfigStructureSettings( Locale locale, IProfile profile )
    {
        this.locale = locale;
        this.profile = profile;
    }

    /**
     * @return the locale of the page
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * @return the profile being edited
     */
    public IProfile getProfile()
    {
        return profile;
    }
}
