/*
 * Registers the header/footer filter's extensions with the server plugin manager: a factory that
 * builds HeaderFooterFilter instances, one filter instance used as a profile highlighter, a gray
 * visualization and, on a server, a configuration structure provider. The restart, init and reset
 * callbacks do nothing, so all setup happens in registerExtension.
 */
package com.inet.pdfc.filter.headerfooter;

import com.inet.config.structure.provider.ConfigStructureProvider;
import com.inet.pdfc.config.PDFCProperty;
import com.inet.pdfc.filter.headerfooter.structure.HeaderFooterStructureProvider;
import com.inet.pdfc.generator.filter.ISortFilterFactory;
import com.inet.pdfc.generator.filter.SortFilterFactoryBase;
import com.inet.pdfc.generator.filter.SortFilterVisualization;
import com.inet.pdfc.plugin.ProfileHighlighter;
import com.inet.plugin.HelpProviderContainer;
import com.inet.plugin.PluginInfo;
import com.inet.plugin.ServerPlugin;
import com.inet.plugin.ServerPluginManager;
import com.inet.plugin.help.HelpProviderImpl;

import java.awt.Color;

/**
 * HeaderFooter Plugin for PDF Comparer
 */
@PluginInfo( id = "filter.headerfooter", dependencies = "pdfc", optionalDependencies = "pdfcserver;help", group = "pdfc.filter;comparisons", version = "24.4.338", icon = "com/inet/pdfc/filter/headerfooter/structure/headerfooter_48.png" )
public class HeaderFooterPlugin implements ServerPlugin
{

    @Override
    public void restart()
    {
    }

    @Override
    public void init( ServerPluginManager serverPluginManager )
    {
        // nothing to do

    }

    @Override
    public void reset()
    {
    }

    @Override
    public void registerHelp( HelpProviderContainer container )
    {
        container.add( new HelpProviderImpl( "comparison", 2535, null )
        {

        } );
    }

    /**
     * Called by the server to register the extensions of this plugin.
     * 
     * @param serverPluginManager the plugin manager to register extensions
     */
    @Override
    public void registerExtension( ServerPluginManager serverPluginManager )
    {
        // The factory is tied to the fixed header and footer size properties, which the filter
        // reads in setProfile to choose between fixed and detected boundaries.
        serverPluginManager.register( ISortFilterFactory.class, new SortFilterFactoryBase( HeaderFooterFilter.FILTER_NAME, HeaderFooterFilter.class, new PDFCProperty[] { PDFCProperty.FIXED_HEADER_SIZE, PDFCProperty.FIXED_FOOTER_SIZE } ) );
        // This instance is never given a profile; getPageHighlight reads the filter list and both
        // sizes from the profile passed to each call instead.
        serverPluginManager.register( ProfileHighlighter.class, new HeaderFooterFilter() );
        serverPluginManager.register( SortFilterVisualization.class,
                                      new SortFilterVisualization( HeaderFooterFilter.FILTER_NAME, Color.GRAY, getClass() ) );
        // The structure provider is registered only when the optional pdfcserver plugin is loaded.
        if( serverPluginManager.isPluginLoaded( "pdfcserver" ) )
        {
            serverPluginManager.register( ConfigStructureProvider.class, new HeaderFooterStructureProvider() );
        }
    }
}
