// Stand-in for the host's API: what the settings page does while a condition holds.
package com.inet.config.structure.model;

/**
 * Shows a property only while a condition holds.
 */
public class ConfigConditionAction
{
    private final ConfigCondition condition;

    private final String propertyKey;

    /**
     * @param condition the condition
     * @param propertyKey the key of the property that is shown
     */
    public ConfigConditionAction( ConfigCondition condition, String propertyKey )
    {
        this.condition = condition;
        this.propertyKey = propertyKey;
    }

    @Override
    public String toString()
    {
        return "show " + propertyKey + " while " + condition;
    }
}
