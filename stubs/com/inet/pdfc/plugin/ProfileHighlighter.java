// Stand-in for the host's API: makes highlights from the settings of a profile.
package com.inet.pdfc.plugin;

import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.generator.message.HighlightData;

/**
 * Makes the highlights that a profile's settings give for a comparison result.
 */
public interface ProfileHighlighter
{
    /**
     * @param profile the profile
     * @param resultData the result of the comparison
     * @return the highlights
     */
    HighlightData getPageHighlight( IProfile profile, Object resultData );

    /**
     * @return the key of the filter that the highlights belong to
     */
    String getFilterKey();
}
