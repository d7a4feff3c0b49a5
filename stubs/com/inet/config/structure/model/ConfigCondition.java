// Stand-in for the host's API: a condition on the value of a property of the settings page.
package com.inet.config.structure.model;

/**
 * Holds while a property has a value.
 */
public class ConfigCondition
{
    private final String propertyKey, value;

    /**
     * @param propertyKey the key of the property
     * @param value the value that the property must have
     */
    public ConfigCondition( String propertyKey, String value )
    {
        this.propertyKey = propertyKey;
        this.value = value;
    }

    @Override
    public String toString()
    {
        return propertyKey + " equals \"" + value + "\"";
    }
}
