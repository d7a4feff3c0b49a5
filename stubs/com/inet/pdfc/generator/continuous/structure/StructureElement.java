// Stand-in for the host's API: a container of page elements, such as a text line or a paragraph.
package com.inet.pdfc.generator.continuous.structure;

import com.inet.pdfc.model.DrawableElement;
import com.inet.pdfc.model.ElementID;
import com.inet.pdfc.model.ElementType;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An element that holds other elements.
 */
public class StructureElement extends DrawableElement
{
    private final List<DrawableElement> children;

    /**
     * Creates a structure.
     * @param type the type
     * @param bounds the bounds
     * @param children the children; the structure keeps a copy of the list
     * @param pageIndex the index of the page
     * @param elementID the id
     */
    public StructureElement( ElementType type, Rectangle2D bounds, List<DrawableElement> children, int pageIndex, ElementID elementID )
    {
        super( type, bounds, pageIndex, elementID );
        this.children = new ArrayList<>( children );
    }

    /**
     * @return the live, mutable list of children
     */
    public List<DrawableElement> getChildren()
    {
        return children;
    }

    /**
     * @param bounds the new bounds
     */
    public void setBounds( Rectangle2D bounds )
    {
        this.bounds = bounds;
    }

    /**
     * @param x the new left edge
     */
    public void setX( double x )
    {
        this.x = x;
    }

    /**
     * @param y the new top edge
     */
    public void setY( double y )
    {
        this.y = y;
    }

    /**
     * Appends the leaf elements below this structure, depth first.
     * @param result receives the elements
     */
    public void serialize( List<DrawableElement> result )
    {
        for( DrawableElement child : children )
        {
            if( child instanceof StructureElement structure )
            {
                structure.serialize( result );
            }
            else
            {
                result.add( child );
            }
        }
    }
}
