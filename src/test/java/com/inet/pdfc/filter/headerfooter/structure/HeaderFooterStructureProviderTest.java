/*
 * Checks the settings that HeaderFooterPlugin's provider adds for a profile with
 * FILTERS=HEADERFOOTER and a header size of 60. It expects a select showing 'manual' and two
 * sliders from 0 to 100 pt, with the sliders shown only while the select is 'manual', and nothing
 * for any other group or category. The provider is registered only when the manager carries
 * 'pdfcserver', so the manager here is built with both names.
 */
package com.inet.pdfc.filter.headerfooter.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inet.config.structure.model.ConfigConditionAction;
import com.inet.config.structure.model.ConfigProperty;
import com.inet.config.structure.provider.ConfigStructureProvider;
import com.inet.config.structure.provider.ConfigStructureSettings;
import com.inet.pdfc.config.PropertiesProfile;
import com.inet.pdfc.filter.headerfooter.HeaderFooterPlugin;
import com.inet.plugin.ServerPluginManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The settings that the registered provider adds to the host's settings page.
 */
class HeaderFooterStructureProviderTest
{
    @Test
    void addsTheFilterSelectTheSizeSlidersAndTheirConditions()
    {
        ServerPluginManager manager = new ServerPluginManager( "pdfc", "pdfcserver" );
        new HeaderFooterPlugin().registerExtension( manager );
        ConfigStructureProvider provider = manager.get( ConfigStructureProvider.class ).get( 0 );
        Properties profile = new Properties();
        profile.setProperty( "FILTERS", "HEADERFOOTER" );
        profile.setProperty( "FIXED_HEADER_SIZE", "60" );
        // The footer size is not set in this profile, and its slider below shows -1.
        ConfigStructureSettings settings = new ConfigStructureSettings( Locale.ENGLISH, new PropertiesProfile( profile ) );

        // A HashSet has no order, so the properties are sorted by getPosition before their strings
        // are compared: the select comes first, then the header slider, then the footer slider.
        Set<ConfigProperty> properties = new HashSet<>();
        provider.addPropertiesTo( properties, "propertygroup.pdfccompareconfig.filteroptimizing", false, settings );
        List<String> shown = properties.stream().sorted( Comparator.comparingInt( ConfigProperty::getPosition ) ).map( Object::toString ).toList();
        // Both sliders share this tail: 0 to 100 pt with the value shown.
        String bounds = ", from 0 \"0 pt\" to 100 \"100 pt\", value shown";
        assertEquals( List.of( "pdfc.filter.header_footer_filter (String) \"Header and footer detection\" = manual, options [off=\"Off\", automatic=\"Automatic\", manual=\"Fixed sizes\"]",
                               "pdfc.filter.fixed_header_size (Integer) \"Header size (pt)\" = 60, tooltip \"Everything above this distance from the top of a page is ignored in the comparison.\"" + bounds,
                               "pdfc.filter.fixed_footer_size (Integer) \"Footer size (pt)\" = -1, tooltip \"Everything within this distance from the bottom of a page is ignored in the comparison.\"" + bounds ),
                      shown );

        List<ConfigConditionAction> conditions = new ArrayList<>();
        // Conditions are requested by category key and properties by group key, and each call uses
        // the key that the provider answers to.
        provider.addConditionsTo( conditions, "category.compare.configuration", false, settings );
        assertEquals( "[show pdfc.filter.fixed_header_size while pdfc.filter.header_footer_filter equals \"manual\", "
            + "show pdfc.filter.fixed_footer_size while pdfc.filter.header_footer_filter equals \"manual\"]", conditions.toString() );

        // other groups and categories get nothing
        properties.clear();
        // Clearing both collections first means the empty results come from the following calls
        // alone.
        conditions.clear();
        provider.addPropertiesTo( properties, "propertygroup.pdfccompareconfig.other", false, settings );
        provider.addConditionsTo( conditions, "category.other", false, settings );
        assertEquals( Set.of(), properties );
        assertEquals( List.of(), conditions );
    }
}
