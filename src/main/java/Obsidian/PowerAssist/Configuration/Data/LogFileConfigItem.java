/*
 * Holds the logging settings as a JAXB bean whose private fields map directly to the XML elements
 * named in their annotations. The no-argument constructor sets the defaults, so any element
 * missing from the XML keeps that default value.
 */
package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Logging Options
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class LogFileConfigItem {
    public LogFileConfigItem() {
        // 3000000L bytes is about 3 MB per log file.
        this.setMaxFileSizeInBytes(3000000L);
        this.setRollingInterval(RollingInterval.Infinite);
        this.setRetainedFileCountLimit(50);
        this.setDataLogDelimiter(",");
    }

    //region Fields

    @XmlElement(name = "MaxFileSizeInBytes")
    private long MaxFileSizeInBytes;

    /**
     * The Java field is named Interval, but in XML it is read and written as RollingInterval, the
     * same name the accessors use.
     */
    @XmlElement(name = "RollingInterval")
    private RollingInterval Interval;

    @XmlElement(name = "RetainedFileCountLimit")
    private int RetainedFileCountLimit;

    /**
     * A single comma is the default separator between values in a data log line.
     */
    @XmlElement(name = "DataLogDelimiter")
    private String DataLogDelimiter;

    //endregion

    //region Properties

    public final long getMaxFileSizeInBytes() {
        return MaxFileSizeInBytes;
    }

    public final void setMaxFileSizeInBytes(long value) {
        MaxFileSizeInBytes = value;
    }

    public final RollingInterval getRollingInterval() {
        return Interval;
    }

    public final void setRollingInterval(RollingInterval value) {
        Interval = value;
    }

    public final int getRetainedFileCountLimit() {
        return RetainedFileCountLimit;
    }

    public final void setRetainedFileCountLimit(int value) {
        RetainedFileCountLimit = value;
    }

    public final String getDataLogDelimiter() {
        return DataLogDelimiter;
    }

    public final void setDataLogDelimiter(String value) {
        DataLogDelimiter = value;
    }

    //endregion
}
