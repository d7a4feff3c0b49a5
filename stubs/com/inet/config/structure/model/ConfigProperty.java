// Stand-in for the host's API: a property of the settings page.
package com.inet.config.structure.model;

/**
 * A property shown on the settings page, with its current value.
 */
public class ConfigProperty
{
    private final int position;

    private final String key, type, label, value, tooltip;

    /**
     * @param position the position within its group
     * @param key the key
     * @param type the type of the value
     * @param label the label
     * @param value the current value
     * @param tooltip the tooltip, or null
     */
    public ConfigProperty( int position, String key, String type, String label, String value, String tooltip )
    {
        this.position = position;
        this.key = key;
        this.type = type;
        this.label = label;
        this.value = value;
        this.tooltip = tooltip;
    }

    /**
     * @return the position within its group
     */
    public int getPosition()
    {
        return position;
    }

    @Override
    public String toString()
    {
        return key + " (" + type + ") \"" + label + "\" = " + value + ( tooltip != null ? ", tooltip \"" + tooltip + "\"" : "" );
    }
}
