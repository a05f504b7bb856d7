/*
 * Data-log settings: the inherited log-file settings plus an integer interval in seconds, stored
 * as LogIntervalInSeconds. A new instance sets the interval to 30, which a file without that
 * element keeps; the setter accepts zero or negative values unchecked.
 */
package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DataLogFileConfigItem extends LogFileConfigItem {

    @XmlElement(name = "LogIntervalInSeconds")
    private int LogIntervalInSeconds;

    public DataLogFileConfigItem()
    {
        this.setLogIntervalInSeconds( 30 );
    }

    public final int getLogIntervalInSeconds() {
        return LogIntervalInSeconds;
    }

    public final void setLogIntervalInSeconds(int value) {
        LogIntervalInSeconds = value;
    }
}
