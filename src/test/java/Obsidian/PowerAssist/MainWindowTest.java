package Obsidian.PowerAssist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.Controllers.MainWindowController;

import javafx.stage.Stage;
import org.junit.jupiter.api.Test;

class MainWindowTest {

    @Test
    void startShowsTheWindowAndNavigatesBetweenPages() throws Exception {
        FxTestSupport.Start();
        FxTestSupport.OnFx(() -> {
            new Main().start(new Stage());
            return null;
        });
        MainWindowController window = Main.MainWindowController;

        FxTestSupport.OnFx(() -> {
            assertEquals(960, Main.Stage.getScene().getWidth());
            assertEquals(710, Main.Stage.getScene().getHeight());
            assertEquals(9, Main.Stage.getIcons().size());
            assertTrue(Main.Stage.getScene().getStylesheets().contains("/styles.css"));
            assertEquals("Home", window.lblNavHome.getText());
            assertEquals("Scheduled shutdown", window.lblNavScheduledShutdown.getText());
            assertTrue(window.homeViewStackPane.isVisible());

            window.btnSettings.getOnMouseClicked().handle(null);
            assertTrue(window.settingsViewStackPane.isVisible());
            assertTrue(window.btnSettingsSelected.isVisible());
            assertFalse(window.homeViewStackPane.isVisible());
            assertFalse(window.btnHomeSelected.isVisible());

            window.btnNotificationSettings.getOnMouseClicked().handle(null);
            assertTrue(window.notificationSettingsViewStackPane.isVisible());
            assertFalse(window.settingsViewStackPane.isVisible());

            window.MinimizeClicked(null);
            assertTrue(Main.Stage.isIconified());
            Main.Stage.hide();
            return null;
        });
    }
}
