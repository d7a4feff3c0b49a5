// Stand-in for the host's API: the style of a text.
package com.inet.pdfc.generator.model.text;

import java.util.Objects;

/**
 * The font and size of a text; two styles are equal when font name and size are equal.
 */
public class TextStyle
{
    private final Font font;

    private final float fontSize;

    private final double wsWidthScaled;

    private final double textHeight;

    /**
     * Creates a style.
     * @param fontName the name of the font as the document gives it
     * @param fontSize the font size in points
     * @param wsWidthScaled the width of a space at this size
     * @param textHeight the height of the text at this size
     */
    public TextStyle( String fontName, float fontSize, double wsWidthScaled, double textHeight )
    {
        this.font = new Font( fontName );
        this.fontSize = fontSize;
        this.wsWidthScaled = wsWidthScaled;
        this.textHeight = textHeight;
    }

    /**
     * @return the font
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * @return the font size in points
     */
    public float getFontSize()
    {
        return fontSize;
    }

    /**
     * @return the width of a space at this size
     */
    public double getWsWidthScaled()
    {
        return wsWidthScaled;
    }

    /**
     * @return the height of the text at this size
     */
    public double getTextHeight()
    {
        return textHeight;
    }

    @Override
    public boolean equals( Object obj )
    {
        return obj instanceof TextStyle other && fontSize == other.fontSize && font.fontName.equals( other.font.fontName );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( font.fontName, fontSize );
    }

    /**
     * The font of a text style, known by the name that the document gives it.
     */
    public static class Font
    {
        private final String fontName;

        private Font( String fontName )
        {
            this.fontName = fontName;
        }

        /**
         * @return the name of the font
         */
        public String getFontName()
        {
            return fontName;
        }
    }
}
