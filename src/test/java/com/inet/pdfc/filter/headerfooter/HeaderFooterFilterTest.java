/*
 * Runs Pages.compare, which drives the filter from HeaderFooterPlugin's registered factory through
 * setTotalPages, analyze and sortOrFilterPage, and checks which words each filtered page lost. The
 * cases covered are automatic detection after the first page, the first-page cut where both first
 * pages start to agree, the session override, fixed header and footer sizes, and the highlight
 * rectangles of the filter and of the profile highlighter. It also covers documents that are too
 * short and rotated or shifted footer words. Each check builds fresh documents, and the one test
 * that binds a session unbinds it in a finally block.
 */
package com.inet.pdfc.filter.headerfooter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inet.pdfc.config.PropertiesProfile;
import com.inet.pdfc.generator.message.HighlightData;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.plugin.ProfileHighlighter;
import com.inet.pdfc.results.ResultModelData;
import com.inet.pdfc.thread.PdfcSession;
import com.inet.plugin.ServerPluginManager;
import com.inet.thread.SessionLocator;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

/**
 * The comparison's filter steps through the filter that the registered factory makes.
 */
class HeaderFooterFilterTest
{
    /**
     * Header words sit at y 30 and footer words at y 760, while body lines run from y 100 to 646,
     * so HEADER matches exactly the two header words and FOOTER exactly the two footer words of a
     * Pages page.
     */
    private static final Predicate<DrawableElement> HEADER = e -> e.getY() < 60, FOOTER = e -> e.getY() > 700;

    /**
     * Asserts that the filtered page lacks exactly the elements of the page that match.
     */
    private static void assertRemoved( Predicate<DrawableElement> expected, List<DrawableElement> page, List<DrawableElement> filtered, String message )
    {
        // Both label lists are in page order, since the stream filter and Pages.removed keep the
        // page's order, so a wrong, missing or extra element all fail the list comparison.
        assertEquals( Pages.labels( page.stream().filter( expected ).toList() ), Pages.labels( Pages.removed( page, filtered ) ), message );
    }

    /**
     * The middle word of line 3 of the first page is another word.
     */
    private static List<List<DrawableElement>> withChangedFirstPage( String tag )
    {
        List<List<DrawableElement>> document = Pages.document( 6, tag );
        document.set( 0, Pages.page( 0, "a" ) );
        document.get( 0 ).set( 2 + 3 * 6 + 2, Pages.word( "changed", 72 + 2 * 70, 142, 60, Pages.BODY, 0 ) );
        return document;
    }

    @Test
    void automaticDetectionRemovesHeaderAndFooterAfterTheFirstPage()
    {
        List<List<DrawableElement>> first = Pages.document( 6, "a" ), second = Pages.document( 6, "b" );
        Pages.Result result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
        // Page 0 is left out here; the next test covers how the first page is cut.
        for( int i = 1; i < 6; i++ )
        {
            assertRemoved( HEADER.or( FOOTER ), first.get( i ), result.first().get( i ), "first, page " + i );
            assertRemoved( HEADER.or( FOOTER ), second.get( i ), result.second().get( i ), "second, page " + i );
        }
    }

    @Test
    void firstPageIsCutWhereBothFirstPagesStopDiffering()
    {
        // both first pages agree from the middle of line 3 down: page 0 keeps the header and lines 0 to 3
        List<List<DrawableElement>> first = Pages.document( 6, "a" ), second = withChangedFirstPage( "b" );
        Pages.Result result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
        assertRemoved( e -> e.getY() >= 156, first.get( 0 ), result.first().get( 0 ), "first" );
        assertRemoved( e -> e.getY() >= 156, second.get( 0 ), result.second().get( 0 ), "second" );

        // identical first pages: the detected footer start
        second = Pages.document( 6, "b" );
        second.set( 0, Pages.page( 0, "a" ) );
        result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
        // With no difference on page 0, only the footer words are removed and the header stays on
        // the first page.
        assertRemoved( FOOTER, first.get( 0 ), result.first().get( 0 ), "identical, first" );
        assertRemoved( FOOTER, second.get( 0 ), result.second().get( 0 ), "identical, second" );

        // the session forces the detected footer start for the first document only
        Properties session = new Properties();
        session.setProperty( "SkipFirstPageFooter_First", "true" );
        // The session is bound before compare so that the filter created inside compare can read
        // it; the key ends in _First, and only the first document's page 0 changes.
        SessionLocator.bind( new PdfcSession( session ) );
        try
        {
            second = withChangedFirstPage( "b" );
            result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
            assertRemoved( FOOTER, first.get( 0 ), result.first().get( 0 ), "session, first" );
            assertRemoved( e -> e.getY() >= 156, second.get( 0 ), result.second().get( 0 ), "session, second" );
        }
        finally
        {
            // Binding null again keeps the forced setting out of the other tests.
            SessionLocator.bind( null );
        }
    }

    @Test
    void fixedSizesRemoveExactlyTheWordsInTheirBands()
    {
        // the bands reach into the body: line 0 (y 100) lies above 110, line 39 (y 646) below 792 - 150
        Predicate<DrawableElement> headerBand = e -> e.getY() < 110, footerBand = e -> e.getY() > 642;
        List<List<DrawableElement>> first = Pages.document( 6, "a" ), second = Pages.document( 6, "b" );
        Pages.Result both = Pages.compare( first, second, "FILTERS=HEADERFOOTER", "FIXED_HEADER_SIZE=110", "FIXED_FOOTER_SIZE=150" );
        // Each of these two comparisons sets only one size, and automatic detection still runs on
        // the other edge, which is why the header-only result loses FOOTER words and the
        // footer-only result loses HEADER words after page 0.
        Pages.Result header = Pages.compare( first, second, "FILTERS=HEADERFOOTER", "FIXED_HEADER_SIZE=110" );
        Pages.Result footer = Pages.compare( first, second, "FILTERS=HEADERFOOTER", "FIXED_FOOTER_SIZE=150" );
        for( int i = 0; i < 6; i++ )
        {
            assertRemoved( headerBand.or( footerBand ), first.get( i ), both.first().get( i ), "both, page " + i );
            assertRemoved( headerBand.or( FOOTER ), second.get( i ), header.second().get( i ), "header only, page " + i );
            // page 0 has no header cut without a fixed header size
            assertRemoved( i == 0 ? footerBand : HEADER.or( footerBand ), first.get( i ), footer.first().get( i ), "footer only, page " + i );
        }
    }

    @Test
    void highlightProviderMarksHeaderAndFooter()
    {
        List<List<DrawableElement>> first = Pages.document( 6, "a" ), second = Pages.document( 6, "b" );
        HighlightData highlights = Pages.compare( first, second, "FILTERS=HEADERFOOTER" ).filter().getHighlightProvider();
        for( int i = 1; i < 6; i++ )
        {
            assertEquals( "[Header [0, 0, 612, 96] FILLED_RECTANGLE #808080, Footer [0, 758, 612, 34] FILLED_RECTANGLE #808080]",
                          highlights.getPageHighlights( i, true ).toString(), "first, page " + i );
            assertEquals( highlights.getPageHighlights( i, true ).toString(), highlights.getPageHighlights( i, false ).toString(), "second, page " + i );
        }

        // two pages are too few for the detector: only page 0 is marked, from where it is cut (line 3 is kept)
        highlights = Pages.compare( first.subList( 0, 2 ), withChangedFirstPage( "b" ).subList( 0, 2 ), "FILTERS=HEADERFOOTER" ).filter().getHighlightProvider();
        for( boolean firstDocument : new boolean[] { true, false } )
        {
            assertEquals( "[Footer [0, 142, 612, 650] FILLED_RECTANGLE #808080]", String.valueOf( highlights.getPageHighlights( 0, firstDocument ) ), "two pages, page 0" );
            assertEquals( List.of(), highlights.getPageHighlights( 1, firstDocument ), "two pages, page 1" );
        }

        // A profile whose FILTERS value is OTHER still builds the filter, but the filter marks
        // nothing.
        highlights = Pages.compare( first, second, "FILTERS=OTHER" ).filter().getHighlightProvider();
        for( int i = 0; i < 6; i++ )
        {
            assertEquals( List.of(), highlights.getPageHighlights( i, true ), "not in FILTERS, page " + i );
        }
    }

    @Test
    void profileHighlightsShowTheFixedSizes()
    {
        // A manager with only 'pdfc' is enough here, because the highlighter is registered without
        // the server plug-in.
        ServerPluginManager manager = new ServerPluginManager( "pdfc" );
        new HeaderFooterPlugin().registerExtension( manager );
        ProfileHighlighter highlighter = manager.get( ProfileHighlighter.class ).get( 0 );
        // The first size list belongs to the first document (612 × 792) and the second to the
        // other document (595 × 842); the rectangles below follow each, with the footer starting
        // 50 above the bottom, at 742 and at 792.
        ResultModelData result = new ResultModelData( List.of( Pages.SIZE ), List.of( new Dimension( 595, 842 ) ) );
        Properties profile = new Properties();
        profile.setProperty( "FIXED_HEADER_SIZE", "60" );
        profile.setProperty( "FIXED_FOOTER_SIZE", "50" );
        // Fixed sizes alone draw nothing until FILTERS names HEADERFOOTER.
        assertEquals( List.of(), highlighter.getPageHighlight( new PropertiesProfile( profile ), result ).getPageHighlights( 0, true ) );

        profile.setProperty( "FILTERS", "HEADERFOOTER" );
        HighlightData highlights = highlighter.getPageHighlight( new PropertiesProfile( profile ), result );
        // Fixed sizes are drawn in red (#ff0000) and named Custom, unlike the grey detected bands.
        assertEquals( "[Custom Header [0, 0, 612, 60] FILLED_RECTANGLE #ff0000, Custom Footer [0, 742, 612, 50] FILLED_RECTANGLE #ff0000]",
                      highlights.getPageHighlights( 0, true ).toString() );
        assertEquals( "[Custom Header [0, 0, 595, 60] FILLED_RECTANGLE #ff0000, Custom Footer [0, 792, 595, 50] FILLED_RECTANGLE #ff0000]",
                      highlights.getPageHighlights( 0, false ).toString() );
    }

    @Test
    void tooFewPagesLeaveThePagesUnchanged()
    {
        // With two pages per document, every page comes back equal to its input and nothing is
        // removed.
        List<List<DrawableElement>> first = Pages.document( 2, "a" ), second = Pages.document( 2, "a" );
        Pages.Result result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
        assertEquals( first, result.first() );
        assertEquals( second, result.second() );
    }

    @Test
    void rotatedOrShiftedBottomWordsDifferOnTheFirstPages()
    {
        List<List<DrawableElement>> first = Pages.document( 6, "a" );
        // The page-number word normally sits at x 309; 'shifted' moves it by 2 pt and
        // 'slightlyShifted' by 0.5 pt.
        Rectangle2D shifted = new Rectangle2D.Double( 311, 760, 6, 8 ), slightlyShifted = new Rectangle2D.Double( 309.5, 760, 6, 8 );
        // The second WordElement keeps x 309 but has rotation 90, the last constructor argument,
        // as getRotation in the messages shows.
        for( WordElement last : List.of( new WordElement( "1", shifted, Pages.SMALL, 0, 0 ), new WordElement( "1", new Rectangle2D.Double( 309, 760, 6, 8 ), Pages.SMALL, 0, 90 ) ) )
        {
            List<List<DrawableElement>> second = Pages.document( 6, "b" );
            second.set( 0, Pages.page( 0, "a" ) );
            // The page number is the page's last element, so only that word is swapped, on page 0
            // of the second document.
            second.get( 0 ).set( second.get( 0 ).size() - 1, last );
            Pages.Result result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
            // With either variant, page 0 of both documents comes back unchanged: the first pages
            // count as differing down to the last word, so nothing is cut.
            assertEquals( first.get( 0 ), result.first().get( 0 ), "rotation " + last.getRotation() );
            assertEquals( second.get( 0 ), result.second().get( 0 ), "rotation " + last.getRotation() );
        }

        // a shift of 1 pt or less still counts as equal: the footer is cut
        List<List<DrawableElement>> second = Pages.document( 6, "b" );
        second.set( 0, Pages.page( 0, "a" ) );
        second.get( 0 ).set( second.get( 0 ).size() - 1, new WordElement( "1", slightlyShifted, Pages.SMALL, 0, 0 ) );
        Pages.Result result = Pages.compare( first, second, "FILTERS=HEADERFOOTER" );
        assertRemoved( FOOTER, second.get( 0 ), result.second().get( 0 ), "slightly shifted" );
    }
}
