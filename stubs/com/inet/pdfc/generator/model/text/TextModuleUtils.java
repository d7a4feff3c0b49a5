// Stand-in for the host's API: rules for joining text.
package com.inet.pdfc.generator.model.text;

import java.awt.geom.Point2D;

/**
 * Rules for joining words into text.
 */
public class TextModuleUtils
{
    /**
     * Checks whether a word that starts at startPoint continues the text that ends at endPoint.
     * @param maxDistance the largest gap
     * @param endPoint the baseline point at the end of the text before
     * @param startPoint the baseline point at the start of the next word
     * @return true if the start lies on the end's baseline and no further than maxDistance to the right of it
     */
    public static boolean canJoinOnOneWord( double maxDistance, Point2D endPoint, Point2D startPoint )
    {
        double gap = startPoint.getX() - endPoint.getX();
        return Math.abs( startPoint.getY() - endPoint.getY() ) < 0.01 && gap >= 0 && gap <= maxDistance;
    }
}
