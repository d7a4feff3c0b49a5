// Stand-in for the host: a short start that does the host's part for the plug-in. It loads the plug-in, reads two PDF
// files, runs the comparison's filter steps through the plug-in, and prints what the plug-in did.
package host;

import com.inet.config.structure.model.ConfigConditionAction;
import com.inet.config.structure.model.ConfigProperty;
import com.inet.config.structure.provider.ConfigStructureProvider;
import com.inet.config.structure.provider.ConfigStructureSettings;
import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.config.PDFCProperty;
import com.inet.pdfc.config.PropertiesProfile;
import com.inet.pdfc.generator.filter.ISortFilterFactory;
import com.inet.pdfc.generator.filter.SortFilterBase;
import com.inet.pdfc.generator.filter.SortFilterVisualization;
import com.inet.pdfc.generator.message.HighlightData;
import com.inet.pdfc.generator.model.CompareDiffGroup;
import com.inet.pdfc.generator.model.text.TextStyle;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.plugin.ProfileHighlighter;
import com.inet.pdfc.results.ResultModelData;
import com.inet.pdfc.thread.PdfcSession;
import com.inet.plugin.HelpProviderContainer;
import com.inet.plugin.PluginInfo;
import com.inet.plugin.ServerPlugin;
import com.inet.plugin.ServerPluginManager;
import com.inet.plugin.help.HelpProviderImpl;
import com.inet.thread.SessionLocator;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * Usage: first.pdf second.pdf [NAME=VALUE ...]. A NAME of a PDFCProperty goes into the comparison profile, any other
 * into the comparison's session properties.
 */
public class HostRunner
{
    private static final String PLUGIN_CLASS = "com.inet.pdfc.filter.headerfooter.HeaderFooterPlugin";

    /**
     * Runs a comparison of two PDF files through the plug-in.
     * @param args first.pdf second.pdf [NAME=VALUE ...]
     * @throws Exception if a file cannot be read or the plug-in cannot be loaded
     */
    public static void main( String[] args ) throws Exception
    {
        if( args.length < 2 )
        {
            System.err.println( "usage: first.pdf second.pdf [NAME=VALUE ...]" );
            System.exit( 2 );
        }

        // load the plug-in
        Class<?> pluginClass = Class.forName( PLUGIN_CLASS );
        PluginInfo info = pluginClass.getAnnotation( PluginInfo.class );
        if( pluginClass.getClassLoader().getResource( info.icon() ) == null )
        {
            throw new IllegalStateException( "icon not found on the class path: " + info.icon() );
        }
        System.out.println( "Plug-in " + info.id() + " " + info.version() + ", icon " + info.icon() );
        ServerPlugin plugin = (ServerPlugin)pluginClass.getConstructor().newInstance();
        ServerPluginManager manager = new ServerPluginManager( "pdfc", "pdfcserver", "help" );
        HelpProviderContainer help = new HelpProviderContainer();
        plugin.init( manager );
        plugin.registerHelp( help );
        plugin.registerExtension( manager );
        for( HelpProviderImpl provider : help.getProviders() )
        {
            System.out.println( "  help: topic " + provider.getTopic() + ", id " + provider.getHelpId() );
        }
        for( ISortFilterFactory factory : manager.get( ISortFilterFactory.class ) )
        {
            System.out.println( "  filter factory: " + factory.getName() + ", reads " + Arrays.toString( factory.getReadProperties() ) );
        }
        for( SortFilterVisualization visualization : manager.get( SortFilterVisualization.class ) )
        {
            System.out.println( "  visualization: " + visualization );
        }
        for( ProfileHighlighter highlighter : manager.get( ProfileHighlighter.class ) )
        {
            System.out.println( "  profile highlighter: " + highlighter.getFilterKey() );
        }
        for( ConfigStructureProvider provider : manager.get( ConfigStructureProvider.class ) )
        {
            System.out.println( "  settings provider: " + provider.getClass().getSimpleName() + " for " + provider.getApplicationKey() );
        }

        // the profile and the session of the comparison
        Properties profileProperties = new Properties(), sessionProperties = new Properties();
        for( int i = 2; i < args.length; i++ )
        {
            String[] pair = args[i].split( "=", 2 );
            boolean isProperty = Arrays.stream( PDFCProperty.values() ).anyMatch( property -> property.name().equals( pair[0] ) );
            ( isProperty ? profileProperties : sessionProperties ).setProperty( pair[0], pair.length > 1 ? pair[1] : "" );
        }
        IProfile profile = new PropertiesProfile( profileProperties );
        SessionLocator.bind( new PdfcSession( sessionProperties ) );
        System.out.println( "Profile " + profileProperties + ", session " + sessionProperties );

        java.util.logging.Logger.getLogger( "org.apache.pdfbox" ).setLevel( java.util.logging.Level.SEVERE );
        Document first = read( new File( args[0] ) ), second = read( new File( args[1] ) );

        // compare: the filters that the profile lists analyze every page, then filter every page
        List<SortFilterBase> filters = new ArrayList<>();
        List<String> active = Arrays.asList( profile.getString( PDFCProperty.FILTERS ).toUpperCase().split( "[,;\\s]+" ) );
        for( ISortFilterFactory factory : manager.get( ISortFilterFactory.class ) )
        {
            if( active.contains( factory.getName().toUpperCase() ) )
            {
                filters.add( factory.createFilter( profile ) );
            }
        }
        for( SortFilterBase filter : filters )
        {
            filter.setTotalPages( first.pages.size(), true );
            filter.setTotalPages( second.pages.size(), false );
            for( Document document : Arrays.asList( first, second ) )
            {
                for( int i = 0; i < document.pages.size(); i++ )
                {
                    filter.analyze( i, document.sizes.get( i ), document.pages.get( i ), document == first );
                }
            }
        }
        List<CompareDiffGroup> diffGroups = new ArrayList<>();
        for( Document document : Arrays.asList( first, second ) )
        {
            System.out.println( document.name + ":" );
            for( int i = 0; i < document.pages.size(); i++ )
            {
                List<DrawableElement> page = document.pages.get( i ), kept = page;
                for( SortFilterBase filter : filters )
                {
                    kept = filter.sortOrFilterPage( i, kept, document == first, diffGroups );
                }
                Set<DrawableElement> keptSet = new HashSet<>( kept );
                Dimension size = document.sizes.get( i );
                System.out.println( "  page " + i + " (" + size.width + " x " + size.height + "): " + kept.size() + " of " + page.size() + " words kept" );
                for( DrawableElement element : page )
                {
                    if( !keptSet.contains( element ) )
                    {
                        System.out.printf( Locale.ROOT, "    removed \"%s\" at (%.1f, %.1f)%n", element.getLabel(), element.getX(), element.getY() );
                    }
                }
            }
        }

        // highlights of the filters, then of the profile
        for( SortFilterBase filter : filters )
        {
            printHighlights( "Highlights of the filter " + filter.getExtensionName(), filter.getHighlightProvider(), first, second );
        }
        ResultModelData resultData = new ResultModelData( first.sizes, second.sizes );
        for( ProfileHighlighter highlighter : manager.get( ProfileHighlighter.class ) )
        {
            printHighlights( "Profile highlights of " + highlighter.getFilterKey(), highlighter.getPageHighlight( profile, resultData ), first, second );
        }

        // the settings page
        ConfigStructureSettings settings = new ConfigStructureSettings( Locale.ENGLISH, profile );
        for( ConfigStructureProvider provider : manager.get( ConfigStructureProvider.class ) )
        {
            System.out.println( "Settings of " + provider.getClass().getSimpleName() + ":" );
            Set<ConfigProperty> propertySet = new HashSet<>();
            provider.addPropertiesTo( propertySet, "propertygroup.pdfccompareconfig.filteroptimizing", false, settings );
            List<ConfigProperty> properties = new ArrayList<>( propertySet );
            properties.sort( Comparator.comparingInt( ConfigProperty::getPosition ) );
            for( ConfigProperty property : properties )
            {
                System.out.println( "  " + property );
            }
            List<ConfigConditionAction> conditions = new ArrayList<>();
            provider.addConditionsTo( conditions, "category.compare.configuration", false, settings );
            for( ConfigConditionAction condition : conditions )
            {
                System.out.println( "  " + condition );
            }
        }
        SessionLocator.bind( null );
    }

    private static void printHighlights( String title, HighlightData data, Document first, Document second )
    {
        System.out.println( title + ":" );
        for( Document document : Arrays.asList( first, second ) )
        {
            for( int i = 0; i < document.pages.size(); i++ )
            {
                System.out.println( "  " + document.name + " page " + i + ": " + data.getPageHighlights( i, document == first ) );
            }
        }
    }

    /**
     * The words and sizes of the pages of a PDF file.
     */
    private static class Document
    {
        private final String name;

        private final List<List<DrawableElement>> pages = new ArrayList<>();

        private final List<Dimension> sizes = new ArrayList<>();

        private Document( String name )
        {
            this.name = name;
        }
    }

    /**
     * Reads the words of each page in reading order, with bounds in top-left page coordinates.
     */
    private static Document read( File file ) throws IOException
    {
        Document result = new Document( file.getName() );
        try( PDDocument pdf = Loader.loadPDF( file ) )
        {
            for( PDPage page : pdf.getPages() )
            {
                result.pages.add( new ArrayList<>() );
                result.sizes.add( new Dimension( Math.round( page.getCropBox().getWidth() ), Math.round( page.getCropBox().getHeight() ) ) );
            }
            PDFTextStripper stripper = new PDFTextStripper()
            {
                @Override
                protected void writeString( String text, List<TextPosition> positions )
                {
                    List<TextPosition> word = new ArrayList<>();
                    for( TextPosition position : positions )
                    {
                        if( position.getUnicode().isBlank() )
                        {
                            addWord( word );
                        }
                        else
                        {
                            word.add( position );
                        }
                    }
                    addWord( word );
                }

                private void addWord( List<TextPosition> word )
                {
                    if( word.isEmpty() )
                    {
                        return;
                    }
                    TextPosition start = word.get( 0 ), end = word.get( word.size() - 1 );
                    StringBuilder text = new StringBuilder();
                    float height = 0;
                    for( TextPosition position : word )
                    {
                        text.append( position.getUnicode() );
                        height = Math.max( height, position.getHeightDir() );
                    }
                    double left = start.getXDirAdj(), right = end.getXDirAdj() + end.getWidthDirAdj();
                    TextStyle style = new TextStyle( start.getFont().getName(), start.getFontSizeInPt(), start.getWidthOfSpace(), height );
                    Rectangle2D bounds = new Rectangle2D.Double( left, start.getYDirAdj() - height, right - left, height );
                    int pageIndex = getCurrentPageNo() - 1;
                    result.pages.get( pageIndex ).add( new WordElement( text.toString(), bounds, style, pageIndex, start.getDir() ) );
                    word.clear();
                }
            };
            stripper.setSortByPosition( true );
            stripper.writeText( pdf, Writer.nullWriter() );
        }
        return result;
    }
}
