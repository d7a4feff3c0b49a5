// Stand-in for the host's API: a message about a settings value that is not valid.
package com.inet.config.structure.model;

/**
 * A message about a settings value that is not valid; the plug-in adds none.
 */
public class ConfigValidationMsg
{
}
