package Obsidian.PowerAssist.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.Controllers.HomeController;
import Obsidian.PowerAssist.Controllers.HomeMultipleController;
import Obsidian.PowerAssist.Controllers.MainWindowController;
import Obsidian.PowerAssist.FxTestSupport;
import Obsidian.PowerAssist.Logging.Reading.EventLogItem;
import Obsidian.PowerAssist.Main;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.stage.Popup;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs that rest on the monitoring service, run through stubs/MonitoringService.java and the
 * program's own SignalR connection.
 */
class UpsDataHelperTest {
    private static final String Ups1 = "{\"upsId\":1,\"upsUniqueIdentifier\":\"HOME-1\",\"modelNumber\":\"GXT5 1500\",\"serialNumber\":\"SN1\","
            + "\"status\":{\"isAcPresent\":false,\"isUpsOn\":true,\"isDischarging\":true,\"remainingCapacityInPercent\":64,"
            + "\"runTimeToEmptyInSeconds\":720,\"outputVoltage\":229.6,\"percentLoad\":35}}";
    private static final String Ups2 = "{\"upsId\":2,\"upsUniqueIdentifier\":\"HOME-2\",\"modelNumber\":\"GXT5 3000\",\"serialNumber\":\"SN2\","
            + "\"status\":{\"isAcPresent\":true,\"isUpsOn\":false,\"fullyCharged\":true,\"percentLoad\":10}}";

    private static Path devices;
    private static Process service;
    private static MainWindowController window;
    private static HomeController home;
    private static HomeMultipleController homeMultiple;

    @BeforeAll
    static void StartServiceAndWindow() throws Exception {
        FxTestSupport.Start();
        devices = Files.createTempFile("devices", ".json");
        Files.writeString(devices, "[" + Ups1 + "]");
        service = FxTestSupport.StartMonitoringService(devices);

        FxTestSupport.OnFx(() -> {
            FXMLLoader loader = new FXMLLoader(UpsDataHelperTest.class.getResource("/MainWindow.fxml"));
            Parent root = loader.load();
            window = loader.getController();
            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            stage.show();
            Main.Stage = stage;
            return null;
        });
        home = FxTestSupport.Load("/Home.fxml");
        homeMultiple = FxTestSupport.Load("/HomeMultiple.fxml");
        Main.Initialized = true;
        UpsDataHelper.InitializeSignalR();
    }

    @AfterAll
    static void StopService() {
        service.destroy();
        UpsDataHelper.shutdownSignalR();
    }

    private static void Send(String line) throws Exception {
        OutputStream input = service.getOutputStream();
        input.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        input.flush();
    }

    @Test
    void liveDataOfOneAndTwoUpsShowsOnTheHomePages() throws Exception {
        assertTrue(FxTestSupport.WaitFor(() -> "GXT5 1500".equals(home.lblModelValue.getText())));
        FxTestSupport.OnFx(() -> {
            assertEquals("SN1", home.lblSerialNumberValue.getText());
            assertEquals("Battery", home.lblPowerSourceValue.getText());
            assertEquals("64%", home.lblBatteryChargeValue.getText());
            assertEquals("12", home.lblBatteryRemainingValue.getText());
            assertEquals("Alarm", home.lblUpsStatusValue.getText());
            assertTrue(home.imgUpsStatusCritical.isVisible() && !home.imgUpsStatusNormal.isVisible());
            assertEquals("Discharging", home.lblBatteryStatusValue.getText());
            assertTrue(home.imgBatteryStatusCritical.isVisible());
            assertEquals("230 V", home.lblOutputVoltageValue.getText());
            assertEquals("35%", home.lblLoadValue.getText());
            assertTrue(!home.lblUnableToConnect.isVisible() && home.hboxLogs.isVisible());
            assertTrue(window.homeViewStackPane.isVisible());
            return null;
        });

        Files.writeString(devices, "[" + Ups1 + "," + Ups2 + "]");
        assertTrue(FxTestSupport.WaitFor(() -> window.homeMultipleViewStackPane.isVisible() && !window.homeViewStackPane.isVisible()
                && "GXT5 3000".equals(homeMultiple.lblUps2ModelName.getText())));
        FxTestSupport.OnFx(() -> {
            assertEquals("UPS 02", homeMultiple.lblUps2Name.getText());
            assertEquals("Off", homeMultiple.lblUps2UpsStatus.getText());
            assertTrue(homeMultiple.imgUps2StatusWarning.isVisible());
            assertEquals("Load: 10%", homeMultiple.lblUps2Load.getText());

            // The logs link of the second UPS opens the logs page of that UPS.
            homeMultiple.hboxLogs2.getOnMouseClicked().handle(null);
            assertTrue(window.logsViewStackPane.isVisible());
            assertEquals("Logs of UPS 02", Main.LogsController.lblLogs.getText());
            window.NavigateToPage(MainWindowController.NavigationPages.Home);
            return null;
        });

        Files.writeString(devices, "[" + Ups1 + "]");
        assertTrue(FxTestSupport.WaitFor(() -> window.homeViewStackPane.isVisible() && !window.homeMultipleViewStackPane.isVisible()));
    }

    @Test
    void serviceMessagesShowAsToastsAndLostConnectionClearsTheData() throws Exception {
        assertTrue(FxTestSupport.WaitFor(() -> !home.lblUnableToConnect.isVisible()));
        Send("MessageNotify [{\"level\":1,\"title\":\"On battery\",\"message\":\"AC power lost\"}]");
        assertTrue(FxTestSupport.WaitFor(() -> Window.getWindows().stream().anyMatch(w -> w instanceof Popup)));
        FxTestSupport.OnFx(() -> {
            Popup popup = (Popup) Window.getWindows().stream().filter(w -> w instanceof Popup).findFirst().get();
            Parent content = (Parent) popup.getContent().get(0);
            assertTrue(content.lookup(".PopupHeaderWarning") != null);
            assertEquals("On battery", ((Label) content.lookup("#lblHeader")).getText());
            assertEquals("AC power lost", ((Label) content.lookup("#lblMessage")).getText());
            content.lookup(".WindowButton").getOnMouseClicked().handle(null);
            return null;
        });
        assertTrue(FxTestSupport.WaitFor(() -> Window.getWindows().stream().noneMatch(w -> w instanceof Popup)));

        Send("UpsConnectionStatusNotify [2]");
        assertTrue(FxTestSupport.WaitFor(() -> home.lblUnableToConnect.isVisible() && "Unknown model".equals(home.lblModelValue.getText())));
    }

    @Test
    void eventLogUpdateReloadsTheOpenEventLog() throws Exception {
        Path eventLog = FxTestSupport.LogsFolder.resolve("EventLog_GXT51500_HOME-1.log");
        Files.writeString(eventLog, "2026-12-01 10:00, 1, x, Information, Monitoring started\n");
        assertTrue(FxTestSupport.WaitFor(() -> "GXT5 1500".equals(home.lblModelValue.getText())));
        FxTestSupport.OnFx(() -> {
            home.hboxLogs.getOnMouseClicked().handle(null);
            assertEquals(1, Main.LogsController.tblEventLog.getItems().size());
            return null;
        });

        Files.writeString(eventLog, "2026-12-01 10:05, 1, x, Critical, On battery\n", StandardOpenOption.APPEND);
        Send("UpsEventLogUpdate []");
        assertTrue(FxTestSupport.WaitFor(() -> Main.LogsController.tblEventLog.getItems().size() == 2
                && "On battery".equals(((EventLogItem) Main.LogsController.tblEventLog.getItems().get(0)).getMessage())));
        FxTestSupport.OnFx(() -> {
            window.NavigateToPage(MainWindowController.NavigationPages.Home);
            return null;
        });
    }
}
