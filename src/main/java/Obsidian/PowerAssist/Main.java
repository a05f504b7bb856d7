/*
 * Starts the desktop program in two stages. main runs before JavaFX starts: it creates the
 * configuration client, starts SignalR, and sets up file logging, the log reader and a default
 * uncaught-exception handler. It then launches JavaFX with the preloader. JavaFX later calls
 * start, which builds the undecorated main window from MainWindow.fxml and shows it. Static fields
 * hand the stage and the configuration client to the rest of the program, so each is usable only
 * after the step that assigns it has run.
 */
package Obsidian.PowerAssist;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;
import Obsidian.PowerAssist.Controllers.LogsController;
import Obsidian.PowerAssist.Controllers.MainWindowController;
import Obsidian.PowerAssist.Controllers.NotificationSettingsController;
import Obsidian.PowerAssist.Data.UpsDataHelper;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Logging.LoggingHelper;
import Obsidian.PowerAssist.Logging.PowerAssistUncaughtExceptionHandler;
import Obsidian.PowerAssist.Logging.Reading.LogReader;

import com.sun.javafx.application.LauncherImpl;

import java.io.IOException;
import java.io.UncheckedIOException;

import javafx.application.Application;
import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Main extends Application {

    /**
     * Assigned in start; code that uses it earlier, such as Minimize, sees null.
     */
    public static Stage Stage;
    /**
     * Assigned by InitializeConfiguration at the top of main, then read right away for the log
     * paths and sizes.
     */
    public static ConfigurationClient configurationClient;
    public static NotificationSettingsController NotificationSettingsController;
    public static LogsController LogsController;
    public static MainWindowController MainWindowController;
    public static boolean Initialized = false;

    // Mouse offset inside the window, used to drag the undecorated stage
    private double xOffset = 0.0;
    private double yOffset = 0.0;

    public Main() {
    }

    @Override
    public void start(Stage primaryStage) throws Exception {

        new JFXPanel(); // triggers JavaFX to initialize and waits

        Stage = primaryStage;
        // Stores the host services in the stage's property map under "hostServices", where code
        // holding the static Stage can look them up.
        Stage.getProperties().put("hostServices", this.getHostServices());

        // Without the system title bar the OS gives no way to move the window, so the mouse
        // handlers below drag it instead.
        primaryStage.initStyle(StageStyle.UNDECORATED);

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/MainWindow.fxml"));
        Parent root = loader.load();

        // Closing the window ends the whole process. SignalR is shut down first, then System.exit
        // stops the JVM. That also stops the configuration client's timer and file-watch threads,
        // which are not daemon threads, and the client is not closed here.
        primaryStage.setOnCloseRequest(req -> {
            UpsDataHelper.shutdownSignalR();
            System.exit(0);
        });

        root.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                xOffset = event.getSceneX();
                yOffset = event.getSceneY();
            }
        });

        root.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Keeps the grab point under the cursor: pressed at scene (100, 20) and dragged to
                // screen (600, 300), the window moves to (500, 280).
                primaryStage.setX(event.getScreenX() - xOffset);
                primaryStage.setY(event.getScreenY() - yOffset);
            }
        });

        // Offering several icon sizes lets the platform pick the one each place needs.
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown16.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown24.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown32.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown40.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown48.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown64.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown96.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown128.png")));
        primaryStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/USBShutdown256.png")));

        Scene scene = new Scene(root, 960, 710);

        scene.getStylesheets().add("/styles.css");

        primaryStage.setScene(scene);
        primaryStage.setTitle("Power Assist");
        primaryStage.show();
    }

    public static void main(String[] args) {

        // Must come first, because every later step reads configurationClient; if the client can't
        // be created, an UncheckedIOException ends main here.
        InitializeConfiguration();

        //Start PowerAssist UI
        //InitializeSignalR need to run first before
        UpsDataHelper.InitializeSignalR();

        //Setup Logging
        LoggingHelper.setup(
                configurationClient.getUILogFilePath(),
                (int) configurationClient.getConfiguration().getDiagnosticLogFile().getMaxFileSizeInBytes(),
                configurationClient.getConfiguration().getDiagnosticLogFile().getRetainedFileCountLimit()
        );

        // Reads from the logs folder, the same folder that holds the UI log file set up above.
        LogReader.setup(
                configurationClient.getLoggingPath()
        );

        PowerAssistUncaughtExceptionHandler globalExceptionHandler = new PowerAssistUncaughtExceptionHandler();
        // Installed before launch, so the JavaFX threads started later fall back to it as well.
        Thread.setDefaultUncaughtExceptionHandler(globalExceptionHandler);

        LoggingHelper.LogInfo("UI Starting");

        // Set only after configuration, SignalR, logging and the exception handler are in place.
        Initialized = true;
        // The internal launcher runs PowerAssistPreLoader's start before Main is started; this
        // call returns only when the JavaFX application exits.
        LauncherImpl.launchApplication(Main.class, PowerAssistPreLoader.class, args);
    }

    /**
     * An IOException is logged and stops the program, which can't run without its configuration.
     * A culture override is applied only when the configuration names one.
     */
    private static void InitializeConfiguration() {
        try {
            configurationClient = new ConfigurationClient();
            if (configurationClient.getConfiguration().getOverrideCultureName() != null) {
                LocalizerHelper.OverrideCultureName(configurationClient.getConfiguration().getOverrideCultureName());
            }
        } catch (IOException e) {
            LoggingHelper.LogException(e);
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Iconifies the main window; Stage is null until start has run.
     */
    public static void Minimize() {
        Stage.setIconified(true);
    }
}
