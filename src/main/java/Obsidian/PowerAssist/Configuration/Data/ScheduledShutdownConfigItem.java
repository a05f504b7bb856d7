package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The days group is created by a field initializer, so getDaysOfWeek() is non-null until someone
 * sets it to null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ScheduledShutdownConfigItem
{
    //region <Fields>

    /**
     * The days of the week the schedule will be run on
     */
    @XmlElement(name = "DaysOfWeek")
    private DaysOfWeekConfigItem DaysOfWeek = new DaysOfWeekConfigItem();

    //endregion


    //region <Properties>

    /**
     * The days of the week the schedule will be run on
     */
    public final DaysOfWeekConfigItem getDaysOfWeek() {
        return DaysOfWeek;
    }
    public final void setDaysOfWeek(DaysOfWeekConfigItem value) {
        DaysOfWeek = value;
    }

    //endregion

    //region <Methods>

    /**
     * Gets the Schedule Configuration for a specific Day of the Week, or null if there is none
     */
    public DayOfWeekScheduleConfigItem getDayOfWeekConfig(DayOfWeek index)
    {
        for (int ct = 0; ct < this.getDaysOfWeek().getItems().length; ct++)
        {
            // Compared with ==, not equals().
            if (this.getDaysOfWeek().getItems()[ct].getDayOfWeek() == index)
            {
                return this.getDaysOfWeek().getItems()[ct];
            }
        }

        return null;
    }

    //endregion
}
