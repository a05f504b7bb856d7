/*
 * Runs the main window. Five navigation buttons switch which page pane is visible, and a marker
 * pane under the chosen button shows the current page. NavigateToPage is the only place that sets
 * visibility. It runs at startup, on button clicks, and whenever UPS connections change while Home
 * is shown, so the home page tracks whether a second UPS is connected. UPS notifications become
 * toast popups built from Popup.fxml, placed near the top of the primary screen and hidden by a
 * timer. The constructor publishes the instance as Main.MainWindowController.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Data.UpsDataHelper;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Main;
import Obsidian.PowerAssist.SignalR.Messages.MessageNotification;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Popup;
import javafx.stage.Screen;
import javafx.util.Duration;

public class MainWindowController implements Initializable, UpsDataHelper.UpsConnectionsChangedListener, UpsDataHelper.UpsMessageNotifyListener {

    public AnchorPane mainWindow;

    public GridPane navigationGridPane;
    public AnchorPane homeViewStackPane;
    public AnchorPane homeMultipleViewStackPane;
    public AnchorPane aboutViewStackPane;
    public AnchorPane logsViewStackPane;
    public AnchorPane notificationSettingsViewStackPane;
    public AnchorPane scheduledShutdownViewStackPane;
    public AnchorPane settingsViewStackPane;

    public VBox btnHome;
    public VBox btnAbout;
    public VBox btnNotificationSettings;
    public VBox btnSettings;
    public VBox btnScheduledShutdown;

    public Text lblNavHome;
    public Text lblNavScheduledShutdown;
    public Text lblNavSettings;
    public Text lblNavNotificationSettings;
    public Text lblNavAbout;

    public Pane btnHomeSelected;
    public Pane btnScheduledShutdownSelected;
    public Pane btnSettingsSelected;
    public Pane btnNotificationSettingsSelected;
    public Pane btnAboutSelected;

    public MainWindowController() {
        Main.MainWindowController = this;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Connection changes drive upsConnectionsChanged, and notifications drive
        // upsMessageNotify.
        UpsDataHelper.addUpsConnectionsChangedListener(this);
        UpsDataHelper.addUpsMessageNotifyListener(this);

        mainWindow.setStyle("-fx-border-color: black; -fx-background-color: white");

        // One constraint object is shared by all five columns, and at 20% each they fill the full
        // width.
        ColumnConstraints columnConstraint = new ColumnConstraints();
        columnConstraint.setPercentWidth(20);
        navigationGridPane.getColumnConstraints().setAll(columnConstraint, columnConstraint, columnConstraint, columnConstraint, columnConstraint);

        // Logs has no button here; its page shows only when NavigateToPage is passed Logs.
        btnHome.setOnMouseClicked(e -> NavigateToPage(NavigationPages.Home));
        btnAbout.setOnMouseClicked(e -> NavigateToPage(NavigationPages.About));
        btnNotificationSettings.setOnMouseClicked(e -> NavigateToPage(NavigationPages.Notification));
        btnSettings.setOnMouseClicked(e -> NavigateToPage(NavigationPages.Settings));
        btnScheduledShutdown.setOnMouseClicked(e -> NavigateToPage(NavigationPages.ScheduledShutdown));

        ApplyLocalization();
        // Shows Home first; this also picks the single or multiple-UPS view.
        NavigateToPage(NavigationPages.Home);
    }

    private void ApplyLocalization() {
        lblNavHome.setText(LocalizerHelper.GetLocalizedString("Resources.Navigation.Home"));
        lblNavScheduledShutdown.setText(LocalizerHelper.GetLocalizedString("Resources.Navigation.ScheduledShutdown"));
        lblNavSettings.setText(LocalizerHelper.GetLocalizedString("Resources.Navigation.Settings"));
        lblNavNotificationSettings.setText(LocalizerHelper.GetLocalizedString("Resources.Navigation.Notification"));
        lblNavAbout.setText(LocalizerHelper.GetLocalizedString("Resources.Navigation.About"));
    }

    @Override
    public void upsConnectionsChanged() {
        // The Home marker being visible means Home is the current page; only then is the single or
        // multiple view chosen again.
        if (btnHomeSelected.isVisible()) {
            NavigateToPage(NavigationPages.Home);
        }
    }


    public void MinimizeClicked(MouseEvent mouseEvent) {
        Main.Minimize();
    }

    public void CloseClicked(MouseEvent mouseEvent) {
        // Ends the JVM at once, without any shutdown steps in this controller.
        System.exit(0);
    }

    public enum NavigationPages {
        Home,
        ScheduledShutdown,
        Settings,
        Notification,
        About,
        Logs
    }

    public void NavigateToPage(NavigationPages selectedPage) {
        // At most one marker is visible; choosing Logs hides all five.
        btnHomeSelected.setVisible(selectedPage == NavigationPages.Home);
        btnScheduledShutdownSelected.setVisible(selectedPage == NavigationPages.ScheduledShutdown);
        btnSettingsSelected.setVisible(selectedPage == NavigationPages.Settings);
        btnNotificationSettingsSelected.setVisible(selectedPage == NavigationPages.Notification);
        btnAboutSelected.setVisible(selectedPage == NavigationPages.About);

        if (selectedPage == NavigationPages.Home) {
            // A second connected UPS switches the home page to the multiple-UPS view
            Boolean showMultiple = UpsDataHelper.UpsData2.getUpsUniqueIdentifier() != null;
            homeViewStackPane.setVisible(!showMultiple);
            homeMultipleViewStackPane.setVisible(showMultiple);
        }
        else {
            // Both home variants are hidden on every other page.
            homeViewStackPane.setVisible(false);
            homeMultipleViewStackPane.setVisible(false);
        }

        aboutViewStackPane.setVisible(selectedPage == NavigationPages.About);
        logsViewStackPane.setVisible(selectedPage == NavigationPages.Logs);
        notificationSettingsViewStackPane.setVisible(selectedPage == NavigationPages.Notification);
        scheduledShutdownViewStackPane.setVisible(selectedPage == NavigationPages.ScheduledShutdown);
        settingsViewStackPane.setVisible(selectedPage == NavigationPages.Settings);
    }

    /**
     * Loads a fresh copy of Popup.fxml on every call and hands the texts to its controller. On an
     * IOException it prints the stack trace and returns null.
     */
    public Popup createPopup(MessageNotification.NotificationLevel level, final String title, final String message) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/Popup.fxml"));
            Parent root = loader.load();
            PopupController controller = loader.getController();

            controller.SetParameters(level, title, message);

            Popup popup = new Popup();
            // autoFix keeps the popup on screen, autoHide closes it when focus leaves, and Escape
            // also closes it.
            popup.setAutoFix(true);
            popup.setAutoHide(true);
            popup.setHideOnEscape(true);
            popup.getContent().add(root);
            popup.setWidth(250);

            return popup;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Toast lifetime in milliseconds: 8000 is eight seconds.
     */
    private static int TOAST_TIMEOUT = 8000;

    @Override
    public void upsMessageNotify(MessageNotification.NotificationLevel level, final String title, final String message) {
        // Built and shown on the FX thread, so this method may be called from any thread.
        Platform.runLater(() -> {
            Popup popup = createPopup(level, title, message);
            popup.setOnShown(e -> {
                // Positioned once shown, when the popup's width is known. On a screen 1920 wide
                // with a 250-wide popup, x = 960 - 125 = 835 and y = 30.
                popup.setX(Screen.getPrimary().getVisualBounds().getWidth() / 2 - popup.getWidth() / 2);
                popup.setY(30);
            });
            popup.show(Main.Stage);
            // Hides the popup after eight seconds unless autoHide, Escape or its close button hid
            // it sooner.
            new Timeline(new KeyFrame(Duration.millis(TOAST_TIMEOUT), ae -> popup.hide())).play();
        });
    }
}
