package Obsidian.PowerAssist.Logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LoggingHelperTest {

    @Test
    void setupSendsMessagesAndExceptionsToTheLogFile() throws Exception {
        Path log = Files.createTempDirectory("logs").resolve("UI_Diagnostics.log");
        LoggingHelper.setup(log.toString(), 100000, 1);
        LoggingHelper.LogInfo("UI Starting");
        LoggingHelper.LogException(new IllegalStateException("config unreadable"));

        String text = Files.readString(log);
        assertTrue(text.contains("UI Starting"));
        assertTrue(text.contains("java.lang.IllegalStateException: config unreadable"));
    }
}
