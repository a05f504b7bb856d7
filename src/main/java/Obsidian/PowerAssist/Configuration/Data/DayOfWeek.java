package Obsidian.PowerAssist.Configuration.Data;

/**
 * Sunday must remain first: DayOfWeekScheduleConfigItem takes values()[0] as its default, and
 * getCronExpression uses the first three letters of each name.
 */
public enum DayOfWeek
{
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday
}
