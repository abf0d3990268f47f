/*
 * Messages show up only when the logger's level allows FINE, which the default INFO setting does
 * not.
 */
package oracle.opatch.opatchlogger;

import java.util.logging.Logger;

/**
 * Debug messages, written through java.util.logging at level FINE.
 */
public class OLogger {
    private static final Logger logger = Logger.getLogger(OLogger.class.getName());

    public static void debug(String message) {
        logger.fine(message);
    }
}
