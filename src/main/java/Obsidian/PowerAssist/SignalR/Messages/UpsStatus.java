/*
 * Holds one reading of a UPS's state: where output power comes from, condition flags, and battery,
 * voltage, load and runtime figures.
 */
package Obsidian.PowerAssist.SignalR.Messages;

public class UpsStatus {
    public enum OutputSourceTypes {
        Normal, Battery, Bypass,
        Reducing,
        Boosting,
        ManualBypass,
        None,
        Standby,
        Unknown
    }

    /**
     * Starts at Unknown, so the source is not null unless it is set to null.
     */
    public OutputSourceTypes OutputSource = OutputSourceTypes.Unknown;
    /**
     * Boxed flags start as null until set, and unboxing a null one throws NullPointerException.
     */
    public Boolean isAcPresent;
    public Boolean belowRemainingCapacityLimit;
    public Boolean fullyCharged;
    public Boolean isInternalFailure;
    public Boolean isCharging;
    public Boolean isDischarging;
    public Boolean fullyDischarged;
    public Boolean needsReplacement;
    public Boolean voltageIsOutOfRange;
    public Boolean isOverload;
    public Boolean isUpsOn;
    public Boolean isShutDownImminent;

    /**
     * Readings also start as null rather than zero.
     */
    public Integer runTimeToEmptyInSeconds;
    public Integer delayBeforeRebootInSeconds;
    public Integer remainingCapacityInPercent;
    public Double batteryVoltage;
    public Double inputVoltage;
    public Double outputVoltage;
    public Integer percentLoad;
}
