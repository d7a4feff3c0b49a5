// Stand-in for the host's API: highlights that a filter shows on the pages.
package com.inet.pdfc.generator.message;

import java.awt.Color;
import java.util.List;

/**
 * The highlights of the pages of both documents.
 */
public interface HighlightData
{
    /**
     * @param pageNo the index of the page
     * @param firstDocument true for the first document
     * @return the highlights of the page
     */
    List<Highlight> getPageHighlights( int pageNo, boolean firstDocument );

    /**
     * A highlighted rectangle of a page.
     */
    public static class Highlight
    {
        /**
         * How a highlight is drawn.
         */
        public enum Appearance
        {
            FILLED_RECTANGLE
        }

        private final int x, y, width, height;

        private final String label;

        private final Appearance appearance;

        private final Color color;

        /**
         * Creates a highlight.
         * @param x the left edge
         * @param y the top edge
         * @param width the width
         * @param height the height
         * @param label the label
         * @param appearance how it is drawn
         * @param color the colour
         */
        public Highlight( int x, int y, int width, int height, String label, Appearance appearance, Color color )
        {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.label = label;
            this.appearance = appearance;
            this.color = color;
        }

        @Override
        public String toString()
        {
            return label + " [" + x + ", " + y + ", " + width + ", " + height + "] " + appearance + " #" + Integer.toHexString( color.getRGB() & 0xFFFFFF );
        }
    }
}
