package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class ShutdownConfigItem
{
    /**
     * Defaults: Battery Time Remaining trigger, 20 minutes, 20 percent, 1 minute.
     */
    public ShutdownConfigItem()
    {
        this.setShutdownType(ShutdownType.BatteryTimeRemaining);
        // All three thresholds are stored whatever ShutdownType is selected, so switching type
        // keeps the other values.
        this.setBatteryTimeRemainingMinutes(20);
        // The setter does not limit this to 0..100.
        this.setBatteryCapacityPercent(20);
        this.setAfterXMinutes(1);
    }


    //region <Fields>

    /**
     * The type of UPS Shutdown to use during a power outage
     */
    @XmlElement(name = "ShutdownType")
    private ShutdownType Type;

    /**
     * The Estimated amout of time remaining before the UPS shuts down by the Battery Time Remaining Shutdown trigger
     */
    @XmlElement(name = "BatteryTimeRemainingMinutes")
    private int BatteryTimeRemainingMinutes;

    /**
     * The percent of the battery remaining before the UPS shuts down by the Battery Capacity Shutdown trigger
     */
    @XmlElement(name = "BatteryCapacityPercent")
    private int BatteryCapacityPercent;

    /**
     * The number of minutes that should pass before the UPS shuts down by the After X Minutes shutdown trigger
     */
    @XmlElement(name = "AfterXMinutes")
    private int AfterXMinutes;

    //endregion


    //region <Properties>

    /**
     * The type of UPS Shutdown to use during a power outage
     */
    public final ShutdownType getShutdownType() {
        return Type;
    }
    public final void setShutdownType(ShutdownType value) {
        Type = value;
    }

    /**
     * The Estimated amout of time remaining before the UPS shuts down by the Battery Time Remaining Shutdown trigger
     */
    public final int getBatteryTimeRemainingMinutes() {
        return BatteryTimeRemainingMinutes;
    }
    public final void setBatteryTimeRemainingMinutes(int value) {
        BatteryTimeRemainingMinutes = value;
    }

    /**
     * The percent of the battery remaining before the UPS shuts down by the Battery Capacity Shutdown trigger
     */
    public final int getBatteryCapacityPercent() {
        return BatteryCapacityPercent;
    }
    public final void setBatteryCapacityPercent(int value) {
        BatteryCapacityPercent = value;
    }

    /**
     * The number of minutes that should pass before the UPS shuts down by the After X Minutes shutdown trigger
     */
    public final int getAfterXMinutes() {
        return AfterXMinutes;
    }
    public final void setAfterXMinutes(int value) {
        AfterXMinutes = value;
    }

    //endregion
}
