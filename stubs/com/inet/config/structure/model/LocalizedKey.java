// Stand-in for the host's API: a key with its translated name.
package com.inet.config.structure.model;

/**
 * A key with the name shown for it.
 */
public class LocalizedKey
{
    private final String key, displayName;

    /**
     * @param key the key
     * @param displayName the name shown
     */
    public LocalizedKey( String key, String displayName )
    {
        this.key = key;
        this.displayName = displayName;
    }

    @Override
    public String toString()
    {
        return key + "=\"" + displayName + "\"";
    }
}
