/*
 * Checks the cron expression that one day's schedule produces.
 */
package Obsidian.PowerAssist.Configuration.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DayOfWeekScheduleConfigItemTest {

    @Test
    void cronExpressionHasMinuteHourAndDay() {
        DayOfWeekScheduleConfigItem item = new ScheduledShutdownConfigItem().getDayOfWeekConfig(DayOfWeek.Monday);
        item.setHours(Integer.valueOf(7));
        item.setMinutes("05");
        // The fields are seconds 0, minute 5 (the leading zero of "05" is dropped), hour 7, "?"
        // for any day of the month, "*" for every month, and "Mon" for the day.
        assertEquals("0 5 7 ? * Mon", item.getCronExpression());
    }
}
