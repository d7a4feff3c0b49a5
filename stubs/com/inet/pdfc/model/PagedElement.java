// Stand-in for the host's API: an element that belongs to a page.
package com.inet.pdfc.model;

/**
 * An element on a page.
 */
public interface PagedElement
{
    /**
     * @return the text of the element, or its type name when it has no text
     */
    String getLabel();

    /**
     * @return the index of the page, starting at 0
     */
    int getPageIndex();
}
