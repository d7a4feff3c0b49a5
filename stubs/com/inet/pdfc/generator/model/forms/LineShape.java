// Stand-in for the host's API: a horizontal or vertical line of a page.
package com.inet.pdfc.generator.model.forms;

import com.inet.pdfc.model.ElementType;
import com.inet.pdfc.model.ShapeElement;

import java.awt.BasicStroke;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * A line of type LineHorizontal or LineVertical; its bounds have zero height or width.
 */
public class LineShape extends ShapeElement
{
    /**
     * Creates a line.
     * @param type LineHorizontal or LineVertical
     * @param bounds the bounds
     * @param pageIndex the index of the page
     * @param strokePaint the paint of the stroke
     * @param stroke the stroke
     */
    public LineShape( ElementType type, Rectangle2D bounds, int pageIndex, Paint strokePaint, BasicStroke stroke )
    {
        super( type, bounds, pageIndex, strokePaint, stroke );
    }

    @Override
    public BasicStroke getStroke()
    {
        return (BasicStroke)super.getStroke();
    }
}
