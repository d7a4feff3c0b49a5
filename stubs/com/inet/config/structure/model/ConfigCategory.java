// Stand-in for the host's API: a category of the settings page.
package com.inet.config.structure.model;

/**
 * A category of the settings page; the plug-in adds none.
 */
public class ConfigCategory
{
}
