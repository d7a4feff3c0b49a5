// Stand-in for the host's API: the settings page of the comparison profiles.
package com.inet.pdfc.server.structure;

import com.inet.config.structure.provider.ConfigStructureSettings;
import com.inet.pdfc.plugin.persistence.ProfilePersistence;

/**
 * Gives access to the profile that the settings page edits.
 */
public class PDFCProfileStructureProvider
{
    /**
     * @param settings the settings being edited
     * @return the persistence of the profile being edited
     */
    public static ProfilePersistence getConfigurationPersistence( ConfigStructureSettings settings )
    {
        return new ProfilePersistence( settings.getProfile() );
    }
}
