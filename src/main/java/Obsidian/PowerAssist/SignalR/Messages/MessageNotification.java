/*
 * Carries a notification: its type and severity level as integers, plus a title and message text,
 * with the level enum numbered by its ordinal.
 */
package Obsidian.PowerAssist.SignalR.Messages;

public class MessageNotification {
    public enum NotificationLevel{
Information,Warning,Critical;
public static final int SIZE = Integer.SIZE;

  public int getValue(){
    return this.ordinal();
  }

  /**
   * Indexes values() by ordinal, so 2 gives Critical; a value below 0 or above 2 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static NotificationLevel forValue(int value) {
    return values()[value];
  }
}
    public  Integer messageNotificationType;

    public  Integer level;

    public  String title;

    public  String message;
}
