// Stand-in for the host's API: highlights kept per page and document.
package com.inet.pdfc.generator.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the highlights of each page of both documents.
 */
public class BasicHighlightDataImpl implements HighlightData
{
    private final String filterKey;

    private final Map<Integer, List<Highlight>> first = new HashMap<>(), second = new HashMap<>();

    /**
     * @param filterKey the key of the filter that makes the highlights
     */
    public BasicHighlightDataImpl( String filterKey )
    {
        this.filterKey = filterKey;
    }

    /**
     * @return the highlights of the first document by page index
     */
    public Map<Integer, List<Highlight>> getFirst()
    {
        return first;
    }

    /**
     * @return the highlights of the second document by page index
     */
    public Map<Integer, List<Highlight>> getSecond()
    {
        return second;
    }

    @Override
    public List<Highlight> getPageHighlights( int pageNo, boolean firstDocument )
    {
        List<Highlight> highlights = ( firstDocument ? first : second ).get( pageNo );
        return highlights != null ? highlights : new ArrayList<>();
    }

    @Override
    public String toString()
    {
        return filterKey + " highlights";
    }
}
