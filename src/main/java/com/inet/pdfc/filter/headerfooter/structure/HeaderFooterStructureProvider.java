/*
 * Adds the header and footer filter settings to a comparison profile's configuration structure,
 * and shows two of them only in manual mode. When asked for the filter-optimizing property group,
 * addPropertiesTo reads the current values from the profile persistence that the settings resolve
 * to. It then adds a three-option select and two sliders bounded at 0 and 100. For the compare
 * configuration category, addConditionsTo ties the visibility of both sliders to the select
 * holding "manual". The remaining overrides add nothing.
 */
package com.inet.pdfc.filter.headerfooter.structure;

import com.inet.config.structure.model.ConfigCategory;
import com.inet.config.structure.model.ConfigCondition;
import com.inet.config.structure.model.ConfigConditionAction;
import com.inet.config.structure.model.ConfigGroup;
import com.inet.config.structure.model.ConfigProperty;
import com.inet.config.structure.model.ConfigPropertyGroup;
import com.inet.config.structure.model.ConfigValidationMsg;
import com.inet.config.structure.model.LocalizedKey;
import com.inet.config.structure.model.SelectConfigProperty;
import com.inet.config.structure.model.SliderConfigProperty;
import com.inet.config.structure.provider.AbstractStructureProvider;
import com.inet.config.structure.provider.ConditionGenerator;
import com.inet.config.structure.provider.ConfigStructureSettings;
import com.inet.pdfc.plugin.persistence.ProfilePersistence;
import com.inet.pdfc.server.structure.PDFCConfigKey;
import com.inet.pdfc.server.structure.PDFCConfigMapper;
import com.inet.pdfc.server.structure.PDFCProfileStructureProvider;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Adds the header and footer detection setting in the compare section.
 * <ul>
 *     <li>Category: compare.configuration</li>
 *     <li>Group: pdfccompareconfig.filteroptimizing</li>
 *     <li>Property: {@link PDFCConfigKey#HEADER_FOOTER_FILTER}</li>
 * </ul>
 */
public class HeaderFooterStructureProvider extends AbstractStructureProvider
{

  /**
   * Used as a switch case label, so it must stay a compile-time constant string that exactly
   * matches the group name passed to addPropertiesTo.
   */
  private static final String HEADER_FOOTER_FILTER_GROUP = "propertygroup.pdfccompareconfig.filteroptimizing";

  /**
   * Groups, categories and property groups are left to other providers; this class only puts
   * properties into a group that already exists.
   */
  @Override
  public void addGroupsTo( @Nonnull Set<ConfigGroup> groups, boolean advanced, @Nonnull ConfigStructureSettings settings )
  {
    //no action required
  }

  @Override
  public void addCategoriesTo( @Nonnull Set<ConfigCategory> categories, @Nonnull String group, boolean advanced, @Nonnull ConfigStructureSettings settings )
  {
    //no action required
  }

  /**
   * Returning null supplies no icon for any category.
   */
  @Override
  public URL getCategoryIcon( @Nonnull String category )
  {
    //no action required
    return null;
  }

  @Override
  public void addPropertyGroupsTo( @Nonnull Set<ConfigPropertyGroup> propertyGroups, @Nonnull String category, boolean advanced, @Nonnull ConfigStructureSettings settings )
  {
    //no action required
  }

  @Override
  public void addPropertiesTo( @Nonnull Set<ConfigProperty> configProperties, @Nonnull String group, boolean advanced, @Nonnull ConfigStructureSettings settings )
  {
    // A String switch throws NullPointerException on a null group. Any group name other than the
    // constant matches no case, so the set is left unchanged.
    switch( group )
    {
      case HEADER_FOOTER_FILTER_GROUP:
        // Looked up once and shared by the three getValue calls, so all three properties read from
        // the same profile backend.
        ProfilePersistence profileBackend = PDFCProfileStructureProvider.getConfigurationPersistence( settings );
        {
          // The option keys "off", "automatic" and "manual" are the values the select can hold.
          // "manual" must stay identical to the value tested in addConditionsTo, or the sliders
          // never become visible.
          List<LocalizedKey> filterOptions = new ArrayList<>();
          filterOptions.add( new LocalizedKey( "off", translate( settings, "pdfc.filter.header_footer_filter.off" ) ) );
          filterOptions.add(
              new LocalizedKey( "automatic", translate( settings, "pdfc.filter.header_footer_filter.automatic" ) ) );
          filterOptions.add(
              new LocalizedKey( "manual", translate( settings, "pdfc.filter.header_footer_filter.manual" ) ) );

          // The current value comes from PDFCConfigMapper for the resolved profile, and the
          // default comes from getDefaultType for the same key.
          configProperties.add( new SelectConfigProperty( 100, PDFCConfigKey.HEADER_FOOTER_FILTER.getKey(), getDefaultType( PDFCConfigKey.HEADER_FOOTER_FILTER ),
                                                          translate( settings, PDFCConfigKey.HEADER_FOOTER_FILTER.getKey() ),
                                                          PDFCConfigMapper.getValue( settings, profileBackend, PDFCConfigKey.HEADER_FOOTER_FILTER ), null, filterOptions ) );

          // The tooltip key is the property key with ".tooltip" appended. The bounds 0 and 100
          // carry translated labels that both sliders share.
          configProperties.add(
              new SliderConfigProperty( 110, PDFCConfigKey.FIXED_HEADER_SIZE.getKey(),
                                        translate( settings, PDFCConfigKey.FIXED_HEADER_SIZE.getKey() ),
                                        PDFCConfigMapper.getValue( settings, profileBackend, PDFCConfigKey.FIXED_HEADER_SIZE ),
                                        translate( settings, PDFCConfigKey.FIXED_HEADER_SIZE.getKey() + ".tooltip" ),
                                        new SliderConfigProperty.SliderBound( 0, translate( settings, "pdfc.filter.header_footer_filter.bound.lower" ) ),
                                        new SliderConfigProperty.SliderBound( 100, translate( settings, "pdfc.filter.header_footer_filter.bound.upper" ) ),
                                        true ) );

          // Mirrors the header slider except for its key and first argument, so any change to the
          // bounds or labels must be made in both.
          configProperties.add(
              new SliderConfigProperty( 120, PDFCConfigKey.FIXED_FOOTER_SIZE.getKey(),
                                        translate( settings, PDFCConfigKey.FIXED_FOOTER_SIZE.getKey() ),
                                        PDFCConfigMapper.getValue( settings, profileBackend, PDFCConfigKey.FIXED_FOOTER_SIZE ),
                                        translate( settings, PDFCConfigKey.FIXED_FOOTER_SIZE.getKey() + ".tooltip" ),
                                        new SliderConfigProperty.SliderBound( 0, translate( settings, "pdfc.filter.header_footer_filter.bound.lower" ) ),
                                        new SliderConfigProperty.SliderBound( 100, translate( settings, "pdfc.filter.header_footer_filter.bound.upper" ) ),
                                        true ) );
        }
        // Without this break, nothing follows, but any case added later would be entered too.
        break;
    }
  }

  @Override
  public void validate( @Nullable String category, @Nonnull ArrayList<ConfigValidationMsg> messages, @Nonnull ArrayList<ConfigConditionAction> conditions, @Nonnull ConfigStructureSettings settings )
  {
    //no action required
  }

  @Override
  public void addConditionsTo( List<ConfigConditionAction> conditionActions, String category, boolean advanced, ConfigStructureSettings settings )
  {
    // category has no @Nonnull here, yet a null value would throw NullPointerException. Only this
    // exact category name gets the conditions.
    if( category.equals( "category.compare.configuration" ) )
    {
      ConditionGenerator gen = new ConditionGenerator();
      // The condition holds only while HEADER_FOOTER_FILTER equals "manual". With "off" or
      // "automatic" it is false, and the sliders are hidden.
      ConfigCondition headerFooterManual = gen.createCondition().property( PDFCConfigKey.HEADER_FOOTER_FILTER ).equals().value( "manual" );

      // The same condition object drives both visibility actions, so the header and footer sliders
      // always appear and disappear together.
      conditionActions.add( gen.visibleActionFor( headerFooterManual, PDFCConfigKey.FIXED_HEADER_SIZE ) );
      conditionActions.add( gen.visibleActionFor( headerFooterManual, PDFCConfigKey.FIXED_FOOTER_SIZE ) );
    }
  }

  @Override
  public String getApplicationKey()
  {
    // Identifies the application this structure provider contributes to.
    return "PDFC";
  }
}
