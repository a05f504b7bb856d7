/*
 * Tests that the configuration client's reload timer starts and stops with the client, and that
 * Save reports a file it cannot write. Each test moves the real folder or file aside and restores
 * it in a finally block.
 */
package Obsidian.PowerAssist.Configuration.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.FxTestSupport;
import Obsidian.PowerAssist.Main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ConfigurationClientTest {

    /**
     * java.util.Timer names its default threads "Timer-" followed by a number, so counting those
     * threads tracks the client's timer.
     */
    private static long TimerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    void closeStopsTheReloadTimer() throws Exception {
        FxTestSupport.Start();
        long before = TimerThreads();
        ConfigurationClient client = new ConfigurationClient();
        // Constructing one client starts exactly one timer thread.
        assertEquals(before + 1, TimerThreads());
        client.close();
        // A cancelled timer's thread ends shortly after the cancel, not during it.
        assertTrue(FxTestSupport.WaitFor(() -> TimerThreads() == before));

        // A client that fails to start leaves no timer either: a file stands in the folder's place.
        Path folder = ConfigurationClient.GetConfigFolder().toPath();
        Path moved = folder.resolveSibling("PowerAssist-moved");
        Files.move(folder, moved);
        // An empty file is written at the folder's path, so the folder cannot be used.
        Files.writeString(folder, "");
        try {
            // The constructor throws IOException, and the next assertion checks that no timer
            // thread is left behind.
            assertThrows(IOException.class, ConfigurationClient::new);
            assertTrue(FxTestSupport.WaitFor(() -> TimerThreads() == before));
        } finally {
            Files.delete(folder);
            Files.move(moved, folder);
        }
    }

    @Test
    void saveFailsWhenTheFileCannotBeWritten() throws Exception {
        FxTestSupport.Start();
        String saved = FxTestSupport.ConfigText();
        // A folder in the file's place can't be written as a file.
        Files.delete(FxTestSupport.ConfigFile);
        Files.createDirectory(FxTestSupport.ConfigFile);
        try {
            // The write failure surfaces from Save as the unchecked IllegalStateException.
            assertThrows(IllegalStateException.class, () -> Main.configurationClient.Save());
        } finally {
            Files.delete(FxTestSupport.ConfigFile);
            Files.writeString(FxTestSupport.ConfigFile, saved);
        }
    }
}
