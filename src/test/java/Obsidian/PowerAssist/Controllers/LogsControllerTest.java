package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.Data.UpsDataHelper;
import Obsidian.PowerAssist.FxTestSupport;
import Obsidian.PowerAssist.Logging.Reading.DataLogItem;
import Obsidian.PowerAssist.Logging.Reading.EventLogItem;
import Obsidian.PowerAssist.SignalR.Messages.UpsDeviceInformation;
import Obsidian.PowerAssist.SignalR.Messages.UpsStatus;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

class LogsControllerTest {

    @Test
    void logsPageListsTheFilesOfTheUpsAndSavesItsSettings() throws Exception {
        FxTestSupport.Start();
        Files.writeString(FxTestSupport.LogsFolder.resolve("EventLog_SmartUPS1500_LOGS-1_20261201.log"),
                "2026-12-01 10:00, 1, x, Information, Monitoring started\n2026-12-01 10:05, 1, x, Critical, On battery\n");
        Files.writeString(FxTestSupport.LogsFolder.resolve("EventLog_OtherUPS_LOGS-1.log"), "2026-12-01 10:00, 1, x, Warning, Not this UPS\n");
        Files.writeString(FxTestSupport.LogsFolder.resolve("DataLog_SmartUPS1500_LOGS-1.log"), "2026-12-01 10:00, 1, x, Output voltage, 230, V\n");

        UpsDeviceInformation device = new UpsDeviceInformation();
        device.upsUniqueIdentifier = "LOGS-1";
        device.modelNumber = "Smart UPS 1500";
        device.status = new UpsStatus();
        device.status.isAcPresent = true;
        UpsDataHelper.UpsData1.UpdateFrom(device);

        LogsController logs = FxTestSupport.Load("/Logs.fxml");
        FxTestSupport.OnFx(() -> {
            logs.ShowUpsLog(0);
            return null;
        });
        FxTestSupport.OnFx(() -> {
            assertTrue(logs.tblEventLog.isVisible());
            assertEquals(2, logs.tblEventLog.getItems().size());
            assertEquals("On battery", ((EventLogItem) logs.tblEventLog.getItems().get(0)).getMessage());
            assertEquals("230", ((DataLogItem) logs.tblDataLog.getItems().get(0)).getReading());

            logs.spinMaxFileSize.getValueFactory().setValue(5);
            logs.cmbLogType.setValue(logs.cmbLogType.getItems().get(1));
            return null;
        });
        assertTrue(FxTestSupport.ConfigText().contains("<MaxFileSizeInBytes>5000000</MaxFileSizeInBytes>"));
        assertTrue(FxTestSupport.WaitFor(() -> logs.tblDataLog.isVisible() && logs.btnRefresh.isVisible()));

        Files.writeString(FxTestSupport.LogsFolder.resolve("DataLog_SmartUPS1500_LOGS-1.log"), "2026-12-01 10:01, 1, x, Load, 40, %\n", StandardOpenOption.APPEND);
        FxTestSupport.OnFx(() -> {
            logs.spinLogInterval.getValueFactory().setValue(60);
            logs.btnRefresh_Click(null);
            assertEquals(2, logs.tblDataLog.getItems().size());
            assertEquals("Load", ((DataLogItem) logs.tblDataLog.getItems().get(0)).getReadingType());
            return null;
        });
        assertTrue(FxTestSupport.ConfigText().contains("<LogIntervalInSeconds>60</LogIntervalInSeconds>"));
    }
}
