/*
 * Checks what HeaderFooterPlugin registers with a ServerPluginManager: the HEADERFOOTER filter
 * factory with the fixed sizes it reads, the profile highlighter, the grey visualization, the
 * settings provider and the help entry. init is called before registerExtension on the first
 * manager. A second manager without the 'pdfcserver' name shows that the settings provider is then
 * left out while the filter factory is still registered.
 */
package com.inet.pdfc.filter.headerfooter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.inet.config.structure.provider.ConfigStructureProvider;
import com.inet.pdfc.config.PDFCProperty;
import com.inet.pdfc.filter.headerfooter.structure.HeaderFooterStructureProvider;
import com.inet.pdfc.generator.filter.ISortFilterFactory;
import com.inet.pdfc.generator.filter.SortFilterVisualization;
import com.inet.pdfc.plugin.ProfileHighlighter;
import com.inet.plugin.HelpProviderContainer;
import com.inet.plugin.ServerPluginManager;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * What the plug-in registers with the host.
 */
class HeaderFooterPluginTest
{
    @Test
    void registersFilterHighlighterVisualizationSettingsAndHelp()
    {
        ServerPluginManager manager = new ServerPluginManager( "pdfc", "pdfcserver" );
        HeaderFooterPlugin plugin = new HeaderFooterPlugin();
        plugin.init( manager );
        plugin.registerExtension( manager );
        ISortFilterFactory factory = manager.get( ISortFilterFactory.class ).get( 0 );
        assertEquals( "HEADERFOOTER", factory.getName() );
        // getReadProperties returns an array, which is wrapped in a list so that order and
        // contents compare by value, with the header size first.
        assertEquals( List.of( PDFCProperty.FIXED_HEADER_SIZE, PDFCProperty.FIXED_FOOTER_SIZE ), List.of( factory.getReadProperties() ) );
        assertEquals( "HEADERFOOTER", manager.get( ProfileHighlighter.class ).get( 0 ).getFilterKey() );
        // The same grey #808080 colours the detected bands in HeaderFooterFilterTest.
        assertEquals( "[HEADERFOOTER #808080 (HeaderFooterPlugin)]", manager.get( SortFilterVisualization.class ).toString() );
        assertInstanceOf( HeaderFooterStructureProvider.class, manager.get( ConfigStructureProvider.class ).get( 0 ) );

        // without the optional pdfcserver plug-in there is no settings provider
        ServerPluginManager withoutServer = new ServerPluginManager( "pdfc" );
        // The same plug-in instance registers again, this time without init being called for the
        // new manager.
        plugin.registerExtension( withoutServer );
        assertEquals( 1, withoutServer.get( ISortFilterFactory.class ).size() );
        assertEquals( List.of(), withoutServer.get( ConfigStructureProvider.class ) );

        HelpProviderContainer help = new HelpProviderContainer();
        plugin.registerHelp( help );
        assertEquals( "comparison", help.getProviders().get( 0 ).getTopic() );
        assertEquals( 2535, help.getProviders().get( 0 ).getHelpId() );
    }
}
