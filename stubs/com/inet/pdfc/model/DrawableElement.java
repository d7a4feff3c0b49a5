// Stand-in for the host's API: an element that is drawn on a page.
package com.inet.pdfc.model;

import java.awt.geom.Rectangle2D;

/**
 * A page element with a type and bounds in page coordinates (points, origin top left, y downwards).
 */
public class DrawableElement implements PagedElement
{
    private final ElementType type;

    private final int pageIndex;

    private final ElementID elementID;

    protected Rectangle2D bounds;

    protected double x, y;

    protected double rotation;

    /**
     * Creates an element.
     * @param type the type
     * @param bounds the bounds; the element keeps this object
     * @param pageIndex the index of the page
     */
    public DrawableElement( ElementType type, Rectangle2D bounds, int pageIndex )
    {
        this( type, bounds, pageIndex, ElementID.DUMMY.getDescendant() );
    }

    /**
     * Creates an element with the given id.
     * @param type the type
     * @param bounds the bounds; the element keeps this object
     * @param pageIndex the index of the page
     * @param elementID the id
     */
    protected DrawableElement( ElementType type, Rectangle2D bounds, int pageIndex, ElementID elementID )
    {
        this.type = type;
        this.bounds = bounds;
        this.pageIndex = pageIndex;
        this.elementID = elementID;
        x = bounds.getX();
        y = bounds.getY();
    }

    /**
     * @return the type
     */
    public ElementType getType()
    {
        return type;
    }

    /**
     * @return the left edge
     */
    public double getX()
    {
        return x;
    }

    /**
     * @return the top edge
     */
    public double getY()
    {
        return y;
    }

    /**
     * @return the element's own bounds, not a copy
     */
    public Rectangle2D getBounds()
    {
        return bounds;
    }

    /**
     * @return the rotation in degrees, 0 for upright
     */
    public double getRotation()
    {
        return rotation;
    }

    /**
     * @return the id
     */
    public ElementID getElementID()
    {
        return elementID;
    }

    @Override
    public String getLabel()
    {
        return type.name();
    }

    @Override
    public int getPageIndex()
    {
        return pageIndex;
    }
}
