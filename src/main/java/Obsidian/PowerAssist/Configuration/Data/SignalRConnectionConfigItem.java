package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The SignalR Connection Settings configuration group
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SignalRConnectionConfigItem
{
    /**
     * The default uses the same port, 8210, as the REST endpoint default but names localhost and a
     * hub path. Nothing in this class links the two values.
     */
    public SignalRConnectionConfigItem()
    {
        this.setMonitoringServiceSignalREpa("http://localhost:8210/UpsMessageHub");
    }


    //region <Fields>

    /**
     * The IPAddress and Port to listen on for the Monitoring Service Data Transmission service.
     * This is used by connecting clients to listen for events sent from the server such as connecting and disconnecting, etc.
     */
    @XmlElement(name = "MonitoringServiceSignalREpa")
    private String MonitoringServiceSignalREpa;

    //endregion


    //region <Properties>

    /**
     * The IPAddress and Port to listen on for the Monitoring Service Data Transmission service.
     * This is used by connecting clients to listen for events sent from the server such as connecting and disconnecting, etc.
     */
    public final String getMonitoringServiceSignalREpa() {
        return MonitoringServiceSignalREpa;
    }
    /**
     * Stored as given; no URL parsing or null check happens here.
     */
    public final void setMonitoringServiceSignalREpa(String value) {
        MonitoringServiceSignalREpa = value;
    }

    //endregion
}
