package Obsidian.PowerAssist.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.FxTestSupport;
import Obsidian.PowerAssist.SignalR.Messages.UpsDeviceInformation;
import Obsidian.PowerAssist.SignalR.Messages.UpsStatus;

import org.junit.jupiter.api.Test;

class UpsDataTest {

    private static UpsData Update(UpsStatus status) throws Exception {
        UpsDeviceInformation device = new UpsDeviceInformation();
        device.upsUniqueIdentifier = "RULES-1";
        device.status = status;
        UpsData data = new UpsData();
        data.UpdateFrom(device);
        // UpdateFrom posts its changes to the FX thread; this call runs after them.
        FxTestSupport.OnFx(() -> null);
        return data;
    }

    private static UpsStatus Status(Boolean isUpsOn, Boolean isAcPresent) {
        UpsStatus status = new UpsStatus();
        status.isUpsOn = isUpsOn;
        status.isAcPresent = isAcPresent;
        return status;
    }

    @Test
    void upsStatusFollowsPowerOutputSourceAndFaults() throws Exception {
        FxTestSupport.Start();
        UpsData normal = Update(Status(true, true));
        assertEquals("Normal", normal.upsStatusProperty().get());
        assertTrue(normal.upsStatusIsNormalProperty().get() && !normal.upsStatusIsCriticalProperty().get());

        UpsStatus bypass = Status(true, true);
        bypass.OutputSource = UpsStatus.OutputSourceTypes.Bypass;
        assertEquals("Alarm", Update(bypass).upsStatusProperty().get());

        UpsStatus overload = Status(true, true);
        overload.isOverload = true;
        assertTrue(Update(overload).upsStatusIsCriticalProperty().get());

        UpsData unknown = Update(Status(null, true));
        assertEquals("Unknown", unknown.upsStatusProperty().get());
        assertTrue(unknown.upsStatusIsCriticalProperty().get());
    }

    @Test
    void batteryStatusPutsReplacementFirstAndShowsUnknownValues() throws Exception {
        FxTestSupport.Start();
        UpsStatus worn = Status(true, false);
        worn.needsReplacement = true;
        worn.isCharging = true;
        UpsData data = Update(worn);
        assertEquals("Battery needs to be replaced", data.batteryStatusProperty().get());
        assertTrue(data.batteryStatusIsAlarmProperty().get() && !data.batteryStatusIsNormalProperty().get());
        assertEquals("On battery power", data.powerSourceLongProperty().get());
        assertEquals("--%", data.batteryChargeProperty().get());
        assertEquals("-- V", data.outputVoltageProperty().get());

        UpsStatus charging = Status(true, true);
        charging.isCharging = true;
        assertTrue(Update(charging).batteryStatusIsNormalProperty().get());

        // A status without the AC flag counts as on battery, and the other values still show.
        UpsStatus noAcFlag = Status(true, null);
        noAcFlag.remainingCapacityInPercent = 80;
        UpsData withoutAcFlag = Update(noAcFlag);
        assertEquals("Battery", withoutAcFlag.powerSourceProperty().get());
        assertEquals("80%", withoutAcFlag.batteryChargeProperty().get());
    }
}
