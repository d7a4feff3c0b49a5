// Stand-in for the host's API: the session of a comparison.
package com.inet.pdfc.thread;

import com.inet.thread.SessionLocator;

import java.util.Properties;

/**
 * The session of a comparison with its properties.
 */
public class PdfcSession
{
    private final Properties sessionProperties;

    /**
     * Creates a session.
     * @param sessionProperties the properties of the comparison
     */
    public PdfcSession( Properties sessionProperties )
    {
        this.sessionProperties = sessionProperties;
    }

    /**
     * @return the session bound to the current thread, or null
     */
    public static PdfcSession getSession()
    {
        return (PdfcSession)SessionLocator.get();
    }

    /**
     * @return the properties of the comparison
     */
    public Properties getSessionProperties()
    {
        return sessionProperties;
    }
}
