/*
 * Root of the configuration that ConfigurationClient writes to and reads from
 * PowerAssist-config.xml with JAXB. Each section is a child object under its own element name.
 * Field access means JAXB reads and writes the fields directly and skips the accessors. The
 * no-argument constructor fills every section except the culture name with a fresh default object,
 * so a newly written file is complete, and a section missing from a loaded file keeps its default.
 */
package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root element name must match the file's top-level tag; otherwise unmarshalling fails and the
 * client falls back to a default ConfigurationData.
 */
@XmlRootElement(name = "ConfigurationData")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigurationData {

    @XmlElement(name = "SignalRConnection")
    private SignalRConnectionConfigItem SignalRConnection;



    @XmlElement(name = "ServerConnection")
    private ServerConnectionConfigItem ServerConnection;

    @XmlElement(name = "UpsPolling")
    private UpsPollingConfigItem UpsPolling;

    @XmlElement(name = "Email")
    private EmailConfigItem Email;

    @XmlElement(name = "Shutdown")
    private ShutdownConfigItem Shutdown;

    @XmlElement(name = "DataLogFile")
    private DataLogFileConfigItem DataLogFile;

    /**
     * The diagnostic and event logs share one settings type, while the data log uses a subtype
     * that adds an interval.
     */
    @XmlElement(name = "DiagnosticLogFile")
    private LogFileConfigItem DiagnosticLogFile;

    @XmlElement(name = "EventLogFile")
    private LogFileConfigItem EventLogFile;

    /**
     * Left null by the constructor, so no element is written for it by default; Main applies a
     * culture override only when this is not null.
     */
    @XmlElement(name = "OverrideCultureName")
    private String OverrideCultureName;

    @XmlElement(name = "ScheduledShutdown")
    private ScheduledShutdownConfigItem ScheduledShutdown;

    public final SignalRConnectionConfigItem getSignalRConnection() {
        return SignalRConnection;
    }

    public final void setSignalRConnection(SignalRConnectionConfigItem value) {
        SignalRConnection = value;
    }

    public final ServerConnectionConfigItem getServerConnection() {
        return ServerConnection;
    }

    public final void setServerConnection(ServerConnectionConfigItem value) {
        ServerConnection = value;
    }

    public final UpsPollingConfigItem getUpsPolling() {
        return UpsPolling;
    }

    public final void setUpsPolling(UpsPollingConfigItem value) {
        UpsPolling = value;
    }

    public final EmailConfigItem getEmail() {
        return Email;
    }

    public final void setEmail(EmailConfigItem value) {
        Email = value;
    }

    public final ShutdownConfigItem getShutdown() {
        return Shutdown;
    }

    public final void setShutdown(ShutdownConfigItem value) {
        Shutdown = value;
    }

    public final DataLogFileConfigItem getDataLogFile() {
        return DataLogFile;
    }

    public final void setDataLogFile(DataLogFileConfigItem value) {
        DataLogFile = value;
    }

    public final LogFileConfigItem getDiagnosticLogFile() {
        return DiagnosticLogFile;
    }

    public final void setDiagnosticLogFile(LogFileConfigItem value) {
        DiagnosticLogFile = value;
    }


    public final LogFileConfigItem getEventLogFile() {
        return EventLogFile;
    }
    public final void setEventLogFile(LogFileConfigItem value) {
        EventLogFile = value;
    }

    public final String getOverrideCultureName() {
        return OverrideCultureName;
    }
    public final void setOverrideCultureName(String value) {
        OverrideCultureName = value;
    }

    public final ScheduledShutdownConfigItem getScheduledShutdown() {
        return ScheduledShutdown;
    }

    public final void setScheduledShutdown(ScheduledShutdownConfigItem value) {
        ScheduledShutdown = value;
    }

    /**
     * Setters replace a whole section object, and getters hand out that same object, so changes
     * made through a getter are what the client's Save writes out.
     */
    public ConfigurationData()
    {
        setSignalRConnection(new SignalRConnectionConfigItem());
        setServerConnection( new ServerConnectionConfigItem());
        setUpsPolling( new UpsPollingConfigItem());
        setEmail(new EmailConfigItem());
        setShutdown(new ShutdownConfigItem());
        setDataLogFile(new DataLogFileConfigItem());
        setDiagnosticLogFile(new LogFileConfigItem());
        setEventLogFile(new LogFileConfigItem());
        setScheduledShutdown(new ScheduledShutdownConfigItem());
    }
}
