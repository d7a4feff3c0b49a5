// Stand-in for the host's API: a number chosen with a slider.
package com.inet.config.structure.model;

/**
 * A property whose value is a number between two bounds.
 */
public class SliderConfigProperty extends ConfigProperty
{
    private final SliderBound min, max;

    private final boolean showValue;

    /**
     * @param position the position within its group
     * @param key the key
     * @param label the label
     * @param value the current value
     * @param tooltip the tooltip, or null
     * @param min the lower bound
     * @param max the upper bound
     * @param showValue true to show the value beside the slider
     */
    public SliderConfigProperty( int position, String key, String label, String value, String tooltip, SliderBound min, SliderBound max, boolean showValue )
    {
        super( position, key, "Integer", label, value, tooltip );
        this.min = min;
        this.max = max;
        this.showValue = showValue;
    }

    @Override
    public String toString()
    {
        return super.toString() + ", from " + min + " to " + max + ( showValue ? ", value shown" : "" );
    }

    /**
     * A bound of a slider with its label.
     */
    public static class SliderBound
    {
        private final int value;

        private final String label;

        /**
         * @param value the bound
         * @param label the label
         */
        public SliderBound( int value, String label )
        {
            this.value = value;
            this.label = label;
        }

        @Override
        public String toString()
        {
            return value + " \"" + label + "\"";
        }
    }
}
