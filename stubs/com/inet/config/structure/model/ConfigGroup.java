// Stand-in for the host's API: a group of categories of the settings page.
package com.inet.config.structure.model;

/**
 * A group of categories of the settings page; the plug-in adds none.
 */
public class ConfigGroup
{
}
