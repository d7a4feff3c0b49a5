// Stand-in for the host's API: the session bound to the current thread.
package com.inet.thread;

/**
 * Holds the session that the host binds to the thread that runs a comparison.
 */
public class SessionLocator
{
    private static final ThreadLocal<Object> SESSION = new ThreadLocal<>();

    /**
     * @return true if a session is bound to the current thread
     */
    public static boolean exists()
    {
        return SESSION.get() != null;
    }

    /**
     * Binds a session to the current thread.
     * @param session the session, null to unbind
     */
    public static void bind( Object session )
    {
        SESSION.set( session );
    }

    /**
     * @return the session bound to the current thread, or null
     */
    public static Object get()
    {
        return SESSION.get();
    }
}
