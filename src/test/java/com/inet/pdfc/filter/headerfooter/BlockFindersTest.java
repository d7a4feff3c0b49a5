/*
 * Checks three detection rules on hand-built word lists. LineHeightBlockFinder must see at least
 * three lines at one pitch and one font size before it returns a block. TextBlockDetector must
 * find more than four lines below an indented first line. HeaderFooterAnalyzer must report a
 * boundary only for an element that repeats on every analysed page. The helper lines() and
 * Pages.word build the words, and each test makes its own finder or analyzer, so no state passes
 * between tests.
 */
package com.inet.pdfc.filter.headerfooter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inet.pdfc.config.PropertiesProfile;
import com.inet.pdfc.generator.comparator.FullElementComparator;
import com.inet.pdfc.generator.model.text.TextStyle;
import com.inet.pdfc.model.DrawableElement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The rules that the detection rests on: line blocks, indented text blocks and repeated bottom lines.
 */
class BlockFindersTest
{
    /**
     * Lines of three words every 14 pt from y 100; the first line starts at firstX, the others at 72.
     */
    private static List<DrawableElement> lines( int count, double firstX )
    {
        // Each line has three words of width 60 at x 72, 142 and 212, so a line that is not
        // indented spans x 72 to 272, which is the width 200 in the expected blocks; with firstX
        // 90 the first line spans 90 to 290 instead.
        List<DrawableElement> page = new ArrayList<>();
        for( int line = 0; line < count; line++ )
        {
            for( int k = 0; k < 3; k++ )
            {
                page.add( Pages.word( "l" + line + "w" + k, ( line == 0 ? firstX : 72 ) + k * 70, 100 + line * 14, 60, Pages.BODY, 0 ) );
            }
        }
        return page;
    }

    @Test
    void lineHeightBlockFinderNeedsThreeLinesOfOneLineHeight()
    {
        LineHeightBlockFinder finder = new LineHeightBlockFinder();
        // Five lines have tops at y 100 to 156, so the block is 4 × 14 = 56 between the first and
        // last top plus the last word's height of 10, giving 66; the three-line case below gives 2
        // × 14 + 10 = 38 the same way.
        assertEquals( List.of( new Rectangle2D.Double( 72, 100, 200, 66 ) ), finder.findRepeatedBlocks( lines( 5, 72 ) ) );
        // the learned line height finds a block of three lines, but not of two
        assertEquals( List.of( new Rectangle2D.Double( 72, 100, 200, 38 ) ), finder.findRepeatedBlocks( lines( 3, 72 ) ) );
        // Two lines give an empty list rather than a block.
        assertEquals( List.of(), finder.findRepeatedBlocks( lines( 2, 72 ) ) );

        // a font size that differs by less than 0.01 is the same font, so its lines join the block
        TextStyle rounded = new TextStyle( "Helvetica", 11.004f, 3.5, 10 );
        List<DrawableElement> page = new ArrayList<>();
        for( int line = 0; line < 5; line++ )
        {
            // One word of width 200 per line keeps the expected rectangle the same as for the
            // three-word lines above.
            page.add( Pages.word( "l" + line, 72, 100 + line * 14, 200, line % 2 == 0 ? Pages.BODY : rounded, 0 ) );
        }
        assertEquals( List.of( new Rectangle2D.Double( 72, 100, 200, 66 ) ), new LineHeightBlockFinder().findRepeatedBlocks( page ) );
    }

    @Test
    void textBlockDetectorFindsBlocksOfMoreThanFourLinesBelowAnIndentedLine()
    {
        // the indented first line does not start the block; the page's last line (a footer) can not end one
        List<DrawableElement> page = lines( 7, 90 );
        page.add( Pages.word( "footer", 72, 760, 60, Pages.BODY, 0 ) );
        assertEquals( List.of( new Rectangle2D.Double( 72, 114, 200, 80 ) ), new TextBlockDetector().findTextBlocks( page ) );

        page = lines( 5, 90 );
        page.add( Pages.word( "footer", 72, 760, 60, Pages.BODY, 0 ) );
        assertEquals( List.of(), new TextBlockDetector().findTextBlocks( page ) );
    }

    @Test
    void analyzerFindsRepeatedBottomLineAndNothingWhereNothingRepeats()
    {
        // Both analyzers get empty profiles and the same three page slots: 'repeated' gets full
        // Pages pages, 'changing' gets the same pages without their footer words; setPageCount is
        // called before the first analyze.
        HeaderFooterAnalyzer repeated = new HeaderFooterAnalyzer( new FullElementComparator( new PropertiesProfile( new Properties() ) ) );
        HeaderFooterAnalyzer changing = new HeaderFooterAnalyzer( new FullElementComparator( new PropertiesProfile( new Properties() ) ) );
        repeated.setPageCount( 3 );
        changing.setPageCount( 3 );
        for( int i = 0; i < 3; i++ )
        {
            repeated.analyze( i, Pages.SIZE, Pages.page( i, "a" ) );
            // without the footer, only body lines and a reference that differ per page lie at the bottom
            List<DrawableElement> page = new ArrayList<>( Pages.page( i, "a" ).subList( 0, 2 + Pages.BODY_LINES * 6 ) );
            page.add( Pages.word( "Ref" + i, 400, 770, 30, Pages.SMALL, i ) );
            changing.analyze( i, Pages.SIZE, page );
        }
        // the footer line at y 760 ("Page") is the first repeated element below y 700; the number differs per page
        assertEquals( 759, repeated.findBoundary( HeaderFooterAnalyzer.PageSide.Both, false, true, 700 ) );
        assertEquals( -1, changing.findBoundary( HeaderFooterAnalyzer.PageSide.Both, false, true, 700 ) );
        // Restricting the search to the even side does not turn up a repeated bottom element
        // either.
        assertEquals( -1, changing.findBoundary( HeaderFooterAnalyzer.PageSide.Even, false, true, 700 ) );

        // before any odd page is analysed there is no boundary on the odd side, nor on both sides
        HeaderFooterAnalyzer single = new HeaderFooterAnalyzer( new FullElementComparator( new PropertiesProfile( new Properties() ) ) );
        // Only page 0 is analysed, and setPageCount is never called on this analyzer.
        single.analyze( 0, Pages.SIZE, Pages.page( 0, "a" ) );
        assertEquals( -1, single.findBoundary( HeaderFooterAnalyzer.PageSide.Odd, false, true, 700 ) );
        assertEquals( -1, single.findBoundary( HeaderFooterAnalyzer.PageSide.Both, false, true, 700 ) );
    }
}
