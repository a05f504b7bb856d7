package Obsidian.PowerAssist;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;
import Obsidian.PowerAssist.Logging.Reading.LogReader;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;

/**
 * Starts the JavaFX toolkit, one configuration client and the log reader for the whole test run,
 * as Main does, on the configuration folder of the program.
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
        LogReader.setup(LogsFolder.toString());
        Platform.startup(() -> { });
        // Tests close their windows; the toolkit stays up for the next test.
        Platform.setImplicitExit(false);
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

    /**
     * Starts stubs/MonitoringService.java on port 8210 with the given devices file and waits until
     * it answers.
     */
    public static Process StartMonitoringService(Path devices) throws Exception {
        Process service = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/MonitoringService.java", "8210", devices.toString())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            try (Socket socket = new Socket("localhost", 8210)) {
                return service;
            } catch (IOException e) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("The monitoring service stand-in did not start");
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
