// Stand-in for the host's API: compares page elements by their content, not their position.
package com.inet.pdfc.generator.comparator;

import com.inet.pdfc.config.IProfile;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;

import java.awt.geom.Rectangle2D;

/**
 * Two elements are equal when their types agree and, for words, their text and style, for other elements, their
 * size. Their position is not compared.
 */
public class FullElementComparator implements IElementComparator
{
    /**
     * @param profile the profile
     */
    public FullElementComparator( IProfile profile )
    {
        init( profile );
    }

    @Override
    public void init( IProfile profile )
    {
        // the stand-in reads no settings from the profile
    }

    @Override
    public boolean isEqual( DrawableElement a, DrawableElement b )
    {
        if( a.getType() != b.getType() )
        {
            return false;
        }
        if( a instanceof WordElement wordA && b instanceof WordElement wordB )
        {
            return wordA.getLabel().equals( wordB.getLabel() ) && wordA.getStyle().equals( wordB.getStyle() );
        }
        Rectangle2D boundsA = a.getBounds(), boundsB = b.getBounds();
        return Math.abs( boundsA.getWidth() - boundsB.getWidth() ) < 0.01 && Math.abs( boundsA.getHeight() - boundsB.getHeight() ) < 0.01;
    }
}
