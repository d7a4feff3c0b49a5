package com.inet.pdfc.filter.headerfooter;

import com.inet.pdfc.generator.comparator.IElementComparator;
import com.inet.pdfc.generator.filter.SorterUtils;
import com.inet.pdfc.generator.model.forms.LineShape;
import com.inet.pdfc.generator.model.text.TextStyle;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.ElementType;
import com.inet.pdfc.util.ElementSearch;
import com.inet.pdfc.util.ElementSorter;
import com.inet.pdfc.util.LocationUtils;
import com.inet.pdfc.util.Pair;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Analyze a page set for non content elements that report like header and footers.
 */
public class HeaderFooterAnalyzer implements Serializable
{
    /**
     * Specify which kind of header and footer analysis result is requested.
     */
    public enum PageSide {
        /**
         * Query only information for the odd pages.
         */
        Odd,
        /**
         * Query only information for the even pages.
         */
        Even,
        /**
         * Query information for all pages.
         */
        Both
    }


    /**
     * Decides whether elements on different pages count as the same element. Only elements that
     * match on every analysed page of a side survive.
     */
    private final IElementComparator elementComparator;

    /**
     * The analyzer works with point based maps. For each sample point it holds the set of elements and the span of a
     * vertical line that is connected to them.
     */
    static private class PointElementMap extends HashMap<Point, ElementSpanSet>
    {

        public PointElementMap()
        {
            super();
        }

        public PointElementMap( int size )
        {
            super( size );
        }

        /**
         * Add the element at the given point. A point whose span has another sign than the given span is removed.
         *
         * @param pt the sample point
         * @param element the element to add
         * @param span the span of the connected vertical line
         * @return the set of the point or null if the point was removed
         */
        public Set<DrawableElement> addElement( Point pt, DrawableElement element, double span ) {
            ElementSpanSet set = get( pt );
            if( set == null ) {
                set = new ElementSpanSet();
                set.span = span;
                put( pt, set );
            } else {
                // Math.signum(0) is 0, so a point that has no connected vertical line and a point
                // that has one also count as different directions and are dropped.
                if (Math.signum(span) != Math.signum(set.span)) {
                    // remove points with different line direction
                    remove(pt);
                    return null;
                }
                // Keeps the span with the largest magnitude in its direction, e.g. an existing -3
                // and a new -5 give -5.
                set.span = span > 0 ? Math.max(set.span, span) : Math.min(set.span, span);
            }
            set.add( element );
            return set;
        }
    }

    /**
     * The sign of span gives the direction of the attached vertical line. Positive means it
     * reaches down from a top element, negative means it reaches up to a bottom element, and 0
     * means there is none.
     */
    private static class ElementSpanSet extends HashSet<DrawableElement>
    {
        private double span = 0;

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            return super.toString() + ", SPAN=" + span;
        }
    }

    /**
     * These stay null until analyze has seen a page of that side. Null is what makes the next page
     * of that side a first run.
     */
    private PointElementMap oddTopPoints;
    private PointElementMap evenTopPoints;
    private PointElementMap oddBottomPoints;
    private PointElementMap evenBottomPoints;
    private boolean skipFirstPage;

    /**
     * Create a new analyzer instance that uses the given comparator to find equal elements.
     *
     * @param elementComparator the comparator for the elements
     */
    public HeaderFooterAnalyzer( IElementComparator elementComparator )
    {
        this.elementComparator = elementComparator;
    }

    /**
     * Add new elements of the given page to the current analysis domain.
     *
     * @param pageNumber    The page number.
     * @param pageSize      The size of the page.
     * @param elements      The page elements of that page.
     */
    public void analyze(int pageNumber, Dimension pageSize, List<DrawableElement> elements) {
        // Page index 0 is only skipped if setPageCount was called with more than 3 before this
        // page was analysed.
        if (skipFirstPage && pageNumber == 0) {
            return;
        }
        // Only the outer quarters of the page are searched. For a height of 800 this gives middle
        // 400, border 200, top region up to 200 and bottom region from 600. For 801 it gives 401,
        // 200 and 601.
        int middle = (int) Math.round(pageSize.height * 0.5);
        int elementBorder = (pageSize.height - middle) / 2;
        int topBorder = elementBorder;
        int bottomBorder = pageSize.height - elementBorder;
        // Images narrower than 90% of the page width are not markers. For a width of 600 that
        // limit is 540.
        int maxImageWidth = pageSize.width * 9 / 10;

        // Page numbers are zero based, so the first page goes into the even maps.
        if (pageNumber % 2 == 0) {
            // On a later page the new maps replace the old ones and hold only points whose
            // elements matched again. So after the first run the maps can only shrink.
            Pair<PointElementMap> result = collectCandidates(elements, topBorder, bottomBorder, maxImageWidth, evenTopPoints, evenBottomPoints, evenTopPoints == null, pageSize);
            evenTopPoints = result.get(true);
            evenBottomPoints = result.get(false);
        } else {
            Pair<PointElementMap> result = collectCandidates(elements, topBorder, bottomBorder, maxImageWidth, oddTopPoints, oddBottomPoints, oddTopPoints == null, pageSize);
            oddTopPoints = result.get(true);
            oddBottomPoints = result.get(false);
        }
    }

    /**
     * Collect all element near the borders that are present at all previous pages.
     *
     * @param page The page to collect.
     * @param topMarkerBorder The page height up to which top elements are collected.
     * @param bottomMarkerBorder The page height from which bottom elements are collected.
     * @param maxImageWidth The minimum width of image blocks that are added as markers.
     * @param previousTopPoints The top line collection of the same page side. Ignored if firstRun is true.
     * @param previousBottomPoints The bottom line collection of the same page side. Ignored if firstRun is true.
     * @param firstRun true if the current page is the first of the searched page side. If true all elements are collected
     * as is.
     * @param pageSize The size of the page.
     * @return the collected top and bottom elements
     */
    private Pair<PointElementMap> collectCandidates( List<DrawableElement> page, int topMarkerBorder,
            int bottomMarkerBorder, int maxImageWidth, PointElementMap previousTopPoints,
            PointElementMap previousBottomPoints, boolean firstRun, Dimension pageSize )
    {
        // This is only a capacity hint: half of the previous map, or one sixteenth of the element
        // count on a first run.
        PointElementMap topResult = new PointElementMap( previousTopPoints != null ? previousTopPoints.size() / 2 : page.size() / 16 );
        PointElementMap bottomResult = new PointElementMap( previousBottomPoints != null ? previousBottomPoints.size() / 2 : page.size() / 16 );
        // The vertical-line index is built lazily, only when a matched horizontal line needs its
        // span.
        VerticalLineIndex lineIndex = new VerticalLineIndex(page, pageSize);
        for( DrawableElement element:page ) {
            Rectangle2D elementBounds = element.getBounds();
            PointElementMap previousPoints;
            PointElementMap result;
            // Elements that reach into the middle band are skipped. Since topBorder is below
            // bottomBorder, an element never lands in both maps.
            if( LocationUtils.getMaxY( elementBounds ) <= topMarkerBorder ) {
                result = topResult;
                previousPoints = previousTopPoints;
            } else if( LocationUtils.getMinY( elementBounds ) >= bottomMarkerBorder ) {
                result = bottomResult;
                previousPoints = previousBottomPoints;
            } else {
                continue;
            }
            switch (element.getType()) {
            case TextWord:
            case LineHorizontal:
            case InternalMarkup:
                break;
            case Image:
                // Only wide images are kept. Words, horizontal lines and internal markup are
                // always candidates, and every other type is dropped.
                if (element.getBounds().getWidth() < maxImageWidth) {
                    continue;
                }
                break;
            default:
               continue;
            }

            // get the collection points of the element.
            Point[] collectionPoints = getSamplePoints( elementBounds, element );
            for( Point pt:collectionPoints ) {
                if( firstRun ) {
                    result.addElement( pt, element, getLineSpan( lineIndex, element, pageSize ) );
                } else {
                    // for other elements only page elements that are also present in the other page side are taken into account.
                    Set<DrawableElement> set = previousPoints.get( pt );
                    if( set == null ) {
                        continue;
                    }
                    // NaN means "not computed yet". The span is looked up at most once per element
                    // and only after a match is found.
                    double span = Double.NaN;
                    for( DrawableElement other:set ) {
                        if( elementComparator.isEqual( other, element ) ) {
                            if (Double.isNaN(span)) {
                                span = getLineSpan(lineIndex, element, pageSize);
                            }
                            // if other element is also present on the other page side it is reported as element on this page side.
                            result.addElement( pt, other, span );
                            break;
                        }
                    }
                }
            }
        }

        return new Pair<>(topResult, bottomResult);
    }

    /**
     * Check if at one of the sample points of the given element more than one collected element lies and all of these
     * are words of the same style.
     *
     * @param element the element to check
     * @param pageSize the page size
     * @return true if such a point is found
     */
    public boolean isRepeated( DrawableElement element, Dimension pageSize )
    {
        Rectangle2D elementBounds = element.getBounds();
        // A word counts as top if its y lies above half the page height, which is the same split
        // the maps were filled with.
        boolean topScan = elementBounds.getY() < pageSize.height / 2;
        // Page indices are zero based, so the first page is even, as in analyze.
        boolean evenPage = (element.getPageIndex() % 2) == 0;
        // get the collection points of the element.
        Point[] collectionPoints = getSamplePoints( elementBounds, element );

        PointElementMap map;
        if( topScan ) {
            map = evenPage ? evenTopPoints : oddTopPoints;
        } else {
            map = evenPage ? evenBottomPoints : oddBottomPoints;
        }
        for (Point point : collectionPoints) {
            ElementSpanSet spans = map.get(point);
            // A point only counts if more than one element is stored there, and all of them must
            // be words with an equal style.
            if (spans == null || spans.size() <= 1) {
                continue;
            }
            TextStyle style = null;
            boolean sameStyle = true;
            for (DrawableElement pageElement : spans) {
                if (pageElement.getType() != ElementType.TextWord) {
                    sameStyle = false;
                    break;
                }
                TextStyle otherStyle = ((WordElement)pageElement).getStyle();
                if (style == null) {
                    style = otherStyle;
                } else if (!style.equals(otherStyle)) {
                    sameStyle = false;
                    break;
                }
            }
            if (sameStyle) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds the search index of one page's vertical lines on first use only. lineIndex stays null
     * if the page has none, and built prevents a rescan.
     */
    private static class VerticalLineIndex {
        private ElementSearch<LineShape> lineIndex = null;
        private List<DrawableElement> elements;
        private boolean built = false;
        private Dimension pageSize;

        public VerticalLineIndex(List<DrawableElement> elements, Dimension pageSize) {
            this.elements = elements;
            this.pageSize = pageSize;
        }

        public ElementSearch<LineShape> getLineIndex() {

            if (built) {
                return lineIndex;
            }

            for (DrawableElement element : elements) {
                if (element.getType() != ElementType.LineVertical) {
                    continue;
                }
                if (lineIndex == null) {
                    lineIndex = new ElementSearch<>(new Rectangle(pageSize));
                }
                lineIndex.add((LineShape)element);
            }

            built = true;
            return lineIndex;
        }

    }

    /**
     * Returns 0 for anything but a horizontal line, or when no vertical line touches it. Otherwise
     * it returns the signed distance from the line's y to the far end of the first vertical line
     * found.
     */
    private double getLineSpan(VerticalLineIndex verticalLineIndex, DrawableElement element, Dimension pageSize) {
        if (element.getType() != ElementType.LineHorizontal) {
            return 0;
        }
        ElementSearch<LineShape> lineIndex = verticalLineIndex.getLineIndex();
        if (lineIndex == null) {
            return 0;
        }
        Rectangle2D bounds = element.getBounds();
        BasicStroke stroke = ((LineShape)element).getStroke();
        if (stroke != null) {
            // The tolerance is half the stroke width plus 0.1, so a 2 pt stroke searches 1.1
            // around the line. It is set again before each query because the index is shared per
            // page.
            lineIndex.setSearchAreaTolerance(stroke.getLineWidth() / 2f + 0.1);
        } else {
            lineIndex.setSearchAreaTolerance(0.5);
        }
        for (LineShape vertical : lineIndex.getElementsInArea(bounds)) {
            double span;
            Rectangle2D vBounds = vertical.getBounds();
            // Worked examples: a top line at y 50 with a vertical ending at 120 gives +70, and a
            // bottom line at y 700 with a vertical starting at 640 gives -60.
            if (element.getY() < pageSize.height / 2) {
                // put vertical line on top of text or line
                span = vBounds.getMaxY() - element.getY();
            } else {
                // put vertical line above (bottom) of text or line
                span = vBounds.getY() - element.getY();
            }
            // Only the first vertical line returned is used.
            return span;
        }

        return 0;
    }

    /**
     * Find the first block top or bottom of the spread that could be a margin for the spread. If top equals forward,
     * only horizontal lines longer than the line length limit are taken into account.
     *
     *
     * @param pageSide Specify which kind of blocks is collected.
     * @param top Which kind of boundary position is requested.
     * @param forward The direction to search.
     * @param location The start point to search near.
     * @return The found location or -1 if there is no suitable block.
     */
    public double findBoundary( PageSide pageSide, boolean top, boolean forward, double location )
    {
        // Odd and Even read the stored maps directly. Both builds a new map from the intersection,
        // so the stored maps are never changed here.
        PointElementMap pointMap;
        switch( pageSide ) {
        case Odd:
            pointMap = top ? oddTopPoints : oddBottomPoints;
            break;

        case Even:
            pointMap = top ? evenTopPoints : evenBottomPoints;
            break;

        default:
            // calculate the common blocks based on the odd and even counterparts. Only the common elements are searched
            // to find the boundary
            PointElementMap oddBorder = top ? oddTopPoints : oddBottomPoints;
            PointElementMap evenBorder = top ? evenTopPoints : evenBottomPoints;
            if( oddBorder == null || evenBorder == null ) {
                return -1; // one side has no analysed page yet
            }

            pointMap = new PointElementMap();
            for(Map.Entry<Point, ElementSpanSet> oddEntry:oddBorder.entrySet() ) {

                ElementSpanSet evenSet = evenBorder.get( oddEntry.getKey() );
                if( evenSet == null ) continue;

                ElementSpanSet oddSet = oddEntry.getValue();
                // A point must carry the same span sign on both sides. A zero span never pairs
                // with a non-zero one.
                if( Math.signum(oddSet.span) != Math.signum(evenSet.span) ) {
                    continue; // different directions not possible
                }

                double span;
                if (oddSet.span < 0)
                    span = Math.min(oddSet.span, evenSet.span);
                else
                    span = Math.max(oddSet.span, evenSet.span);

                for( DrawableElement oddPageElement:oddSet ) {
                    for( DrawableElement evenPageElement:evenSet ) {
                        if( elementComparator.isEqual( oddPageElement, evenPageElement ) ) {
                            // Only odd elements with an equal element at the same point on the
                            // even side are kept, and they carry the larger-magnitude span of the
                            // two.
                            pointMap.addElement( oddEntry.getKey(), oddPageElement, span );
                            break;
                        }
                    }
                }
            }
            break;
        }

        if (pointMap == null || pointMap.size() == 0) {
            return -1;
        }

        // When top equals forward, only horizontal lines wider than maxLineLength are used as
        // markers.
        boolean hLimits = top == forward;

        Map<DrawableElement, Boolean> collectMap = new HashMap<>();
        // create a list of all line or text elements that occur at more than one page.
        List<DrawableElement> marker = new ArrayList<>();
        for( ElementSpanSet set:pointMap.values() ) {
            for( DrawableElement collectElement:set ) {
                if( !hLimits || (collectElement.getType() == ElementType.LineHorizontal && collectElement.getBounds().getWidth() > maxLineLength ) ) {
                    marker.add( collectElement );
                    // FALSE marks a horizontal line whose vertical line runs into the page body:
                    // down from a top line, or up to a bottom line. All other markers get TRUE.
                    if (collectElement.getType() == ElementType.LineHorizontal && (top && set.span > 0 || !top && set.span < 0)) {
                        collectMap.put(collectElement, Boolean.FALSE);
                    } else {
                        collectMap.put(collectElement, Boolean.TRUE);
                    }
                }
            }
        }
        // Markers are ordered by y and then by x, which is the order the index search below works
        // on.
        Collections.sort( marker, ElementSorter.YX_COMPARATOR );

        int nextPos = SorterUtils.findIndex( forward ? 10000.0 : -1.0, location, marker, forward );
        if( nextPos >= marker.size() ) {
            return -1;
        }
        DrawableElement boundaryElement = marker.get( nextPos );
        Rectangle2D normedBounds = LocationUtils.getNormedBounds( boundaryElement );
        // check direction and make adjustment for the intrinsic gap between content and margin
        double result = normedBounds.getY();

        // This never unboxes null, because every marker was put into collectMap along with it.
        boolean fullWidth = collectMap.get(boundaryElement);

        // A marker on the wrong side of location is rejected, not clamped.
        if( forward ? result < location : location < result ) {
            return -1;
        }

        // the low bound is lifted by one pixel here to allow the following layout
        //              [--------Line--[------------Floater -----]] [======= Text ====]
        //              [--QueryBlock --------------------------1] [===== CollectBlock=
        return result + (fullWidth && top || !fullWidth && !top ? 1 : -1);
    }


    /**
     * This is in page units and is only used when top equals forward.
     */
    private int maxLineLength = 300;

    /**
     * Collect all points at which the element is to be stored. The points are at the top of the element, their count
     * depends on the element type.
     */
    private Point[] getSamplePoints( Rectangle2D elementBounds, DrawableElement element )
    {
        // An element lying wholly above the page gets no points, so it is never collected or
        // matched.
        if( elementBounds.getY() < 0 && elementBounds.getMaxY() < 0) {
            // ignore elements above the page
            return new Point[0];
        }
        // All points share the rounded top y. Elements match only if their tops round to the same
        // value and their edges round to the same x. For example, x 100.4 to 180.6 and y 20.5 give
        // y 21 and x 181, 100 and 141.
        int y = (int)Math.round( elementBounds.getY() );
        Point[] pts;
        switch( element.getType() ) {
        case Text:
        case TextWord:
            pts = new Point[] { new Point( (int)Math.round( elementBounds.getMaxX() ), y),
                                                new Point( (int)Math.round( elementBounds.getMinX() ), y),
                                                new Point( (int)Math.round( elementBounds.getCenterX() ), y) };
            break;

        case InternalMarkup:
        case Image:
            // no middle point for these elements
            pts = new Point[] { new Point( (int)Math.round( elementBounds.getMaxX() ), y),
                                                new Point( (int)Math.round( elementBounds.getMinX() ), y) };
            break;

        default:
            // no middle point for these elements
            pts = new Point[] { new Point( (int)Math.round( elementBounds.getMaxX() ), y),
                                                new Point( (int)Math.round( elementBounds.getMinX() ), y) };
        }
        return pts;
    }

    /**
     * Set the page count. With more than 3 pages the first page is skipped in the analysis.
     *
     * @param pageCount the count of pages
     */
    public void setPageCount( int pageCount )
    {
        // This must be called before the first analyze call to have any effect.
        skipFirstPage = pageCount > 3;
    }
}
