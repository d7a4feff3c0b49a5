// Stand-in for the host's API: decides whether two page elements are equal.
package com.inet.pdfc.generator.comparator;

import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.model.DrawableElement;

/**
 * Decides whether two page elements count as the same.
 */
public interface IElementComparator
{
    /**
     * @param a an element
     * @param b another element
     * @return true if they count as the same
     */
    boolean isEqual( DrawableElement a, DrawableElement b );

    /**
     * Reads the comparator's settings from a profile.
     * @param profile the profile
     */
    void init( IProfile profile );
}
