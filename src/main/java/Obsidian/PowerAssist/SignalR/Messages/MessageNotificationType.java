/*
 * Lists the kinds of UPS, connection and shutdown events a notification can report, each numbered
 * by its declaration ordinal.
 */
package Obsidian.PowerAssist.SignalR.Messages;

public enum MessageNotificationType{
        OnBatteryPower,
        AcPowerRestored,
        UnableToConnectToUps,
        RetryCountExceeded,
        PercentageToShutdownChanged,
        MinutesToShutdownChanged,
        RuntimeToEmptyInMinutesChanged,
        UpsConnectionEstablished,
        UnableToConnectToMasterServer,
        NoHeartbeatDetectedFromMaster,
        ScheduledShutdownTriggered,
        Monitoring;

        public static final int SIZE = Integer.SIZE;

        public int getValue() {
                return this.ordinal();
        }
/**
 * Reverses getValue by indexing values(), so 11 gives Monitoring; reordering or inserting
 * constants shifts every number after that point.
 */
public static MessageNotificationType forValue(int value) {
        return values()[value];
         }

        }
