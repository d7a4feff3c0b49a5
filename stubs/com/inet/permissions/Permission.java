// Stand-in for the host's API: a permission of the host's users.
package com.inet.permissions;

/**
 * A permission; the plug-in only passes null.
 */
public interface Permission
{
}
