// Stand-in for the host's API: finds the header and footer of one document.
package com.inet.pdfc.generator.filter.headerfooter;

import com.inet.pdfc.model.DrawableElement;

import java.awt.Dimension;
import java.util.List;

/**
 * Finds the header and footer of one document from its pages and removes them from its pages.
 */
public interface ISingleDocumentHFDetector
{
    /**
     * @param page the index of the page
     * @param size the page size in points
     * @param elements the elements of the page
     */
    void analyze( int page, Dimension size, List<DrawableElement> elements );

    /**
     * @param pageCount the page count of the document
     */
    void setPageCount( int pageCount );

    /**
     * Computes the header and footer from the analyzed pages.
     */
    void runDetector();

    /**
     * @return true if enough pages were analyzed to find a header or footer
     */
    boolean hasEnoughPages();

    /**
     * @param page the index of the page
     * @param elements the elements of the page
     * @return the elements without header and footer
     */
    List<DrawableElement> sortOrFilterPage( int page, List<DrawableElement> elements );

    /**
     * @return the y where the content below the header starts
     */
    int getHeaderEnd();

    /**
     * @return the y where the footer starts
     */
    int getFooterStart();
}
