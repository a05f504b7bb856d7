package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Email Recipients for Email Notifications
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailRecipientsGroupConfigItem
{
    /**
     * Starts with an empty array rather than null, so a new group can be iterated without a null
     * check.
     */
    public EmailRecipientsGroupConfigItem()
    {
        this.setEmailAddresses(new String[0]);
    }


    //region <Fields>

    /**
     * The Email Addresses to recipient the email alerts being sent
     */
    @XmlElement(name = "string")
    private String[] EmailAddresses;

    //endregion


    //region <Properties>

    /**
     * The Email Addresses to recipient the email alerts being sent
     */
    public final String[] getEmailAddresses() {
        // Returns the stored array itself, so element changes made by a caller alter this
        // configuration.
        return EmailAddresses;
    }
    public final void setEmailAddresses(String[] value) {
        EmailAddresses = value;
    }

    //endregion
}
