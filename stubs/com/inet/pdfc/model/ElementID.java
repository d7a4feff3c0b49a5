// Stand-in for the host's API: the id of a page element.
package com.inet.pdfc.model;

/**
 * An id in a tree of ids; each descendant gets the next number below its parent.
 */
public class ElementID
{
    /**
     * The id of elements that have no real id.
     */
    public static final ElementID DUMMY = new ElementID( "0" );

    private final String path;

    private int children;

    private ElementID( String path )
    {
        this.path = path;
    }

    /**
     * @return a new id below this one
     */
    public synchronized ElementID getDescendant()
    {
        return new ElementID( path + "." + ++children );
    }
}
