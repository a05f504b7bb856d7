package Obsidian.PowerAssist.Configuration.Data;

/**
 * Ordinals are the numeric values; reordering changes forValue results.
 */
public enum SmtpConnectionType
{
    None,
    SSL,
    TLS;

    public static final int SIZE = Integer.SIZE;

    public int getValue()
    {
        return this.ordinal();
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for values outside 0..2.
     */
    public static SmtpConnectionType forValue(int value)
    {
        return values()[value];
    }
}
