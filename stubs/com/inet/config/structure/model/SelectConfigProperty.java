// Stand-in for the host's API: a property chosen from options.
package com.inet.config.structure.model;

import java.util.List;

/**
 * A property whose value is one of the keys of its options.
 */
public class SelectConfigProperty extends ConfigProperty
{
    private final List<LocalizedKey> options;

    /**
     * @param position the position within its group
     * @param key the key
     * @param type the type of the value
     * @param label the label
     * @param value the current value
     * @param tooltip the tooltip, or null
     * @param options the options
     */
    public SelectConfigProperty( int position, String key, String type, String label, String value, String tooltip, List<LocalizedKey> options )
    {
        super( position, key, type, label, value, tooltip );
        this.options = options;
    }

    @Override
    public String toString()
    {
        return super.toString() + ", options " + options;
    }
}
