package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.FxTestSupport;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SettingsControllerTest {

    @Test
    void shutdownConditionIsSavedAndHandEditsShowOnThePage() throws Exception {
        FxTestSupport.Start();
        SettingsController settings = FxTestSupport.Load("/Settings.fxml");

        FxTestSupport.OnFx(() -> {
            settings.radioAfter.setSelected(true);
            settings.spinAfterXMinutes.getValueFactory().setValue(7);
            return null;
        });
        assertTrue(FxTestSupport.ConfigText().contains("<ShutdownType>AfterXMinutes</ShutdownType>"));
        assertTrue(FxTestSupport.ConfigText().contains("<AfterXMinutes>7</AfterXMinutes>"));

        // The spinners must still follow the configuration after a garbage collection, and an
        // emptied file must not stop the reloads.
        System.gc();
        Thread.sleep(2500);
        String saved = FxTestSupport.ConfigText();
        Files.writeString(FxTestSupport.ConfigFile, "");
        Thread.sleep(2500);
        Files.writeString(FxTestSupport.ConfigFile, saved
                .replace("<ShutdownType>AfterXMinutes</ShutdownType>", "<ShutdownType>BatteryCapacity</ShutdownType>")
                .replaceFirst("<BatteryCapacityPercent>\\d+</BatteryCapacityPercent>", "<BatteryCapacityPercent>42</BatteryCapacityPercent>"));

        assertTrue(FxTestSupport.WaitFor(() -> settings.radioBatteryCapacity.isSelected() && settings.spinBatteryCapacity.getValue() == 42));
        // Showing the edit must not write the older values of the page back.
        Thread.sleep(500);
        assertTrue(FxTestSupport.ConfigText().contains("<BatteryCapacityPercent>42</BatteryCapacityPercent>"));
    }
}
