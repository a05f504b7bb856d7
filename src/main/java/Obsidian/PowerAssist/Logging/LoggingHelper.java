/*
 * Wraps one shared java.util.logging logger named PowerAssist. Until setup adds a file handler,
 * messages reach only the logger's default handlers.
 */
package Obsidian.PowerAssist.Logging;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Diagnostic log of the UI. Until setup runs, messages go to the console only.
 */
public class LoggingHelper {

    public static Logger logger = Logger.getLogger("PowerAssist");

    /**
     * Adds a rolling file: when a file reaches maxFileSizeInBytes the next one is started, and at
     * most retainedFileCount files are kept.
     */
    public static void setup(String filePath, int maxFileSizeInBytes, int retainedFileCount) {
        try {
            // The last argument opens the files for appending, so an existing log is continued
            // rather than overwritten.
            FileHandler fileHandler = new FileHandler(filePath, maxFileSizeInBytes, retainedFileCount, true);
            fileHandler.setFormatter(new SimpleFormatter());
            logger.addHandler(fileHandler);
        } catch (IOException e) {
            // A failed setup does not throw; the failure is logged through the same logger, which
            // still has no file handler.
            LogException(e);
        }
    }

    public static void LogInfo(String message) {
        logger.info(message);
    }

    public static void LogException(Exception exception) {
        // The record's message is the exception's toString, and the full stack trace is attached
        // to the record.
        logger.log(Level.SEVERE, exception.toString(), exception);
    }
}
