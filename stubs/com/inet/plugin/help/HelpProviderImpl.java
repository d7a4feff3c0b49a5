// Stand-in for the host's API: a help topic of a plug-in.
package com.inet.plugin.help;

import com.inet.permissions.Permission;

/**
 * A help topic with its help id; the stand-in does not check the permission.
 */
public class HelpProviderImpl
{
    private final String topic;

    private final int helpId;

    /**
     * Creates a help provider.
     * @param topic the topic
     * @param helpId the id of the help page
     * @param permission the permission needed, null for everyone
     */
    public HelpProviderImpl( String topic, int helpId, Permission permission )
    {
        this.topic = topic;
        this.helpId = helpId;
    }

    /**
     * @return the topic
     */
    public String getTopic()
    {
        return topic;
    }

    /**
     * @return the id of the help page
     */
    public int getHelpId()
    {
        return helpId;
    }
}
