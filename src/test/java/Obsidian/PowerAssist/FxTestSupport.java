package Obsidian.PowerAssist;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;

/**
 * Starts the JavaFX toolkit and one configuration client for the whole test run, as Main does,
 * on the configuration folder of the program.
 */
public final class FxTestSupport {
    public static final Path ConfigFile = ConfigurationClient.GetConfigFolder().toPath().resolve("PowerAssist-config.xml");
    public static final Path LogsFolder = ConfigurationClient.GetConfigFolder().toPath().resolve(ConfigurationClient.LogsFolderName);

    private static boolean started = false;

    public static synchronized void Start() throws IOException {
        if (started) {
            return;
        }
        started = true;
        Files.deleteIfExists(ConfigFile);
        Files.createDirectories(LogsFolder);
        Main.configurationClient = new ConfigurationClient();
        Platform.startup(() -> { });
    }

    public static <T> T OnFx(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    public static <T> T Load(String view) throws Exception {
        return OnFx(() -> {
            FXMLLoader loader = new FXMLLoader(FxTestSupport.class.getResource(view));
            loader.load();
            return loader.getController();
        });
    }

    public static String ConfigText() throws IOException {
        return Files.readString(ConfigFile);
    }

    /**
     * Waits up to ten seconds for the condition, checked on the FX thread.
     */
    public static boolean WaitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (OnFx(condition)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
