package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Email Options from the Notifications Page
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailConfigItem
{
    /**
     * Defaults nested groups so a fresh instance never returns null from their getters. When JAXB
     * unmarshals, it runs this constructor first, so any element missing from the file keeps these
     * defaults.
     */
    public EmailConfigItem()
    {
        this.setEmailRecipients(new EmailRecipientsGroupConfigItem());
        this.setServerConfiguration(new EmailServerConfiguration());
        // No range check is made here or in the setter; any int, including negatives or values
        // over 100, is stored as given.
        this.setLowBatteryAlertPercentage(20);
        // Unlike the integers set here, the alert flags are left at false, so every email alert
        // starts disabled.
        this.setDelayInSecondsBeforeSendingEmail(5);
    }


    //region <Fields>

    /**
     * The Sender Name for Outgoing Email Alerts
     */
    @XmlElement(name = "SenderName")
    private String SenderName;

    /**
     * The Sender Email for Outgoing Email Alerts
     */
    @XmlElement(name = "SenderEmail")
    private String SenderEmail;

    /**
     * The Email Recipients for Notifications
     */
    @XmlElement(name = "EmailRecipients")
    private EmailRecipientsGroupConfigItem EmailRecipients;

    /**
     * Whether to enable email alert when the UPS goes on battery
     */
    @XmlElement(name = "EnableEmailAlertUpsOnBattery")
    private boolean EnableEmailAlertUpsOnBattery;

    /**
     * Whether to enable email alert when the battery is low
     */
    @XmlElement(name = "EnableEmailAlertLowBattery")
    private boolean EnableEmailAlertLowBattery;

    /**
     * What percentage to have the UPS battery charged at before sending out a Low Battery Alert
     */
    @XmlElement(name = "LowBatteryAlertPercentage")
    private int LowBatteryAlertPercentage;

    /**
     * The time in whole seconds to delay before sending an email notification
     */
    @XmlElement(name = "DelayInSecondsBeforeSendingEmail")
    private int DelayInSecondsBeforeSendingEmail;

    /**
     * Whether to enable email alert when the shutdown sequence begins
     */
    @XmlElement(name = "EnableEmailAlertShutdownBegins")
    private boolean EnableEmailAlertShutdownBegins;

    /**
     * The Email Server Settings to use when sending out alerts
     */
    @XmlElement(name = "ServerConfiguration")
    private EmailServerConfiguration ServerConfiguration;

    //endregion


    //region <Properties>

    /**
     * The Sender Name for Outgoing Email Alerts
     */
    public final String getSenderName() {
        return SenderName;
    }
    /**
     * None of these setters validate input; passing null to a group setter makes its getter return
     * null afterwards.
     */
    public final void setSenderName(String value) {
        SenderName = value;
    }

    /**
     * The Sender Email for Outgoing Email Alerts
     */
    public final String getSenderEmail() {
        return SenderEmail;
    }
    public final void setSenderEmail(String value) {
        SenderEmail = value;
    }

    /**
     * The Email Recipients for Notifications
     */
    public final EmailRecipientsGroupConfigItem getEmailRecipients() {
        return EmailRecipients;
    }
    public final void setEmailRecipients(EmailRecipientsGroupConfigItem value) {
        EmailRecipients = value;
    }

    /**
     * Whether to enable email alert when the UPS goes on battery
     */
    public final boolean getEnableEmailAlertUpsOnBattery() {
        return EnableEmailAlertUpsOnBattery;
    }
    public final void setEnableEmailAlertUpsOnBattery(boolean value) {
        EnableEmailAlertUpsOnBattery = value;
    }

    /**
     * Whether to enable email alert when the battery is low
     */
    public final boolean getEnableEmailAlertLowBattery() {
        return EnableEmailAlertLowBattery;
    }
    public final void setEnableEmailAlertLowBattery(boolean value) {
        EnableEmailAlertLowBattery = value;
    }

    /**
     * What percentage to have the UPS battery charged at before sending out a Low Battery Alert
     */
    public final int getLowBatteryAlertPercentage() {
        return LowBatteryAlertPercentage;
    }
    public final void setLowBatteryAlertPercentage(int value) {
        LowBatteryAlertPercentage = value;
    }

    /**
     * The time in whole seconds to delay before sending an email notification
     */
    public final int getDelayInSecondsBeforeSendingEmail() {
        return DelayInSecondsBeforeSendingEmail;
    }
    public final void setDelayInSecondsBeforeSendingEmail(int value) {
        DelayInSecondsBeforeSendingEmail = value;
    }

    /**
     * Whether to enable email alert when the shutdown sequence begins
     */
    public final boolean getEnableEmailAlertShutdownBegins() {
        return EnableEmailAlertShutdownBegins;
    }
    public final void setEnableEmailAlertShutdownBegins(boolean value) {
        EnableEmailAlertShutdownBegins = value;
    }

    /**
     * The Email Server Settings to use when sending out alerts
     */
    public final EmailServerConfiguration getServerConfiguration() {
        return ServerConfiguration;
    }
    public final void setServerConfiguration(EmailServerConfiguration value) {
        ServerConfiguration = value;
    }

    //endregion
}
