// Stand-in for the host's API: collecting page elements.
package com.inet.pdfc.util;

import com.inet.pdfc.generator.continuous.structure.StructureElement;
import com.inet.pdfc.generator.model.text.WordElement;
import com.inet.pdfc.model.DrawableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for lists of page elements.
 */
public class ElementUtils
{
    /**
     * @param elements the elements
     * @return every word among the elements, also inside structures, in list order
     */
    public static List<WordElement> getAllText( List<DrawableElement> elements )
    {
        List<WordElement> words = new ArrayList<>();
        for( DrawableElement element : elements )
        {
            if( element instanceof WordElement word )
            {
                words.add( word );
            }
            else if( element instanceof StructureElement structure )
            {
                words.addAll( getAllText( structure.getChildren() ) );
            }
        }
        return words;
    }
}
