/*
 * Finds where a document's body area begins and ends, so header and footer elements can be dropped
 * from each page. analyze grows a centered rectangle for each page parity by absorbing every
 * element that touches it, and whatever stays outside is a header or footer candidate. Once enough
 * pages are counted, runDetector aligns the even and odd rectangles, decides from per-page edge
 * points whether a header and a footer exist, and narrows the rectangles with boundaries from
 * HeaderFooterAnalyzer. sortOrFilterPage then keeps only the elements inside a page's stored
 * rectangle, and it throws until a run has happened.
 */
package com.inet.pdfc.filter.headerfooter;

import com.inet.pdfc.generator.comparator.IElementComparator;
import com.inet.pdfc.generator.continuous.structure.StructureElement;
import com.inet.pdfc.generator.filter.headerfooter.ISingleDocumentHFDetector;
import com.inet.pdfc.model.AnnotationElement;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.ElementID;
import com.inet.pdfc.model.ElementType;
import com.inet.pdfc.model.ShapeElement;
import com.inet.pdfc.util.LocationUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * The main class responsible for identifying headers and footers.
 */
public class HeaderFooterDetector implements ISingleDocumentHFDetector {
    /**
     * A non-negative value replaces the detected body top; when both fixed values are
     * non-negative, the detector is ready at once and analyze only records page sizes.
     */
    private int fixedHeaderEnd;
    /**
     * When non-negative, this is the distance from the page bottom to the footer; sortOrFilterPage
     * puts the body bottom at page height minus this value.
     */
    private int fixedFooterStart;
    /**
     * Only grows, see setPageCount; with more than three pages, page 0 is left out of the bounds
     * search and the edge check.
     */
    private int pageCount;

    private HeaderFooterAnalyzer analyzer;

    /**
     * Body rectangles grown separately for even and odd page numbers, enlarged in place as
     * elements are absorbed.
     */
    private Rectangle2D evenPageBounds;
    private Rectangle2D oddPageBounds;
    /**
     * Both hold a body rectangle between header and footer: headerBounds is computed for even
     * pages, or both parities when aligned, and footerBounds for odd pages; getHeaderEnd and
     * getFooterStart read the top and bottom of headerBounds.
     */
    private Rectangle2D headerBounds;
    private Rectangle2D footerBounds;

    /**
     * Integer rectangles indexed by page number; getBoundsForPage reads the first list for even
     * pages and the second for odd pages.
     */
    private List<Rectangle2D> headerBoundsPerPage = new ArrayList<>();
    private List<Rectangle2D> footerBoundsPerPage = new ArrayList<>();

    /**
     * Set only by checkEdgesAgainstPoints or by the fixed overrides in runDetector, and never
     * reset to false.
     */
    private boolean headerFound = false;
    private boolean footerFound = false;
    /**
     * Guards sortOrFilterPage; analyze clears it before a repeated run, because runDetector skips
     * its work while it is set.
     */
    private boolean detectorReady = false;
    /**
     * One point per analyzed page, with the quarter-height line in x and the three-quarter-height
     * line in y.
     */
    private List<Point2D> edgePoints = new ArrayList<>();
    private List<Dimension> pageSizes = new ArrayList<>();
    /**
     * The elements left outside the body rectangle on each page, indexed like pageSizes and
     * cleared once runDetector has used them.
     */
    private List<List<DrawableElement>> pageElementsList = Collections.synchronizedList( new ArrayList<List<DrawableElement>>() );

    /**
     * Kept for updateFirstPageFlags and released once page 0 has been filtered.
     */
    private List<DrawableElement> firstPageElements;
    private boolean headerOnFirstPage;
    private boolean footerOnFirstPage;

    /**
     * analyze stops analyzing after 3 * minPages counted pages but keeps recording page sizes.
     */
    private int minPages;
    private int pagesSeen = 0;

    private LineHeightBlockFinder lineHeightBlockFinder = new LineHeightBlockFinder();

    private TextBlockDetector textBlockDetector = new TextBlockDetector();

    /**
     * Constructor.
     *
     * @param fixedHeaderEnd
     *            If >= 0, overrides detected header end.
     * @param fixedFooterStart
     *            If >= 0, overrides detected footer start.
     * @param minPages
     *            used to limit the number of pages to analyze.
     */
    public HeaderFooterDetector( int fixedHeaderEnd, int fixedFooterStart, int minPages, IElementComparator elementComparator ) {
        this.fixedHeaderEnd = fixedHeaderEnd;
        this.fixedFooterStart = fixedFooterStart;
        if (fixedHeaderEnd >= 0 && fixedFooterStart >= 0) {
            detectorReady = true;
        }
        this.minPages = minPages;
        analyzer = new HeaderFooterAnalyzer(elementComparator);
    }

    /**
     * Analyze the elements on a page for header and footer candidates.
     *
     * @param pageNr
     *            the page number
     * @param size
     *            the page size
     * @param pageElements
     *            list of elements on the page
     */
    @Override
    public void analyze( int pageNr, Dimension size, List<DrawableElement> pageElements ) {
        // Sizes are recorded before every early return, because sortOrFilterPage and
        // getFooterStart look them up by page number.
        pageSizes.add(size);
        // Example: with minPages 2, pages arriving after six counted pages are no longer analyzed.
        if ( pagesSeen >= 3 * minPages ) {
            return;
        }

        if ( fixedHeaderEnd >= 0 && fixedFooterStart >= 0 ) {
            return;
        }
        synchronized (this) {
            addEdgePoint(pageNr, size.height);

            if (pageNr == 0) {
                // With more than three pages, page 0 is counted and gets an empty placeholder, so
                // later entries line up with pageSizes by index. It still feeds the block finder,
                // so its repeated blocks are known for the following pages, but it never grows the
                // body rectangle.
                firstPageElements = pageElements;

                if (pageCount > 3) {
                    // for now, we never use page 0
                    pagesSeen++;
                    pageElementsList.add(new ArrayList<DrawableElement>());
                    lineHeightBlockFinder.findRepeatedBlocks(pageElements);
                    return;
                }
            }

            // Blocks from both finders are later merged into the rectangle whenever they overlap
            // it.
            List<Rectangle2D> specialBounds = lineHeightBlockFinder.findRepeatedBlocks(pageElements);
            specialBounds.addAll(textBlockDetector.findTextBlocks(pageElements));

            analyzer.analyze(pageNr, size, pageElements);

            Rectangle2D bounds;
            boolean even = pageNr % 2 == 0;
            bounds = even ? evenPageBounds : oddPageBounds;
            // Example: a 600 x 800 page starts with a 510 x 400 rectangle at (45, 200), centered
            // on the page.
            if (bounds == null) {
                // for the first page, start out with an assumption about where we might be looking
                double walkingAreaHeight = size.height * 0.5; // 50%
                double walkingAreaWidth = size.width * 0.85; // 85%
                bounds = new Rectangle2D.Double((size.width - walkingAreaWidth) / 2.0, (size.height - walkingAreaHeight) / 2.0, walkingAreaWidth,
                        walkingAreaHeight);
            }

            List<DrawableElement> relevantElements = new LinkedList<DrawableElement>();
            // The page's elements are wrapped in a page-sized structure and serialized into
            // relevantElements, which is then trimmed and kept as this page's outside elements.
            new StructureElement(ElementType.Unknown, new Rectangle(size).getBounds2D(), pageElements, pageNr, ElementID.DUMMY).serialize(
                    relevantElements);

            // filter out elements we already know about
            boolean outsideOfBounds = false;
            // outsideOfBounds becomes true once any padded element overlaps the rectangle;
            // elements wholly inside are dropped, since they can never enlarge it.
            for (ListIterator<DrawableElement> iter = relevantElements.listIterator(); iter.hasNext();) {
                DrawableElement element = iter.next();
                Rectangle2D elementBounds = getPaddedBounds(element, size);
                if (!outsideOfBounds) {
                    outsideOfBounds |= bounds.intersects(elementBounds);
                }
                if (bounds.contains(elementBounds)) {
                    iter.remove();
                }
            }

            // If this page grew a rectangle after a detection run, the run is repeated;
            // detectorReady must be cleared first, because runDetector returns at once while it is
            // set.
            if (expandPageBounds(pageNr, bounds, relevantElements, size, specialBounds)) {
                // we expanded bounds for this page
                outsideOfBounds = true;
                // check if detector needs core re-evaluation
                if (detectorReady) {
                    detectorReady = false;
                    runDetector();
                }
            }

            // Only pages whose content touches or grows the rectangle count towards pagesSeen.
            if (outsideOfBounds) {
                pagesSeen++;
            }
            // Added even when empty, so indexes stay aligned with pageSizes.
            pageElementsList.add(relevantElements);

            // Only the exact count of MIN_PAGES_BEFORE_RUN triggers an automatic run, so it happens at
            // most once from here.
            if (pagesSeen == HeaderFooterFilter.MIN_PAGES_BEFORE_RUN && !detectorReady) {
                runDetector();
            }

            // Pages analyzed after a run get the current rectangles stored under their number.
            if (detectorReady) {
                storeBoundsForPage(headerBounds, true, pageNr);
                storeBoundsForPage(footerBounds, false, pageNr);
            }
        }
    }

    private void addEdgePoint( int pageNr, int height ) {
        // Example: height 800 gives (800 - 400) / 2 = 200 and the point (200, 600), the lines a
        // quarter from the top and from the bottom; the page number is not used.
        double edgeDistance = (height - height * 0.5) / 2.0; // 50%
        Point2D.Double p = new Point2D.Double(edgeDistance, height - edgeDistance);
        edgePoints.add(p);
    }

    /**
     * Expand the page bounds to include outside elements.
     *
     * @param pageNr
     *            the page number
     * @param bounds
     *            the bounds to expand
     * @param outsideElements
     *            list of elements to consider
     * @param pageSize
     *            the page size
     * @param specialBounds
     *            bounds for elements we treat with specialized heuristics
     */
    private boolean expandPageBounds( int pageNr, Rectangle2D bounds, List<DrawableElement> outsideElements,
            Dimension pageSize, List<Rectangle2D> specialBounds ) {
        // Absorption repeats until a pass absorbs nothing, because each enlargement can make the
        // rectangle touch elements an earlier pass skipped. Overlapping special blocks are then
        // merged in one pass. Returns true if anything grew the rectangle.
        boolean expanded = false;

        while (absorbElements(bounds, outsideElements, pageSize) > 0) {
            expanded = true;
        }

        // runDetector passes null, so special blocks only count while pages are being analyzed.
        if ( specialBounds != null && specialBounds.size() > 0 ) {
            for(Rectangle2D specialBound: specialBounds){
                Rectangle2D br = specialBound.getBounds2D();

                if (!bounds.contains(br) && bounds.intersects(br)) {
                    Rectangle2D.union(bounds, br, bounds);
                    expanded = true;
                }
            }
        }

        // Needed when analyze has just created the rectangle; otherwise the slot already holds
        // this same object.
        if (pageNr % 2 == 0) {
            evenPageBounds = bounds;
        } else {
            oddPageBounds = bounds;
        }
        return expanded;
    }

    /**
     * Absorbs elements that intersect with the given bounds.
     *
     * @param bounds
     *            the bounds to absorb elements into
     * @param outsideElements
     *            list of elements to consider
     * @param pageSize
     *            the page size
     * @return number of absorbed elements
     */
    private int absorbElements( Rectangle2D bounds, List<DrawableElement> outsideElements, Dimension pageSize ) {
        // Absorbed elements are removed from the list and unioned into the rectangle in place.
        // Elements wholly inside stay in the list, and elements not touching it wait for a later
        // pass. Structure children are handled recursively and removed from the structure's own
        // child list when absorbed.
        int hitCount = 0;

        Rectangle2D paddedBounds;
        for (Iterator<DrawableElement> iter = outsideElements.iterator(); iter.hasNext();) {
            DrawableElement element = iter.next();

            if (( element.getType() == ElementType.Annotation && !((AnnotationElement) element).hasAppearance() )
                    || element.getType() == ElementType.InternalMarkup) {
                // ignore annotations without appearance stream and internal markup
                continue;
            }
            if (element.getType().isStructuralType()) {
                hitCount += absorbElements(bounds, ((StructureElement) element).getChildren(), pageSize);
                continue;
            }
            paddedBounds = getPaddedBounds(element, pageSize);
            // Skipped: images and vertical lines taller than 90% of the page, vertical lines
            // reaching past the left or right page edge, and horizontal lines reaching past the
            // top or bottom; none of these may stretch the body rectangle.
            if ((pageSize != null && (element.getType() == ElementType.Image || element.getType() == ElementType.LineVertical)
                    && paddedBounds.getHeight() > pageSize.height * 0.9)
                    || (pageSize != null && element.getType() == ElementType.LineVertical
                    && (paddedBounds.getX() < 0 || paddedBounds.getMaxX() > pageSize.width))
                    || (pageSize != null && element.getType() == ElementType.LineHorizontal
                    && (paddedBounds.getY() < 0 || paddedBounds.getMaxY() > pageSize.height))) {
                continue;
            }
            if ( element instanceof ShapeElement ) {
                // filter out "hidden" lines that are supposed to ensure
                // borders around tables do not disappear
                //
                // (typically, this means white lines on a white background)
                ShapeElement shapeElement = (ShapeElement) element;
                if ( Color.WHITE.equals( shapeElement.getStrokePaint()) && shapeElement.getStroke() != null) {
                    continue;
                }
            }

            // Example: a rectangle from y 200 to 600 and a padded word from 590 to 605 overlap, so
            // the rectangle becomes 200 to 605.
            if (!bounds.contains(paddedBounds) && bounds.intersects(paddedBounds)) {
                hitCount++;
                iter.remove();

                // enlarge bounds to enclose element
                Rectangle2D.union(bounds, paddedBounds, bounds);
            }
        }
        return hitCount;
    }

    /**
     * Get bounds for element, padded with room for descenders etc..
     *
     * @param element
     *            the element
     * @param pageSize
     *            the page size
     * @return normalized padded bounds of the element
     */
    private Rectangle2D getPaddedBounds( DrawableElement element, Dimension pageSize ) {
        Rectangle2D r = element.getBounds();
        Rectangle2D b = LocationUtils.getNormedBounds(r);
        // When normalization returns the element's own rectangle, it is copied so the setFrame
        // calls below do not change the element.
        if (b == r) {
            b = b.getBounds2D();
        }
        // at least one point beyond what we got before
        b.setFrame(b.getX() - 1, b.getY() - 1, b.getWidth() + 2, b.getHeight() + 2);

        // Only non-repeated text words longer than one character, and non-repeated images, are
        // stretched vertically; repeated ones keep just the one-unit padding.
        if (element.getType() == ElementType.TextWord || element.getType() == ElementType.Image) {
            if (analyzer.isRepeated(element, pageSize)) {
                return b;
            }

            if (element.getType() == ElementType.TextWord && element.getLabel().length() <= 1) {
                // single characters are not a good indication for header or footer, more likely part of some text
                return b;
            }

            // add room for descenders and shorter ROIs
            double roomHeight = Math.min(12, b.getHeight() - 2);
            // roomHeight is the unpadded height capped at 12; the frame reaches a third of it
            // further up and a third further down. Example: a word 9 high is 11 after padding, so
            // y drops by 3 and the height becomes 17.
            double y = b.getY() - roomHeight * 0.333;
            double h = b.getHeight() + roomHeight * 0.667;
            b.setFrame(b.getX(), y, b.getWidth(), h);
        }

        return b;
    }

    /**
     * Keeps the largest count reported so far, so a smaller later value cannot lower it, and
     * passes it on to the analyzer.
     */
    @Override
    public void setPageCount( int pageCount ) {
        pageCount = Math.max(pageCount, this.pageCount);
        this.pageCount = pageCount;
        analyzer.setPageCount(pageCount);
    }

    /**
     * Keeps the elements lying fully inside the page's body rectangle and clips structures that
     * cross its edge; everything else counts as header or footer and is dropped.
     */
    @Override
    public List<DrawableElement> sortOrFilterPage( int pageNr, List<DrawableElement> pageElements ) {
        if ( !detectorReady ) {
            throw new IllegalStateException( "HFDetector cannot be used before runDetector() has been called!" );
        }
        // With nothing detected and no positive fixed value, the page passes through unchanged.
        if ( ( headerBounds == null || footerBounds == null || ( !headerFound && !footerFound ) ) && fixedHeaderEnd <= 0 && fixedFooterStart <= 0 ) {
            return pageElements;
        }

        synchronized (this) {

            List<DrawableElement> nonHF = new ArrayList<DrawableElement>(pageElements.size());

            double headerTop;
            double x, w, h;
            // Without stored bounds, the body is the whole page height at any x.
            if (getBoundsForPage(pageNr) != null) {
                Rectangle2D bounds = getBoundsForPage(pageNr);
                headerTop = bounds.getY();
                x = bounds.getX();
                w = bounds.getWidth();
                h = bounds.getHeight();
            } else {
                headerTop = 0;
                x = 0;
                w = Integer.MAX_VALUE;
                h = pageSizes.get(pageNr).height;
            }

            // The top moves to the fixed value while the bottom stays put. Example: top 60 and
            // height 700 with fixedHeaderEnd 80 give top 80 and height 680, so the bottom is still
            // 760.
            if ( fixedHeaderEnd >= 0 ) {
                h += headerTop-fixedHeaderEnd;
                headerTop = fixedHeaderEnd;
            }
            if ( fixedFooterStart >= 0 ) {
                // Places the bottom fixedFooterStart above the page bottom. Example: page height
                // 800, top 80 and fixedFooterStart 50 give height 670, so the bottom is 750.
                h = pageSizes.get(pageNr).height-headerTop-fixedFooterStart;
            }

            //a page containing an image is not considered a header/footer
            if(pageElements.size() == 1 ) {
                DrawableElement element = pageElements.get(0);
                Dimension pageSize = pageSizes.get(pageNr);
                Rectangle2D b = LocationUtils.getBounds(element);
                if ((pageSize != null && element.getType() == ElementType.Image
                        && b.getHeight() > pageSize.height * 0.9 && b.getWidth() > pageSize.width * 0.9)) {
                    return pageElements;
                }
            }
            // A negative height leaves no element on the page.
            if(h < 0) {
                return nonHF;
            }
            Rectangle2D b;
            for (DrawableElement e : pageElements) {
                b = e.getBounds();
                double elX = b.getX(), elY = b.getY();

                // An element stays only when its whole box lies inside the rectangle; a structure
                // crossing an edge keeps only its inner children and is dropped if none remain.
                if (x > elX || headerTop > elY || x + w < elX + b.getWidth() || headerTop + h < elY + b.getHeight()) {
                    if (e.getType().isStructuralType()) {
                        StructureElement se = (StructureElement) e;
                        clipStructureChildren(se, x, headerTop, w, h);
                        if (se.getChildren().size() > 0) {
                            nonHF.add(e);
                        }
                    }
                    continue;
                }
                nonHF.add(e);
            }
            // Page 0's elements are not needed again once it has been filtered.
            if (pageNr == 0) {
                firstPageElements = null;
            }
            return nonHF;
        }
    }

    /**
     * Works recursively and changes the structure in place. Its children are replaced by those
     * inside the rectangle, and its bounds become their joined bounds. Its anchor moves to the new
     * top-left corner when it falls outside them. When the joined bounds are null, the old bounds
     * stay.
     */
    private void clipStructureChildren( StructureElement se, double x, double y, double w, double h ) {
        List<DrawableElement> children = new ArrayList<DrawableElement>(se.getChildren().size() / 2);

        for (DrawableElement child : se.getChildren()) {
            Rectangle2D b = child.getBounds();
            double cx = b.getX(), cy = b.getY();

            if (x > cx || y > cy || x + w < cx + b.getWidth() || y + h < cy + b.getHeight()) {
                if (child.getType().isStructuralType()) {
                    StructureElement cse = (StructureElement) child;
                    clipStructureChildren(cse, x, y, w, h);
                    if (cse.getChildren().size() > 0) {
                        children.add(child);
                    }
                }
                continue;
            }
            children.add(child);
        }

        se.getChildren().clear();
        se.getChildren().addAll(children);

        Rectangle2D b = LocationUtils.getJoinedBounds(children);
        if (b != null) {
            se.setBounds(b);
            if (!b.contains(se.getX(), se.getY())) {
                se.setX(b.getX());
                se.setY(b.getY());
            }
        }
    }

    /**
     * True when a footer was found and updateFirstPageFlags saw no page 0 content reaching below
     * the body rectangle.
     */
    public boolean applyFooterToFirstPage() {
        return footerOnFirstPage;
    }

    @Override
    public void runDetector() {
        // A missing parity rectangle, an earlier run or too few pages only marks the detector
        // ready and keeps whatever bounds already exist.
        if ( oddPageBounds == null || evenPageBounds == null || detectorReady ) {
            detectorReady = true;
            return;
        }

        if ( !hasEnoughPages() ) {
            detectorReady = true;
            return;
        }

        synchronized (this) {
            // Checked again under the lock, since another thread may have completed a run in the
            // meantime.
            if ( detectorReady ) {
                return;
            }
            // The last page seen gets bounds stored at the end, so it can be filtered at once.
            int pageNr = pageSizes.size() - 1;
            detectorReady = true;

            List<DrawableElement> outsideElements;
            boolean expanded;
            do {
                expanded = false;
                // Grows the parity rectangles over all stored pages until none changes, since
                // growth from one page can reach elements on another page of the same parity; page
                // 0 is skipped when it only holds the placeholder.
                for (int i = pageCount > 3 ? 1 : 0; i < pageElementsList.size(); i++) {
                    outsideElements = pageElementsList.get(i);
                    expanded |= expandPageBounds(i, i % 2 == 0 ? evenPageBounds : oddPageBounds, outsideElements, pageSizes.get(i), null);
                }
            } while (expanded);

            Rectangle2D unionBounds = LocationUtils.union(evenPageBounds, oddPageBounds);
            // Example: union width 500 with even x 50 and odd x 53 differ by 3, under 5, so both
            // parities share one rectangle. Otherwise each keeps its own x and width but takes the
            // union's vertical extent.
            boolean useSameBounds = (pageCount <= 5) || (Math.abs(evenPageBounds.getX() - oddPageBounds.getX()) < unionBounds.getWidth() / 100.0);
            if ( useSameBounds ) {
                evenPageBounds = unionBounds;
                oddPageBounds = unionBounds;
            } else {
                evenPageBounds.setRect(evenPageBounds.getX(), unionBounds.getY(), evenPageBounds.getWidth(), unionBounds.getHeight());
                oddPageBounds.setRect(oddPageBounds.getX(), unionBounds.getY(), oddPageBounds.getWidth(), unionBounds.getHeight());
            }

            // extend the aligned bounds again
            do {
                // Aligning may have enlarged a rectangle, so it is grown again over all pages.
                expanded = false;
                for (int i = pageCount > 3 ? 1 : 0; i < pageElementsList.size(); i++) {
                    outsideElements = pageElementsList.get(i);
                    expanded |= expandPageBounds(i, i % 2 == 0 ? evenPageBounds : oddPageBounds, outsideElements, pageSizes.get(i), null);
                }
            } while (expanded);

            // The header and footer flags must be set before computeRegionBounds, which decides
            // from them.
            checkEdgesAgainstPoints();

            if ( useSameBounds ) {
                headerBounds = footerBounds = computeRegionBounds( HeaderFooterAnalyzer.PageSide.Both, evenPageBounds );
            } else {
                headerBounds = computeRegionBounds( HeaderFooterAnalyzer.PageSide.Even, evenPageBounds );
                footerBounds = computeRegionBounds( HeaderFooterAnalyzer.PageSide.Odd, oddPageBounds );
            }

            checkEdgesAgainstPoints();

            // The top moves to fixedHeaderEnd while the bottom stays put; a fixed footer start
            // then shrinks the height by its value.
            if ( fixedHeaderEnd >= 0 ) {
                headerBounds.setRect(headerBounds.getX(), fixedHeaderEnd, headerBounds.getWidth(), headerBounds.getHeight() + headerBounds.getY() - fixedHeaderEnd);
                footerBounds.setRect(footerBounds.getX(), fixedHeaderEnd, footerBounds.getWidth(), footerBounds.getHeight() + footerBounds.getY() - fixedHeaderEnd);
                headerFound = true;
            }
            if ( fixedFooterStart >= 0 ) {
                headerBounds.setRect(headerBounds.getX(), headerBounds.getY(), headerBounds.getWidth(), headerBounds.getHeight() - fixedFooterStart);
                footerBounds.setRect(footerBounds.getX(), footerBounds.getY(), footerBounds.getWidth(), footerBounds.getHeight() - fixedFooterStart);
                footerFound = true;
            }

            updateFirstPageFlags();

            //the individual page elements are not needed anymore
            //and would clutter memory
            pageElementsList.clear();

            // this page will get immediately filtered
            storeBoundsForPage(headerBounds, true, pageNr);
            storeBoundsForPage(footerBounds, false, pageNr);
        }
    }

    /*
     * Do we need to treat the first page specially?
     */
    private void updateFirstPageFlags() {
        // Decides whether header and footer also apply to page 0 by growing a rectangle once over
        // page 0's outside elements. If its top did not move, no first-page content reaches the
        // header area, and likewise for the bottom and the footer. Both flags are false when page
        // 0's elements are gone or nothing was found.
        if ( firstPageElements==null || ( !headerFound && !footerFound ) ) {
            headerOnFirstPage = false;
            footerOnFirstPage = false;
            return;
        }

        // Built from the even-page rectangle, the parity page 0 belongs to.
        Rectangle2D bounds = LocationUtils.union(evenPageBounds, evenPageBounds);

        List<DrawableElement> outsideElements = new LinkedList<DrawableElement>();
        for (DrawableElement e : firstPageElements) {
            if (!bounds.contains( LocationUtils.getBounds(e))) {
                outsideElements.add(e);
            }
        }

        // A snapshot taken before absorption, so the edges can be compared afterwards.
        Rectangle2D boundsWithoutContentOnFirstPage = bounds.getBounds2D();
        absorbElements(bounds, outsideElements, pageSizes.get(0));

        if (boundsWithoutContentOnFirstPage.getY()==bounds.getY()) {
            headerOnFirstPage = headerFound;
        }
        if (bounds.getMaxY() == boundsWithoutContentOnFirstPage.getMaxY()) {
            footerOnFirstPage = footerFound;
        }
    }

    /**
     * Decides whether a header and a footer exist by comparing the bounds against the edge points of the pages.
     */
    private void checkEdgesAgainstPoints() {
        // For each counted page, a header exists once the body's positive top lies at or above the
        // quarter-height line, and a footer once its positive bottom lies at or below the
        // three-quarter line. Example: with height 800, top 60 and bottom 740, 200 >= 60 and 600
        // <= 740, so both are found. Flags are only ever set, so the loop stops once both are
        // true.
        double headerStart = evenPageBounds.getY();
        double footerStart = evenPageBounds.getMaxY();

        Point2D p;
        for (int i = pageCount > 3 ? 1 : 0; i < edgePoints.size(); i++) {
            p = edgePoints.get(i);
            if (headerStart > 0) {
                headerFound |= p.getX() >= headerStart;
            }
            if (footerStart > 0) {
                footerFound |= p.getY() <= footerStart;
            }
            if ( headerFound && footerFound ) {
                break;
            }
        }
    }

    /**
     * Narrows a rectangle with the analyzer's boundaries. The top moves to the found boundary,
     * keeping the bottom, when that boundary is positive or no header was found. The bottom ends
     * one unit above a positive footer boundary. Example: top 70 and boundary 730 give height 659,
     * so the bottom is 729. With no boundary and no footer, the height becomes -1, for which
     * getFooterStart reports -1.
     */
    private Rectangle2D computeRegionBounds( HeaderFooterAnalyzer.PageSide side, Rectangle2D originalBounds ) {
        double h = originalBounds.getHeight();
        double y = originalBounds.getY();

        double newY = analyzer.findBoundary(side, true, headerFound, originalBounds.getY());

        if (newY > 0 || !headerFound) {
            // bounds can only be shrunk and we seem to have found something
            h -= newY - y;
            y = newY;
        }

        newY = analyzer.findBoundary(side, false, true, originalBounds.getMaxY());

        if (newY > 0) {
            // bounds can only be shrunk and we seem to have found something
            h = newY - y - 1;
        } else if (!footerFound) {
            // use "brute force"
            h = -1;
        }

        return new Rectangle2D.Double(originalBounds.getX(), y, originalBounds.getWidth(), h);
    }

    private void storeBoundsForPage( Rectangle2D bounds, boolean header, int pageNr ) {
        // the bounds may be null in case no bounds could be found on a page.
        // Upon null, the header footer detector would expect, that
        // no header/footer boundaries exist.
        List<Rectangle2D> boundsPerPage = header ? headerBoundsPerPage : footerBoundsPerPage;

        Rectangle r = null;

        if ( bounds != null ) {
            r = bounds.getBounds();
        }

        while ( boundsPerPage.size() <= pageNr ) {
            boundsPerPage.add( r );
        }
    }

    private Rectangle2D getBoundsForPage( int pageNr ){
        // Pages beyond the stored entries reuse the last one: with four entries, page 6 reads
        // entry 3.
        List<Rectangle2D> boundsPerPage = pageNr % 2 == 0 ? headerBoundsPerPage : footerBoundsPerPage;
        if ( boundsPerPage.size() == 0 ){
            return null;
        }
        return boundsPerPage.get( Math.min(pageNr, boundsPerPage.size() - 1 )) ;
    }

    /**
     * A run needs three counted pages and an even-page rectangle, unless both fixed values are
     * set.
     */
    @Override
    public boolean hasEnoughPages() {
        if ( fixedHeaderEnd >= 0 && fixedFooterStart >= 0 ) {
            return true;
        }
        return pagesSeen >= 3 && evenPageBounds != null;
    }

    public void setHeaderEnd( int headerEnd ) {
    }

    /**
     * Returns fixedHeaderEnd, possibly negative, when no header was found or a fixed value is set;
     * otherwise returns the detected body top rounded up.
     */
    @Override
    public int getHeaderEnd() {
        if ( headerBounds == null || !headerFound ) {
            return fixedHeaderEnd;
        }
        if ( fixedHeaderEnd >= 0 ) {
            return fixedHeaderEnd;
        }
        return (int) Math.ceil( headerBounds.getY() );
    }

    public void setFooterStart( int footerStart ) {
    }

    /**
     * With a fixed value, the result is page 0's height minus that value and not below 0, e.g. 800
     * - 50 = 750. Without a found footer, it is page 0's full height. Otherwise it is the detected
     * body bottom truncated, or -1 for a negative height.
     */
    @Override
    public int getFooterStart() {
        if ( headerBounds == null || !footerFound || fixedFooterStart >= 0 ) {
            if ( fixedFooterStart >= 0 ) {
                return Math.max(0, pageSizes.get(0).height-fixedFooterStart);
            }
            return pageSizes.get(0).height;
        }
        if(headerBounds.getHeight() >= 0) {
            return (int)headerBounds.getMaxY();
        }
        return -1;
    }

    /**
     * True when a header was found and updateFirstPageFlags saw no page 0 content reaching above
     * the body rectangle.
     */
    public boolean applyHeaderToFirstPage() {
        return headerOnFirstPage;
    }

}
