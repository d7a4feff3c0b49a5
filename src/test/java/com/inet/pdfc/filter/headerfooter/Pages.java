/*
 * Builds pages with a known layout and runs them through the plug-in's filter in the host's order.
 * page() and document() make the word lists, and word() makes each WordElement. filter() turns
 * NAME=VALUE strings into the filter built by the registered factory, and compare() feeds both
 * documents to that one filter, analysing every page before filtering any. removed() and labels()
 * turn the result into label lists that the tests compare.
 */
package com.inet.pdfc.filter.headerfooter;

import com.inet.pdfc.config.PropertiesProfile;
import com.inet.pdfc.generator.filter.ISortFilterFactory;
import com.inet.pdfc.generator.filter.SortFilterBase;
import com.inet.pdfc.generator.model.text.TextStyle;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.plugin.ServerPluginManager;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Builds pages of words and runs them through the plug-in's filter the way the host does.
 */
final class Pages
{
    /**
     * Passed as the page size to every analyze call, for both documents.
     */
    static final Dimension SIZE = new Dimension( 612, 792 );

    static final TextStyle BODY = new TextStyle( "Helvetica", 11, 3.5, 10 );

    static final TextStyle SMALL = new TextStyle( "Helvetica", 9, 2.5, 8 );

    /**
     * Forty lines put the last body line at y 100 + 39 × 14 = 646, well above the footer at 760.
     */
    static final int BODY_LINES = 40;

    /**
     * The filtered pages of both documents.
     */
    record Result( SortFilterBase filter, List<List<DrawableElement>> first, List<List<DrawableElement>> second )
    {
    }

    /**
     * A page with the header "Quarterly Report" at y 30, body lines of six words from y 100 every 14 pt, and the
     * footer "Page n" at y 760. The body words carry the page index and the given tag.
     */
    static List<DrawableElement> page( int index, String tag )
    {
        // Elements are added in a fixed order (2 header words, 240 body words, 2 footer words, 244
        // in all); tests rely on this when they take subList(0, 242), index 22 or the last index.
        List<DrawableElement> page = new ArrayList<>();
        page.add( word( "Quarterly", 72, 30, 50, SMALL, index ) );
        page.add( word( "Report", 126, 30, 40, SMALL, index ) );
        for( int line = 0; line < BODY_LINES; line++ )
        {
            for( int k = 0; k < 6; k++ )
            {
                page.add( word( "w" + index + tag + "_" + line + "_" + k, 72 + k * 70, 100 + line * 14, 60, BODY, index ) );
            }
        }
        page.add( word( "Page", 280, 760, 25, SMALL, index ) );
        // The number is index + 1, so page 0 shows 1, and the number differs on every page, unlike
        // 'Page'.
        page.add( word( String.valueOf( index + 1 ), 309, 760, 6, SMALL, index ) );
        return page;
    }

    static List<List<DrawableElement>> document( int pages, String tag )
    {
        List<List<DrawableElement>> document = new ArrayList<>();
        for( int i = 0; i < pages; i++ )
        {
            document.add( page( i, tag ) );
        }
        return document;
    }

    static WordElement word( String text, double x, double y, double width, TextStyle style, int page )
    {
        // The word's height is the style's text height, and its rotation is 0.
        return new WordElement( text, new Rectangle2D.Double( x, y, width, style.getTextHeight() ), style, page, 0 );
    }

    /**
     * The filter that the registered factory makes for a profile given as NAME=VALUE pairs.
     */
    static SortFilterBase filter( String... profile )
    {
        Properties properties = new Properties();
        for( String pair : profile )
        {
            // Each pair is split at '=': the name is the text before the first '=', the value is
            // the text up to the next '=', and a pair with nothing after its first '=' throws
            // ArrayIndexOutOfBoundsException.
            properties.setProperty( pair.split( "=" )[0], pair.split( "=" )[1] );
        }
        // A fresh manager and plug-in on every call give each compare its own filter, so no
        // analysis carries over between comparisons.
        ServerPluginManager manager = new ServerPluginManager( "pdfc" );
        new HeaderFooterPlugin().registerExtension( manager );
        ISortFilterFactory factory = manager.get( ISortFilterFactory.class ).get( 0 );
        return factory.createFilter( new PropertiesProfile( properties ) );
    }

    /**
     * Runs the host's filter steps: page counts, analyze every page of both documents, then filter every page.
     */
    static Result compare( List<List<DrawableElement>> first, List<List<DrawableElement>> second, String... profile )
    {
        SortFilterBase filter = filter( profile );
        // Page totals for both documents are set before any page is analysed; throughout, true
        // marks the first document and false the second.
        filter.setTotalPages( first.size(), true );
        filter.setTotalPages( second.size(), false );
        for( int i = 0; i < first.size(); i++ )
        {
            filter.analyze( i, SIZE, first.get( i ), true );
        }
        for( int i = 0; i < second.size(); i++ )
        {
            filter.analyze( i, SIZE, second.get( i ), false );
        }
        // Filtering starts only after every page of both documents has been analysed, because a
        // page's result can depend on pages of both documents, as the first-page cut does.
        Result result = new Result( filter, new ArrayList<>(), new ArrayList<>() );
        for( int i = 0; i < first.size(); i++ )
        {
            result.first().add( filter.sortOrFilterPage( i, first.get( i ), true, new ArrayList<>() ) );
        }
        for( int i = 0; i < second.size(); i++ )
        {
            result.second().add( filter.sortOrFilterPage( i, second.get( i ), false, new ArrayList<>() ) );
        }
        return result;
    }

    /**
     * The elements of the page that the filtered page lacks.
     */
    static List<DrawableElement> removed( List<DrawableElement> page, List<DrawableElement> filtered )
    {
        List<DrawableElement> removed = new ArrayList<>( page );
        // Matches by identity rather than equals, so a page element counts as kept only if that
        // same object is in the filtered list; each check scans the whole filtered list.
        removed.removeIf( element -> filtered.stream().anyMatch( kept -> kept == element ) );
        return removed;
    }

    static List<String> labels( List<DrawableElement> elements )
    {
        return elements.stream().map( DrawableElement::getLabel ).toList();
    }
}
