package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The UPS Status Polling Interval configuration group
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UpsPollingConfigItem
{
    /**
     * Defaults: poll every 5 seconds and retry a lost connection 5 times. Neither setter rejects
     * zero or negative values.
     */
    public UpsPollingConfigItem()
    {
        this.setStatusPollingIntervalInSeconds(5);
        this.setConnectionRetryCount(5);
    }


    //region <Fields>

    /**
     * The number of seconds to wait before polling the UPS for its status
     */
    @XmlElement(name = "StatusPollingIntervalInSeconds")
    private int StatusPollingIntervalInSeconds;

    /**
     * The number of times to retry connecting to a disconnected UPS
     */
    @XmlElement(name = "ConnectionRetryCount")
    private int ConnectionRetryCount;

    //endregion


    //region <Properties>

    /**
     * The number of seconds to wait before polling the UPS for its status
     */
    public final int getStatusPollingIntervalInSeconds() {
        return StatusPollingIntervalInSeconds;
    }
    /**
     * Stored as whole seconds; no lower bound is enforced here, so 0 is accepted.
     */
    public final void setStatusPollingIntervalInSeconds(int value) {
        StatusPollingIntervalInSeconds = value;
    }

    /**
     * The number of times to retry connecting to a disconnected UPS
     */
    public final int getConnectionRetryCount() {
        return ConnectionRetryCount;
    }
    public final void setConnectionRetryCount(int value) {
        ConnectionRetryCount = value;
    }

    //endregion
}
