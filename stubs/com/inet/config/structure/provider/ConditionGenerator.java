// Stand-in for the host's API: builds the conditions of the settings page.
package com.inet.config.structure.provider;

import com.inet.config.structure.model.ConfigCondition;
import com.inet.config.structure.model.ConfigConditionAction;
import com.inet.pdfc.server.structure.PDFCConfigKey;

/**
 * Builds conditions such as createCondition().property( key ).equals().value( "manual" ).
 */
public class ConditionGenerator
{
    /**
     * @return a builder for a new condition
     */
    public ConditionBuilder createCondition()
    {
        return new ConditionBuilder();
    }

    /**
     * @param condition the condition
     * @param key the property that is shown only while the condition holds
     * @return the action
     */
    public ConfigConditionAction visibleActionFor( ConfigCondition condition, PDFCConfigKey key )
    {
        return new ConfigConditionAction( condition, key.getKey() );
    }

    /**
     * Builds a condition that compares a property with a value.
     */
    public static class ConditionBuilder
    {
        private String propertyKey;

        /**
         * @param key the property
         * @return this builder
         */
        public ConditionBuilder property( PDFCConfigKey key )
        {
            propertyKey = key.getKey();
            return this;
        }

        /**
         * Selects the comparison by equality, the only one of the stand-in.
         * @return this builder
         */
        public ConditionBuilder equals()
        {
            return this;
        }

        /**
         * @param value the value
         * @return the condition
         */
        public ConfigCondition value( String value )
        {
            return new ConfigCondition( propertyKey, value );
        }
    }
}
