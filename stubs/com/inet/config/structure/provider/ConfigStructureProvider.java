// Stand-in for the host's API: adds entries to the host's settings page.
package com.inet.config.structure.provider;

import com.inet.config.structure.model.ConfigCategory;
import com.inet.config.structure.model.ConfigConditionAction;
import com.inet.config.structure.model.ConfigGroup;
import com.inet.config.structure.model.ConfigProperty;
import com.inet.config.structure.model.ConfigPropertyGroup;
import com.inet.config.structure.model.ConfigValidationMsg;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Adds groups, categories, properties and conditions to the host's settings page.
 */
public interface ConfigStructureProvider
{
    /**
     * @param groups receives the groups
     * @param advanced true for the advanced view
     * @param settings the settings being edited
     */
    void addGroupsTo( Set<ConfigGroup> groups, boolean advanced, ConfigStructureSettings settings );

    /**
     * @param categories receives the categories of the group
     * @param group the group
     * @param advanced true for the advanced view
     * @param settings the settings being edited
     */
    void addCategoriesTo( Set<ConfigCategory> categories, String group, boolean advanced, ConfigStructureSettings settings );

    /**
     * @param category a category
     * @return the icon of the category, or null
     */
    URL getCategoryIcon( String category );

    /**
     * @param propertyGroups receives the property groups of the category
     * @param category the category
     * @param advanced true for the advanced view
     * @param settings the settings being edited
     */
    void addPropertyGroupsTo( Set<ConfigPropertyGroup> propertyGroups, String category, boolean advanced, ConfigStructureSettings settings );

    /**
     * @param configProperties receives the properties of the property group
     * @param group the property group
     * @param advanced true for the advanced view
     * @param settings the settings being edited
     */
    void addPropertiesTo( Set<ConfigProperty> configProperties, String group, boolean advanced, ConfigStructureSettings settings );

    /**
     * @param category the category, or null for all
     * @param messages receives the messages about values that are not valid
     * @param conditions the conditions of the page
     * @param settings the settings being edited
     */
    void validate( String category, ArrayList<ConfigValidationMsg> messages, ArrayList<ConfigConditionAction> conditions, ConfigStructureSettings settings );

    /**
     * @param conditionActions receives the conditions of the category
     * @param category the category
     * @param advanced true for the advanced view
     * @param settings the settings being edited
     */
    void addConditionsTo( List<ConfigConditionAction> conditionActions, String category, boolean advanced, ConfigStructureSettings settings );

    /**
     * @return the key of the application whose settings this provider adds to
     */
    String getApplicationKey();
}
