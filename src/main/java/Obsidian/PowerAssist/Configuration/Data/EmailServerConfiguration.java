package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Email Server Settings to use when sending out alerts
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EmailServerConfiguration
{
    /**
     * The defaults are SmtpConnectionType None, the standard port flag on, and port 587.
     */
    public EmailServerConfiguration()
    {
        this.setSmtpConnectionType(SmtpConnectionType.None);
        this.setUseStandardSmtpPort(true);
        // Port is stored even while UseStandardSmtpPort is true; this class never ties the two
        // together.
        this.setPort(587);
    }


    //region <Fields>

    /**
     * The SMTP Server settings
     */
    @XmlElement(name = "SmtpServer")
    private String SmtpServer;

    /**
     * The SMTP Connection Mechanism to use
     */
    @XmlElement(name = "SmtpConnectionType")
    private SmtpConnectionType ConnectionType;

    /**
     * Whether to use the standard SMTP Port or specify a custom port
     */
    @XmlElement(name = "UseStandardSmtpPort")
    private boolean UseStandardSmtpPort;

    /**
     * The SMTP Server Port
     */
    @XmlElement(name = "Port")
    private int Port;

    /**
     * Whether to use authentication or to not use authentication
     */
    @XmlElement(name = "UseAuthentication")
    private boolean UseAuthentication;

    /**
     * The Authentication account name
     */
    @XmlElement(name = "AuthenticationAccount")
    private String AuthenticationAccount;

    /**
     * The Authentication Password
     */
    @XmlElement(name = "AuthenticationPassword")
    private String AuthenticationPassword;

    //endregion


    //region <Properties>

    /**
     * The SMTP Server settings
     */
    public final String getSmtpServer() {
        return SmtpServer;
    }
    public final void setSmtpServer(String value) {
        SmtpServer = value;
    }

    /**
     * The SMTP Connection Mechanism to use
     */
    public final SmtpConnectionType getSmtpConnectionType() {
        return ConnectionType;
    }
    public final void setSmtpConnectionType(SmtpConnectionType value) {
        ConnectionType = value;
    }

    /**
     * Whether to use the standard SMTP Port or specify a custom port
     */
    public final boolean getUseStandardSmtpPort() {
        return UseStandardSmtpPort;
    }
    public final void setUseStandardSmtpPort(boolean value) {
        UseStandardSmtpPort = value;
    }

    /**
     * The SMTP Server Port
     */
    public final int getPort() {
        return Port;
    }
    public final void setPort(int value) {
        Port = value;
    }

    /**
     * Whether to use authentication or to not use authentication
     */
    public final boolean getUseAuthentication() {
        return UseAuthentication;
    }
    public final void setUseAuthentication(boolean value) {
        UseAuthentication = value;
    }

    /**
     * The Authentication account name
     */
    public final String getAuthenticationAccount() {
        return AuthenticationAccount;
    }
    public final void setAuthenticationAccount(String value) {
        AuthenticationAccount = value;
    }

    /**
     * The Authentication Password
     */
    public final String getAuthenticationPassword() {
        return AuthenticationPassword;
    }
    public final void setAuthenticationPassword(String value) {
        AuthenticationPassword = value;
    }

    //endregion
}
