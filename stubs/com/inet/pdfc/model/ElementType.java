// Stand-in for the host's API: the types of page elements.
package com.inet.pdfc.model;

/**
 * The type of a page element.
 */
public enum ElementType
{
    Text, TextLine, TextWord, Paragraph, Image, LineHorizontal, LineVertical, Annotation, InternalMarkup, Unknown;

    /**
     * @return true for the container types that hold other elements
     */
    public boolean isStructuralType()
    {
        return this == TextLine || this == Paragraph;
    }
}
