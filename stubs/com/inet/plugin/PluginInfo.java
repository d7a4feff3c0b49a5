// Stand-in for the host's API: describes a plug-in to the host that loads it.
package com.inet.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The description of a plug-in, read by the host when it loads the plug-in class.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface PluginInfo
{
    /**
     * @return the unique id of the plug-in
     */
    String id();

    /**
     * @return the ids of the plug-ins that must be loaded, separated by semicolons
     */
    String dependencies();

    /**
     * @return the ids of the plug-ins that are used when they are loaded, separated by semicolons
     */
    String optionalDependencies();

    /**
     * @return the groups of the plug-in, separated by semicolons
     */
    String group();

    /**
     * @return the version of the plug-in
     */
    String version();

    /**
     * @return the class path of the plug-in's icon
     */
    String icon();
}
