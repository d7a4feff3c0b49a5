// Stand-in for the host's API: the host's loggers.
package com.inet.pdfc;

/**
 * The loggers of the comparison core.
 */
public class PDFCCore
{
    /**
     * The logger of the comparison; debug output is on when the system property pdfc.debug is true.
     */
    public static final Logger LOGGER_COMPARE = new Logger( Boolean.getBoolean( "pdfc.debug" ) );

    /**
     * A logger that writes to standard error.
     */
    public static class Logger
    {
        private final boolean debug;

        private Logger( boolean debug )
        {
            this.debug = debug;
        }

        /**
         * @return true if debug messages are written
         */
        public boolean isDebug()
        {
            return debug;
        }

        /**
         * Writes a debug message when debug output is on.
         * @param message the message
         */
        public void debug( String message )
        {
            if( debug )
            {
                System.err.println( "[compare] " + message );
            }
        }
    }
}
