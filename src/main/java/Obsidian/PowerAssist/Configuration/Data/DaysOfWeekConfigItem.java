/*
 * Weekly schedule holding one DayOfWeekScheduleConfigItem per day. The constructor builds seven of
 * them, Sunday through Saturday, each with that item's defaults: disabled, repeat off, 00:00.
 */
package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DaysOfWeekConfigItem {

    /**
     * Written as repeated DayOfWeekScheduleConfigItem elements with no wrapping element; nothing
     * here checks that a loaded array still holds seven days or keeps their order.
     */
    @XmlElement(name = "DayOfWeekScheduleConfigItem")
    private DayOfWeekScheduleConfigItem[] Items;

    /**
     * Returns the stored array itself, so edits to its elements change this object.
     */
    public final DayOfWeekScheduleConfigItem[] getItems() {
        return this.Items;
    }

    public final void setItems(DayOfWeekScheduleConfigItem[] value) {
        Items = value;
    }

    public DaysOfWeekConfigItem()
    {
        DayOfWeekScheduleConfigItem sunday = new DayOfWeekScheduleConfigItem();
        sunday.setDayOfWeek(DayOfWeek.Sunday);
        DayOfWeekScheduleConfigItem monday = new DayOfWeekScheduleConfigItem();
        monday.setDayOfWeek(DayOfWeek.Monday);
        DayOfWeekScheduleConfigItem tuesday = new DayOfWeekScheduleConfigItem();
        tuesday.setDayOfWeek(DayOfWeek.Tuesday);
        DayOfWeekScheduleConfigItem wednesday = new DayOfWeekScheduleConfigItem();
        wednesday.setDayOfWeek(DayOfWeek.Wednesday);
        DayOfWeekScheduleConfigItem thursday = new DayOfWeekScheduleConfigItem();
        thursday.setDayOfWeek(DayOfWeek.Thursday);
        DayOfWeekScheduleConfigItem friday = new DayOfWeekScheduleConfigItem();
        friday.setDayOfWeek(DayOfWeek.Friday);
        DayOfWeekScheduleConfigItem saturday = new DayOfWeekScheduleConfigItem();
        saturday.setDayOfWeek(DayOfWeek.Saturday);

        // This order is the array order and the order in which the days are written to XML.
        DayOfWeekScheduleConfigItem[] items = {sunday, monday, tuesday, wednesday, thursday, friday, saturday};
        setItems(items);
    }


}
