/*
 * One day's scheduled time: a day, two flags, an hour and a minute, each stored as its own XML
 * element, plus a method that builds a cron-style string from them. A new instance is Sunday, with
 * both flags false and a time of 00:00.
 */
package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class DayOfWeekScheduleConfigItem {

    @XmlElement(name = "DayOfWeek")
    private DayOfWeek dayOfWeek = DayOfWeek.Sunday;

    @XmlElement(name = "Enabled")
    private boolean Enabled;

    @XmlElement(name = "RepeatEnabled")
    private boolean RepeatEnabled;

    @XmlElement(name = "Hours")
    private short Hours;

    @XmlElement(name = "Minutes")
    private short Minutes;

    public final DayOfWeek getDayOfWeek() {
        return this.dayOfWeek;
    }
    public final void setDayOfWeek(DayOfWeek value) {
        this.dayOfWeek = value;
    }

    public final boolean getEnabled() {
        return this.Enabled;
    }
    public final void setEnabled(boolean value) {
        this.Enabled = value;
    }

    public final boolean getRepeatEnabled() {
        return this.RepeatEnabled;
    }
    public final void setRepeatEnabled(boolean value) {
        this.RepeatEnabled = value;
    }

    public final short getHours() {
        return this.Hours;
    }
    public final void setHours(short value) {
        this.Hours = value;
    }
    /**
     * Narrows through shortValue, so a value outside the short range wraps (70000 becomes 4464),
     * and a null argument throws.
     */
    public final void setHours(Integer value) {
        this.Hours = value.shortValue();
    }

    public final short getMinutes() {
        return this.Minutes;
    }
    public final void setMinutes(short value) {
        Minutes = value;
    }
    /**
     * Parses decimal text; text that is not a number or lies outside the short range throws
     * NumberFormatException.
     */
    public final void setMinutes(String value) {
        Minutes = Short.parseShort(value);
    }

    /**
     * Produces six fields: second 0, the minute, the hour, '?' for day of month, '*' for month,
     * and the first three characters of the day's text. For example, minutes 30, hours 6 and a day
     * whose text is Monday give "0 30 6 ? * Mon". Hours and minutes are not range-checked.
     */
    public final String getCronExpression(){
        String cronTemplate = "0 %1$s %2$s ? * %3$s";
        //TODO:what is the format for this
        //TODO: make sure interval is good..
        
        return String.format(cronTemplate, this.getMinutes(), this.getHours(), this.getDayOfWeek().toString().substring(0, 3));
    }
}
