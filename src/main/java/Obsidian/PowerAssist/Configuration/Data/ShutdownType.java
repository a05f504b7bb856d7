package Obsidian.PowerAssist.Configuration.Data;

/**
 * Ordinals are the numeric values; reordering changes forValue results.
 */
public enum ShutdownType
{
    BatteryTimeRemaining,
    BatteryCapacity,
    AfterXMinutes,
    Immediately;

    public static final int SIZE = Integer.SIZE;

    public int getValue()
    {
        return this.ordinal();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for values outside 0..3.
     */
    public static ShutdownType forValue(int value)
    {
        return values()[value];
    }
}
