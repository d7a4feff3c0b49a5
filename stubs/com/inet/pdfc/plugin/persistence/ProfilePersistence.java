// Stand-in for the host's API: where the settings page reads and stores a profile.
package com.inet.pdfc.plugin.persistence;

import com.inet.pdfc.config.IProfile;

/**
 * Holds the profile that the settings page edits.
 */
public class ProfilePersistence
{
    private final IProfile profile;

    /**
     * @param profile the profile
     */
    public ProfilePersistence( IProfile profile )
    {
        this.profile = profile;
    }

    /**
     * @return the profile
     */
    public IProfile getProfile()
    {
        return profile;
    }
}
