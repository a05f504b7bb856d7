/*
 * Writes sample log files into the test logs folder, points the first UPS slot at one device, and
 * checks what the logs page lists and saves. It also checks that outside edits to the
 * configuration still reach the page after a garbage collection, and that a missing folder reads
 * as no logs.
 */
package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.Data.UpsDataHelper;
import Obsidian.PowerAssist.FxTestSupport;
import Obsidian.PowerAssist.Logging.Reading.DataLogItem;
import Obsidian.PowerAssist.Logging.Reading.EventLogItem;
import Obsidian.PowerAssist.Logging.Reading.LogReader;
import Obsidian.PowerAssist.SignalR.Messages.UpsDeviceInformation;
import Obsidian.PowerAssist.SignalR.Messages.UpsStatus;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;

class LogsControllerTest {

    @Test
    void logsPageListsTheFilesOfTheUpsAndSavesItsSettings() throws Exception {
        FxTestSupport.Start();
        // The model "Smart UPS 1500" appears in the file names without spaces, followed by the
        // device identifier. Files for other models must be ignored.
        Files.writeString(FxTestSupport.LogsFolder.resolve("EventLog_SmartUPS1500_LOGS-1_20261201.log"),
                "2026-12-01 10:00, 1, x, Information, Monitoring started\n2026-12-01 10:05, 1, x, Critical, On battery\n");
        // A newer rolled file, whose last line has no message.
        Files.writeString(FxTestSupport.LogsFolder.resolve("EventLog_SmartUPS1500_LOGS-1_20261202.log"),
                "2026-12-02 09:00, 1, x, Information, Back on AC\n2026-12-02 09:05, 1, x, Warning\n");
        Files.writeString(FxTestSupport.LogsFolder.resolve("EventLog_OtherUPS_LOGS-1.log"), "2026-12-01 10:00, 1, x, Warning, Not this UPS\n");
        Files.writeString(FxTestSupport.LogsFolder.resolve("DataLog_SmartUPS1500_LOGS-1.log"), "2026-12-01 10:00, 1, x, Output voltage, 230, V\n");

        UpsDeviceInformation device = new UpsDeviceInformation();
        device.upsUniqueIdentifier = "LOGS-1";
        device.modelNumber = "Smart UPS 1500";
        device.status = new UpsStatus();
        device.status.isAcPresent = true;
        // Filling UpsData1 makes this device the one shown by ShowUpsLog(0).
        UpsDataHelper.UpsData1.UpdateFrom(device);

        LogsController logs = FxTestSupport.Load("/Logs.fxml");
        FxTestSupport.OnFx(() -> {
            logs.ShowUpsLog(0);
            return null;
        });
        FxTestSupport.OnFx(() -> {
            assertTrue(logs.tblEventLog.isVisible());
            // The two event files for this UPS hold 2 lines each, making 4 items; the OtherUPS
            // file adds none.
            assertEquals(4, logs.tblEventLog.getItems().size());
            // The entries are listed newest first across files. The 09:05 line, which has no
            // message field, comes first with a null message.
            assertEquals(null, ((EventLogItem) logs.tblEventLog.getItems().get(0)).getMessage());
            assertEquals("Back on AC", ((EventLogItem) logs.tblEventLog.getItems().get(1)).getMessage());
            assertEquals("On battery", ((EventLogItem) logs.tblEventLog.getItems().get(2)).getMessage());
            assertEquals("230", ((DataLogItem) logs.tblDataLog.getItems().get(0)).getReading());

            // A value of 5 is saved as 5000000 bytes, so this spinner counts millions of bytes.
            logs.spinMaxFileSize.getValueFactory().setValue(5);
            // The second log type shows the data table and the refresh button, which the following
            // wait checks.
            logs.cmbLogType.setValue(logs.cmbLogType.getItems().get(1));
            return null;
        });
        assertTrue(FxTestSupport.ConfigText().contains("<MaxFileSizeInBytes>5000000</MaxFileSizeInBytes>"));
        assertTrue(FxTestSupport.WaitFor(() -> logs.tblDataLog.isVisible() && logs.btnRefresh.isVisible()));

        // Appending a line without touching the page shows that the data table changes only when
        // refreshed.
        Files.writeString(FxTestSupport.LogsFolder.resolve("DataLog_SmartUPS1500_LOGS-1.log"), "2026-12-01 10:01, 1, x, Load, 40, %\n", StandardOpenOption.APPEND);
        FxTestSupport.OnFx(() -> {
            logs.spinLogInterval.getValueFactory().setValue(60);
            logs.btnRefresh_Click(null);
            // After the refresh, the new 10:01 reading sorts first, making 2 items.
            assertEquals(2, logs.tblDataLog.getItems().size());
            assertEquals("Load", ((DataLogItem) logs.tblDataLog.getItems().get(0)).getReadingType());
            return null;
        });
        assertTrue(FxTestSupport.ConfigText().contains("<LogIntervalInSeconds>60</LogIntervalInSeconds>"));

        // The spinners must still follow the configuration after a garbage collection.
        System.gc();
        Thread.sleep(2500);
        Files.writeString(FxTestSupport.ConfigFile, FxTestSupport.ConfigText()
                .replace("<LogIntervalInSeconds>60</LogIntervalInSeconds>", "<LogIntervalInSeconds>90</LogIntervalInSeconds>"));
        // The page must pick up the hand-edited interval from the file through the configuration
        // listener.
        assertTrue(FxTestSupport.WaitFor(() -> logs.spinLogInterval.getValue() == 90));
    }

    @Test
    void missingLogsFolderHoldsNoLogs() throws Exception {
        FxTestSupport.Start();
        // Reading from a folder that does not exist gives empty lists rather than an exception.
        // The finally block points the reader back for the other tests.
        LogReader.setup(FxTestSupport.LogsFolder.resolve("missing").toString());
        try {
            assertTrue(LogReader.ReadEventLog("Smart UPS 1500", "LOGS-1").isEmpty());
            assertTrue(LogReader.ReadDataLog("Smart UPS 1500", "LOGS-1").isEmpty());
        } finally {
            LogReader.setup(FxTestSupport.LogsFolder.toString());
        }
    }
}
