/*
 * Log rolling intervals numbered by ordinal, so forValue(3) returns Day and reordering the
 * constants changes the numbers.
 */
package Obsidian.PowerAssist.Configuration.Data;

public enum RollingInterval
{
    Infinite,
    Year,
    Month,
    Day,
    Hour,
    Minute;

    public static final int SIZE = Integer.SIZE;

    public int getValue()
    {
        return this.ordinal();
    }

    public static RollingInterval forValue(int value)
    {
        return values()[value];
    }
}
