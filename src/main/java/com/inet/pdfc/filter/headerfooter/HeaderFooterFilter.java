package com.inet.pdfc.filter.headerfooter;

import com.inet.annotations.InternalApi;
import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.config.PDFCProperty;
import com.inet.pdfc.generator.comparator.FullElementComparator;
import com.inet.pdfc.generator.comparator.IElementComparator;
import com.inet.pdfc.generator.continuous.structure.StructureElement;
import com.inet.pdfc.generator.filter.SortFilterBase;
import com.inet.pdfc.generator.filter.headerfooter.ISingleDocumentHFDetector;
import com.inet.pdfc.generator.message.BasicHighlightDataImpl;
import com.inet.pdfc.generator.message.HighlightData;
import com.inet.pdfc.generator.model.CompareDiffGroup;
import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.ElementType;
import com.inet.pdfc.plugin.ProfileHighlighter;
import com.inet.pdfc.results.ResultModelData;
import com.inet.pdfc.results.ResultPage;
import com.inet.pdfc.thread.PdfcSession;
import com.inet.pdfc.util.LocationUtils;
import com.inet.thread.SessionLocator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A sort/filter implementation for headers and footers. This filter removes headerfooter content from comparisons.<br>
 * The filter can guess the upper and lower boundaries for comparisons. It does this by comparing the last elements on
 * the first page of both documents while comparing from bottom to top. The first difference should be the Top/Bottom
 * border for the comparison.<br>
 */
@InternalApi
public class HeaderFooterFilter extends SortFilterBase implements ProfileHighlighter
{
    /**
     * The key in the properties file for this filter
     */
    public static final String FILTER_NAME = "HEADERFOOTER";

    /**
     * The amount of pages required to decide to do a real header/footer analysis.
     */
    public static final int MIN_PAGES_BEFORE_RUN = 15;

    /**
     * The value indicating that the header/footer is invalid
     */
    public static final int INVALID = -1;

    /**
     * The value indicating that the boundary should be taken from the detected footer start
     */
    public static final int INHERIT_FOOTER = -2;

    /**
     * Fixed header size from the profile; a negative value means no fixed header, and 0 also
     * disables the header cut in filterAboveBoundary.
     */
    private int fixedHeaderSize;

    /**
     * Fixed footer size from the profile; a negative value means the first-page boundary is
     * searched by comparing both first pages.
     */
    private int fixedFooterSize;

    /**
     * Y coordinate on page 0 of the first document; elements with a smaller y are kept. It may
     * also hold INVALID or INHERIT_FOOTER, which getBoundary resolves.
     */
    private double firstBoundary = INVALID;

    private double secondBoundary = INVALID;

    /**
     * One detector per document, because the pages of both documents are analyzed separately.
     */
    private ISingleDocumentHFDetector firstDetector, secondDetector;

    private IElementComparator elementComparator;

    // the first page of the document analyzed first, kept until the first page of the other document arrives
    private List<DrawableElement> pendingElements;

    /**
     * Set once both first pages have been analyzed; guarded by this object's monitor and also read
     * outside it as a fast path.
     */
    private boolean boundariesReady = false;

    /**
     * Each detector runs once, on the first sortOrFilterPage call for its document.
     */
    private boolean firstDetectorRun = false, secondDetectorRun = false;

    private HeaderFooterHighlightProvider highlightProvider;

    /**
     * only activated when the filter is part of the active profile
     */
    private boolean highlightEnabled = false;

    /**
     * Creates a new instance
     */
    public HeaderFooterFilter()
    {
        super( FILTER_NAME );
        highlightProvider = new HeaderFooterHighlightProvider( getExtensionName() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HeaderFooterFilter setProfile( IProfile profile )
    {
        // Case-insensitive substring match of the extension name in the profile's filter list.
        highlightEnabled = profile.getString( PDFCProperty.FILTERS ).toLowerCase().contains( getExtensionName().toLowerCase() );
        // the comparison ignores everything above the fixed header size and below the fixed footer size

        fixedHeaderSize = profile.getInt( PDFCProperty.FIXED_HEADER_SIZE );
        fixedFooterSize = profile.getInt( PDFCProperty.FIXED_FOOTER_SIZE );
        // With a fixed footer, this holds the raw footer size until analyze replaces it with
        // height minus size.
        firstBoundary = fixedFooterSize >= 0 ? fixedFooterSize : INVALID;
        secondBoundary = firstBoundary;
        elementComparator = new FullElementComparator( profile );

        // getLookAheadWindowSize reads both fixed sizes, so they must be assigned before the
        // detectors are created.
        firstDetector = new HeaderFooterDetector( fixedHeaderSize, fixedFooterSize, getLookAheadWindowSize(), elementComparator );
        secondDetector = new HeaderFooterDetector( fixedHeaderSize, fixedFooterSize, getLookAheadWindowSize(), elementComparator );
        return this;
    }

    /**
     * Only the comparator is re-initialized; the detectors, boundaries and fixed sizes keep their
     * values.
     */
    public void reInit( IProfile profile )
    {
        elementComparator.init( profile );
    }

    /**
     * Set the total number of pages in the document
     * 
     * @param pagecount
     *            page count
     * @param firstDocument
     *            true if it is for the first document; false otherwise
     */
    public void setTotalPages( int pagecount, boolean firstDocument )
    {
        ( firstDocument ? firstDetector : secondDetector ).setPageCount( pagecount );
    }

    /**
     * Analyze page header and footer. If the true boundaries are not yet found, store the initial page so it can be
     * compared when the first page of the other document has been finished also.
     */
    @Override
    public void analyze( int docPage, Dimension size, List<DrawableElement> page, boolean firstDocument )
    {
        super.analyze( docPage, size, page, firstDocument );

        ISingleDocumentHFDetector detector = firstDocument ? firstDetector : secondDetector;
        // Page 0 handshake: the first page 0 to arrive is stored, and the other document's page 0
        // then computes both boundaries.
        if( docPage == 0 )
        {
            synchronized( this )
            {
                if( pendingElements == null )
                {
                    // there seems to be no saved page to compare the current page 0 to, so store it
                    pendingElements = page;
                }
                else
                {
                    if( fixedFooterSize < 0 )
                    {
                        // both first pages are available; compare them to find the border for comparison
                        double[] boundaries = findBoundaries( pendingElements, page );
                        if( boundaries != null )
                        {
                            // pendingElements belongs to the other document, so boundaries[0] is
                            // the other document's value and boundaries[1] is this one's.
                            firstBoundary = firstDocument ? boundaries[1] : boundaries[0];
                            secondBoundary = firstDocument ? boundaries[0] : boundaries[1];
                        }
                    }
                    else
                    {
                        // fixed footer
                        firstBoundary = Math.max( 0, size.height - fixedFooterSize );
                        secondBoundary = Math.max( 0, size.height - fixedFooterSize );
                    }
                    pendingElements = null;

                    // Wakes the threads waiting in sortOrFilterPage; this happens once per pair of
                    // documents.
                    boundariesReady = true;
                    notifyAll();
                }
            }
        }
        detector.analyze( docPage, size, page );
        // Highlights are updated here only after that document's detector has run and had enough
        // pages; before that, sortOrFilterPage triggers the update.
        if( ( firstDetectorRun && firstDetector.hasEnoughPages() ) || ( secondDetectorRun && secondDetector.hasEnoughPages() ) )
        {
            highlightProvider.updateHighlights( this, firstDetectorRun && firstDetector.hasEnoughPages(),
                                                secondDetectorRun && secondDetector.hasEnoughPages() );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DrawableElement> sortOrFilterPage( int docPage, List<DrawableElement> page, boolean firstDocument,
                                                   List<CompareDiffGroup> diffGroups )
    {
        // Double-checked so the monitor is taken only while the first pages are still pending.
        if( !boundariesReady )
        {
            synchronized( this )
            {
                if( !boundariesReady )
                {
                    // there can be a possible wait, but that will slow down the overall speed; the comparison however
                    // should be allowed to run in parallel
                    try
                    {
                        // wait releases the monitor so that analyze can store the boundaries.
                        // After 15 s, or on interruption, filtering continues with the current
                        // boundary values.
                        wait( 15000 );
                    }
                    catch( InterruptedException e )
                    {
                        // Ignored
                    }
                }
            }
        }
        // The detector runs lazily here, after analyze has fed it the pages; the check is repeated
        // inside the lock so it runs only once.
        if( firstDocument && !firstDetectorRun )
        {
            // we can ensure that this is run only once per set of documents
            synchronized( this )
            {
                if( firstDocument && !firstDetectorRun )
                {
                    firstDetector.runDetector();
                    firstDetectorRun = true;
                    // The page 0 boundary alone is enough to produce highlights for page 0.
                    if( firstDetector.hasEnoughPages() || firstBoundary != INVALID )
                    {
                        highlightProvider.updateHighlights( this, true, false );
                    }
                }
            }
        }
        if( !firstDocument && !secondDetectorRun )
        {
            // we can ensure that this is run only once per set of documents
            synchronized( this )
            {
                if( !firstDocument && !secondDetectorRun )
                {
                    secondDetector.runDetector();
                    secondDetectorRun = true;
                    if( secondDetector.hasEnoughPages() || secondBoundary != INVALID )
                    {
                        highlightProvider.updateHighlights( this, false, true );
                    }
                }
            }
        }
        double boundary = firstDocument ? firstBoundary : secondBoundary;
        ISingleDocumentHFDetector detector = firstDocument ? firstDetector : secondDetector;

        // Without fixed sizes and enough pages for detection, pages stay unfiltered, except page 0
        // when a boundary was found.
        if( fixedHeaderSize < 0 && fixedFooterSize < 0 && !detector.hasEnoughPages() && ( docPage > 0 || boundary == INVALID ) )
        {
            return page;
        }
        // Page 0 is cut by the boundary from comparing both first pages; later pages are handled
        // by the detector.
        if( docPage == 0 )
        {
            if( boundary != INVALID )
            {
                // on the first page remove header and footer according to boundaries
                return filterAboveBoundary( getBoundary( firstDocument ), page );
            }
            return page;
        }
        return detector.sortOrFilterPage( docPage, page );
    }

    /**
     * Keeps non-structural elements with y < boundary, and with y >= fixedHeaderSize when that
     * size is positive. Structural containers are filtered recursively and changed in place. A
     * container left without children is dropped. A negative boundary returns the page unchanged.
     */
    private List<DrawableElement> filterAboveBoundary( double boundary, List<DrawableElement> page )
    {
        if( boundary < 0 )
        {
            // no valid boundary, nothing to filter
            return page;
        }
        List<DrawableElement> newPage = new ArrayList<>( page.size() );
        for( DrawableElement element : page )
        {
            if( element.getType().isStructuralType() )
            {
                StructureElement container = (StructureElement)element;
                List<DrawableElement> newChildren = filterAboveBoundary( boundary, container.getChildren() );
                if( newChildren.size() > 0 )
                {
                    // The children list and bounds are rewritten only when something was removed.
                    if( newChildren.size() != container.getChildren().size() )
                    {
                        // The new bounds come from the kept children only, so the container
                        // shrinks to the remaining content.
                        Rectangle2D newBounds = LocationUtils.getJoinedBounds( newChildren );
                        container.getChildren().clear();
                        container.getChildren().addAll( newChildren );
                        container.setBounds( newBounds );
                        container.setX( newBounds.getX() );
                        container.setY( newBounds.getY() );
                    }
                    newPage.add( element );
                }
            }
            else
            {
                double y = element.getY();
                if( y < boundary && ( fixedHeaderSize <= 0 || y >= fixedHeaderSize ) )
                {
                    // keep only elements above the boundary and below a fixed header
                    newPage.add( element );
                }
            }
        }
        return newPage;
    }

    /**
     * Compare the two pages from their last elements upwards and return the boundaries below which the pages are
     * identical.
     *
     * @param firstPage
     *            List of DrawableElements (text) for the first page
     * @param secondPage
     *            List of DrawableElements (text) for the second page
     * @return double[2] the boundary of the first and of the second page. null if already the last elements differ
     */
    private double[] findBoundaries( List<DrawableElement> firstPage, List<DrawableElement> secondPage )
    {
        // Trailing InternalMarkup elements are excluded; only markup at the end of each list is
        // skipped.
        int sizeFirst = firstPage.size();
        int sizeSecond = secondPage.size();

        // sizeFirst and sizeSecond contains only the elements ignoring the internal markup, like page borders
        for( int i = sizeFirst - 1; i >= 0; i-- )
        {
            if( firstPage.get( i ).getType() == ElementType.InternalMarkup )
            {
                sizeFirst--;
            }
            else
            {
                break;
            }
        }
        for( int i = sizeSecond - 1; i >= 0; i-- )
        {
            if( secondPage.get( i ).getType() == ElementType.InternalMarkup )
            {
                sizeSecond--;
            }
            else
            {
                break;
            }
        }

        // iterate over all elements in the shorter page, starting from the end
        int maxCompareIndex = Math.min( sizeFirst, sizeSecond );
        // Both pages are aligned at their ends. Example: sizes 10 and 7 compare first[3..9] with
        // second[0..6].
        int offsetFirst = sizeFirst - maxCompareIndex;
        int offsetSecond = sizeSecond - maxCompareIndex;

        boolean wasEqual = false;
        for( int i = maxCompareIndex - 1; i >= 0; i-- )
        {
            DrawableElement element1 = firstPage.get( i + offsetFirst );
            DrawableElement element2 = secondPage.get( i + offsetSecond );

            double y1 = element1.getY();
            double y2 = element2.getY();
            double x1 = element1.getX();
            double x2 = element2.getX();

            boolean isEqual;
            // Text words whose x or y differs by more than 1 pt count as different, even if the
            // comparator would call them equal.
            if( element1.getType() == ElementType.TextWord && element2.getType() == ElementType.TextWord
                && ( Math.abs( y1 - y2 ) > 1 || Math.abs( x1 - x2 ) > 1 ) )
            {
                // both elements are text with a diff in position
                isEqual = false;
            }
            else
            {
                isEqual = elementComparator.isEqual( element1, element2 );
            }

            // A rotated text element always counts as a difference.
            if( getElementRotation( element1 ) != 0 || getElementRotation( element2 ) != 0 )
            {
                // top/bottom boundary can not have rotated elements
                isEqual = false;
            }

            // wasEqual records that at least one bottom element matched; the first difference
            // after a match marks the boundary.
            if( isEqual )
            {
                wasEqual = true;
            }
            else if( wasEqual )
            {
                // return the value before this one, to have the previous (below first diff) element included
                if( i != maxCompareIndex - 1 )
                {
                    DrawableElement element3 = firstPage.get( i + 1 + offsetFirst );
                    DrawableElement element4 = secondPage.get( i + 1 + offsetSecond );

                    // The boundary lies just above the lowest matching element, e.g. y 800 gives
                    // 799.99 so that element is filtered. If the differing element is on the same
                    // line, y + 0.01 keeps that whole line as content.
                    double y3 = element1.getY() == element3.getY() ? element1.getY() + 0.01 : element3.getY() - 0.01;
                    double y4 = element2.getY() == element4.getY() ? element2.getY() + 0.01 : element4.getY() - 0.01;
                    return new double[] { y3, y4 };
                }
                // top/bottom boundary can be just below and not directly between two elements
                return new double[] { y1 + 0.01, y2 + 0.01 };
            }
            else
            {
                // the last elements already differ, no boundary can be found
                return null;
            }
        }
        // both pages are identical or there is no page; the boundary is taken from the detected footer
        return new double[] { INHERIT_FOOTER, INHERIT_FOOTER };
    }

    /**
     * Session property SkipFirstPageFooter_First or _Second forces the detected footer start for
     * page 0. It applies only without a fixed footer and when a session exists.
     */
    private boolean skipFooterSetting( boolean firstDocument )
    {
        return fixedFooterSize < 0 && SessionLocator.exists()
            && Boolean.parseBoolean( PdfcSession.getSession().getSessionProperties().getProperty( "SkipFirstPageFooter_"
                + ( firstDocument ? "First" : "Second" ) ) );
    }

    @SuppressWarnings( "FloatingPointEquality" )
    private double getElementRotation( DrawableElement element )
    {
        // Only text types carry a rotation that matters; every other type counts as unrotated.
        switch( element.getType() )
        {
            case Text:
            case TextLine:
            case TextWord:
            case Paragraph:
                return element.getRotation();
            default:
                return 0;
        }
    }

    /**
     * Resolution order: a non-negative boundary, then the detector's footer start (for
     * INHERIT_FOOTER or the session flag), otherwise INVALID.
     */
    private double getBoundary( boolean firstDocument )
    {
        double boundary = firstDocument ? firstBoundary : secondBoundary;
        boolean skipFooterSetting = skipFooterSetting( firstDocument );
        if( boundary >= 0 && !skipFooterSetting )
        {
            // we have a real boundary
            return firstDocument ? firstBoundary : secondBoundary;
        }
        if( boundary == INHERIT_FOOTER || skipFooterSetting )
        {
            // use the detected footer begin
            return ( firstDocument ? firstDetector : secondDetector ).getFooterStart();
        }
        // no usable boundary
        return INVALID;
    }

    /**
     * Get the Header/Content border for the given document.
     * 
     * @param firstDocument
     *            A parameter defining whether the results for the first document should be used.
     * @return the position as page height in pt
     */
    private int getHeaderEnd( boolean firstDocument )
    {
        return ( firstDocument ? firstDetector : secondDetector ).getHeaderEnd();
    }

    /**
     * Get the Header/Content or the Content/Footer border for the given document, depending on what is bigger.
     * 
     * @param firstDocument
     *            A parameter defining whether the results for the first document should be used.
     * @return the position as pageheight in pt
     */
    private int getFooterBegin( boolean firstDocument )
    {
        int headEnd = getHeaderEnd( firstDocument );
        // Used as the footer begin for highlights on pages after page 0.
        return Math.max( ( firstDocument ? firstDetector : secondDetector ).getFooterStart(), headEnd );
    }

    /**
     * Get the highlight provider for this filter/comparer
     * 
     * @return the provider
     */
    @Override
    public HeaderFooterHighlightProvider getHighlightProvider()
    {
        return highlightProvider;
    }

    /**
     * The amount of pages that should be looked forward for comparing the header/footer.
     * 
     * @return pages to look forward
     */
    public int getLookAheadWindowSize()
    {
        // 5 pages when both header and footer sizes are fixed, otherwise MIN_PAGES_BEFORE_RUN.
        return fixedHeaderSize >= 0 && fixedFooterSize >= 0 ? 5 : MIN_PAGES_BEFORE_RUN;
    }

    /**
     * Returns the highlight data of a single page.
     *
     * @param profile
     *            the profile the highlights should be created for.
     * @param data
     *            the page data.
     * @return the highlight data, never null.
     */
    @Override
    public HighlightData getPageHighlight( IProfile profile, Object data )
    {
        // Reads everything from the given profile, because the instance registered as
        // ProfileHighlighter never gets setProfile.
        boolean highlightEnabled = profile.getString( PDFCProperty.FILTERS ).toLowerCase().contains( getFilterKey().toLowerCase() );
        int fixedHeaderSize = profile.getInt( PDFCProperty.FIXED_HEADER_SIZE );
        int fixedFooterSize = profile.getInt( PDFCProperty.FIXED_FOOTER_SIZE );
        return new CustomSizeHighlightData( getExtensionName(), fixedFooterSize, fixedHeaderSize, data, highlightEnabled );
    }

    @Override
    public String getFilterKey()
    {
        return getExtensionName();
    }

    /**
     * Highlights for the fixed header and footer sizes of a profile.
     */
    private static class CustomSizeHighlightData extends BasicHighlightDataImpl
    {

        private final int footerSize;

        private final int headerSize;

        private final Object value;

        private final boolean contains;

        /**
         * Create a new instance.
         * 
         * @param filterKey
         *            the extension of the filter
         * @param footerSize
         *            the fixed footer size, -1 if none
         * @param headerSize
         *            the fixed header size, -1 if none
         * @param value
         *            the result model data
         * @param contains
         *            whether the filter is part of the profile
         */
        private CustomSizeHighlightData( String filterKey, int footerSize, int headerSize, Object value, boolean contains )
        {
            super( filterKey );
            this.footerSize = footerSize;
            this.headerSize = headerSize;
            this.value = value;
            this.contains = contains;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<HighlightData.Highlight> getPageHighlights( int pageNo, boolean firstDocument )
        {
            // data must be a ResultModelData.
            ResultPage page = ( (ResultModelData)this.value ).getPage( pageNo, firstDocument );
            List<Highlight> highlights = new ArrayList<>();
            // -1 is the value for no fixed size.
            if( headerSize != -1 )
            {
                highlights.add( new HighlightData.Highlight( 0, 0, page.getSize().width, headerSize, "Custom Header",
                                                             HighlightData.Highlight.Appearance.FILLED_RECTANGLE,
                                                             Color.RED ) );
            }
            if( footerSize != -1 )
            {
                highlights.add( new HighlightData.Highlight( 0, page.getSize().height - footerSize, page.getSize().width,
                                                             footerSize, "Custom Footer",
                                                             HighlightData.Highlight.Appearance.FILLED_RECTANGLE,
                                                             Color.RED ) );
            }
            // Highlights are built in any case but returned only when the filter is part of the
            // profile.
            return contains ? highlights : new ArrayList<>();
        }

    }

    /**
     * A highlight data implementation, which holds expensive generated header and footer highlights during creation of
     * files for pdfc.
     */
    public static class HeaderFooterHighlightProvider extends BasicHighlightDataImpl
    {
        /**
         * Create a new instance.
         * 
         * @param extension
         *            the extension of the filter
         */
        public HeaderFooterHighlightProvider( String extension )
        {
            super( extension );

        }

        /**
         * Update all not available highlights. If the second document is not needed is should be false.
         * 
         * @param filter
         *            the HeaderFooterFilter.
         * @param updateFirst
         *            Generates the highlights for the first document from page 0 up to the current page that was
         *            already analyzed.
         * @param updateSecond
         *            Generates the highlights for the second document.
         */
        private synchronized void updateHighlights( HeaderFooterFilter filter, boolean updateFirst, boolean updateSecond )
        {
            // Synchronized on the provider, so concurrent calls from both documents do not
            // interleave. It is incremental: each document resumes at the number of pages already
            // stored.
            if( !filter.highlightEnabled )
            {
                // not enabled, ignore is not needed for generation
                return;
            }
            if( updateFirst )
            {
                // Page sizes are only available for pages that have been analyzed so far.
                int start = getFirst().size();
                for( int i = start; i < filter.getAnalyzedPagesCount( true ); i++ )
                {
                    Dimension pageSize = filter.getPageSize( i, true );
                    if( pageSize == null )
                    {
                        // there might be not all analyzed pages available yet
                        break;
                    }
                    // The second document's page 0 was stored before both boundaries were known,
                    // so it is recomputed here.
                    if( i == 0 && getSecond().size() > 0 )
                    {
                        // second document was finished, fill missing page data
                        getSecond().put( 0,
                                         createHighlights( filter.getPageSize( i, false ), INVALID,
                                                           filter.getBoundary( false ) ) );
                    }
                    if( i > 0 && !filter.firstDetector.hasEnoughPages() )
                    {
                        // better wait for more pages to be evaluated, only that page 0 is stored
                        return;
                    }
                    // Page 0 has no header highlight and uses the comparison boundary; later pages
                    // use the detector's borders.
                    int headerEnd = i == 0 ? INVALID : filter.getHeaderEnd( true );
                    double footerBegin = i == 0 ? filter.getBoundary( true ) : filter.getFooterBegin( true );
                    getFirst().put( i, createHighlights( pageSize, headerEnd, footerBegin ) );
                }
            }
            // The second document is processed only after at least one of its pages has been
            // analyzed.
            if( filter.getAnalyzedPagesCount( false ) > 0 )
            {
                // the second document was already analyzed; so calculate all second pages
                int last = getSecond().size();
                if( updateSecond )
                {
                    for( int i = last; i < filter.getAnalyzedPagesCount( false ); i++ )
                    {
                        // Same refresh for the first document's page 0 as above.
                        if( i == 0 && getFirst().size() > 0 )
                        {
                            // first document was finished, fill missing page data
                            getFirst()
                                     .put( 0,
                                           createHighlights( filter.getPageSize( i, true ), INVALID,
                                                             filter.getBoundary( true ) ) );
                        }
                        if( i > 0 && !filter.secondDetector.hasEnoughPages() )
                        {
                            // better wait for more pages to be evaluated, only that page 0 is stored
                            return;
                        }
                        Dimension pageSize = filter.getPageSize( i, false );
                        if( pageSize == null )
                        {
                            // there might be not all analyzed pages available yet
                            return;
                        }
                        int headerEnd = i == 0 ? INVALID : filter.getHeaderEnd( false );
                        double footerBegin = i == 0 ? filter.getBoundary( false ) : filter.getFooterBegin( false );
                        getSecond().put( i, createHighlights( pageSize, headerEnd, footerBegin ) );
                    }
                }
            }
        }

        private static List<Highlight> createHighlights( Dimension pageSize, int headerEnd, double footerBegin )
        {
            List<Highlight> highlights = new ArrayList<>();
            if( headerEnd != INVALID )
            {
                highlights.add( new HighlightData.Highlight( 0, 0, pageSize.width, headerEnd, "Header",
                                                             HighlightData.Highlight.Appearance.FILLED_RECTANGLE,
                                                             Color.GRAY ) );
            }
            if( footerBegin != INVALID )
            {
                // Example: height 842 and footerBegin 792.4 give a rectangle at y 792 with height
                // 50.
                highlights.add( new HighlightData.Highlight( 0, (int)footerBegin, pageSize.width,
                                                             pageSize.height - (int)footerBegin, "Footer",
                                                             HighlightData.Highlight.Appearance.FILLED_RECTANGLE,
                                                             Color.GRAY ) );
            }
            // Returns null, not an empty list, when neither border is known.
            return highlights.isEmpty() ? null : highlights;
        }
    }
}
