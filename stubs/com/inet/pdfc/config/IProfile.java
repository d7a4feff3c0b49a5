// Stand-in for the host's API: a comparison profile.
package com.inet.pdfc.config;

/**
 * The settings of a comparison.
 */
public interface IProfile
{
    /**
     * @param property the property
     * @return the value of the property
     */
    String getString( PDFCProperty property );

    /**
     * @param property the property
     * @return the value of the property as a number
     */
    int getInt( PDFCProperty property );
}
