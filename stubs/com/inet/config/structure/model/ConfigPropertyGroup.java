// Stand-in for the host's API: a group of properties within a category.
package com.inet.config.structure.model;

/**
 * A group of properties within a category; the plug-in adds none.
 */
public class ConfigPropertyGroup
{
}
