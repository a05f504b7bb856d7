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
        // One-based counter; every access subtracts one, so indices run 0 to length - 1.
        for (int ct = 1; ct <= this.getDaysOfWeek().getItems().length; ct += 1)
        {
            // Compared with ==, not equals().
            if (this.getDaysOfWeek().getItems()[ct - 1].getDayOfWeek() == index)
            {
                return this.getDaysOfWeek().getItems()[ct - 1];
            }
        }

        return null;
    }

    //endregion
}
