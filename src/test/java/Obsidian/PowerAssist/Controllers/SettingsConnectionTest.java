/*
 * Checks the result of the Settings page's connection test. With no master listening, the test
 * reports failure and the offline-shutdown option stays disabled; once the monitoring service
 * runs, it reports success and enables the option.
 */
package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.FxTestSupport;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SettingsConnectionTest {

    @Test
    void testConnectionReportsTheMasterAndUnlocksTheOfflineShutdown() throws Exception {
        FxTestSupport.Start();
        SettingsController settings = FxTestSupport.Load("/Settings.fxml");
        FxTestSupport.OnFx(() -> {
            settings.chkGetDataFromMasterPowerAssist.setSelected(true);
            settings.txtMasterPowerAssistHostName.setText("localhost");
            // The click handler is called directly with a null event.
            settings.btnTestConnection.getOnMouseClicked().handle(null);
            return null;
        });
        // Nothing listens on the master port yet.
        assertTrue(FxTestSupport.WaitFor(() -> "Connection failed".equals(settings.lblTestConnectionStatus.getText())));
        assertTrue(FxTestSupport.OnFx(() -> settings.chkShutdownWithoutMaster.isDisable()));

        // A separate monitoring service process is started with an empty temporary devices file to
        // answer on the master port.
        Process service = FxTestSupport.StartMonitoringService(Files.createTempFile("devices", ".json"));
        try {
            FxTestSupport.OnFx(() -> {
                settings.btnTestConnection.getOnMouseClicked().handle(null);
                return null;
            });
            assertTrue(FxTestSupport.WaitFor(() -> "Connection succeeded".equals(settings.lblTestConnectionStatus.getText())
                    && !settings.chkShutdownWithoutMaster.isDisable()));
        } finally {
            // The service process is stopped even if an assertion fails, so it does not outlive
            // the test.
            service.destroy();
        }
    }
}
