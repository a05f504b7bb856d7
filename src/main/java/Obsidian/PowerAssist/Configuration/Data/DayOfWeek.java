/*
 * Lists the seven days from Sunday; each day's order gives its schedule grid row.
 */
package Obsidian.PowerAssist.Configuration.Data;

/**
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
