package Obsidian.PowerAssist.Configuration.Data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The Server Connection Settings configuration group
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ServerConnectionConfigItem
{
    /**
     * Defaults: REST endpoint on port 8210, master offline limit 300 s (5 minutes), offline alert
     * after 60 s, network timeout 5 s.
     */
    public ServerConnectionConfigItem()
    {
        // The REST endpoint and MasterServerPort both default to 8210. Nothing here keeps them
        // consistent when one changes.
        this.setMonitoringServiceRestEpa("http://+:8210");
        // Leaves the master host name and the device ID null and all flags false. Master data
        // retrieval and shutdown-on-offline are therefore off until configured.
        this.setMasterPowerAssistOfflineMaxTimeInSeconds(300);
        // The default alert delay (60 s) is shorter than the offline limit (300 s), so the alert
        // time comes before the limit; no check enforces that order.
        this.setMasterPowerAssistOfflineNotifyDelayInSeconds(60);
        this.setNetworkTimeoutSeconds(5);
        // Stored as a String, so nothing here verifies that it is numeric or a valid port.
        this.setMasterServerPort("8210");
    }


    //region <Fields>

    /**
     * The IPAddress and Port to listen on for the Monitoring Service REST service
     */
    @XmlElement(name = "MonitoringServiceRestEpa")
    private String MonitoringServiceRestEpa;

    /**
     * Whether to connect to a master PowerAssist instance and get it's data, or not to do this
     */
    @XmlElement(name = "GetDataFromMasterPowerAssist")
    private boolean GetDataFromMasterPowerAssist;

    /**
     * The host name or ip address of the master PowerAssist Server
     */
    @XmlElement(name = "MasterServerHostName")
    private String MasterServerHostName;

    /**
     * The port number of the master PowerAssist Server REST Service
     */
    @XmlElement(name = "MasterServerPort")
    private String MasterServerPort;

    /**
     * Whether the UPS should shutdown if the Master PowerAssist instance is offline
     */
    @XmlElement(name = "ShutdownIfMasterPowerAssistIsOffline")
    private boolean ShutdownIfMasterPowerAssistIsOffline;

    /**
     * The maximum time that this server cannot communicate with the master PowerAssist Service
     */
    @XmlElement(name = "MasterPowerAssistOfflineMaxTimeInSeconds")
    private int MasterPowerAssistOfflineMaxTimeInSeconds;

    /**
     * The number of seconds to wait before alerting its not able to communicate to the master
     */
    @XmlElement(name = "MasterPowerAssistOfflineNotifyDelayInSeconds")
    private int MasterPowerAssistOfflineNotifyDelayInSeconds;

    /**
     * Whether to integrate with other Vertiv Software products such as Liebert Power Assist, etc
     */
    @XmlElement(name = "IntegrateWithOtherVertivSoftware")
    private boolean IntegrateWithOtherVertivSoftware;

    /**
     * The network timeout in seconds for the PowerAssist Master Communication
     */
    @XmlElement(name = "NetworkTimeoutSeconds")
    private int NetworkTimeoutSeconds;

    /**
     * The Vertiv Software Device ID for this Computer
     */
    @XmlElement(name = "VertivSoftwareDeviceId")
    private String VertivSoftwareDeviceId;

    //endregion


    //region <Properties>

    /**
     * The IPAddress and Port to listen on for the Monitoring Service REST service
     */
    public final String getMonitoringServiceRestEpa() {
        return MonitoringServiceRestEpa;
    }
    public final void setMonitoringServiceRestEpa(String value) {
        MonitoringServiceRestEpa = value;
    }

    /**
     * Whether to connect to a master PowerAssist instance and get it's data, or not to do this
     */
    public final boolean getGetDataFromMasterPowerAssist() {
        return GetDataFromMasterPowerAssist;
    }
    public final void setGetDataFromMasterPowerAssist(boolean value) {
        GetDataFromMasterPowerAssist = value;
    }

    /**
     * The host name or ip address of the master PowerAssist Server
     */
    public final String getMasterServerHostName() {
        return MasterServerHostName;
    }
    public final void setMasterServerHostName(String value) {
        MasterServerHostName = value;
    }

    /**
     * The port number of the master PowerAssist Server REST Service
     */
    public final String getMasterServerPort() {
        return MasterServerPort;
    }
    public final void setMasterServerPort(String value) {
        MasterServerPort = value;
    }

    /**
     * Whether the UPS should shutdown if the Master PowerAssist instance is offline
     */
    public final boolean getShutdownIfMasterPowerAssistIsOffline() {
        return ShutdownIfMasterPowerAssistIsOffline;
    }
    public final void setShutdownIfMasterPowerAssistIsOffline(boolean value) {
        ShutdownIfMasterPowerAssistIsOffline = value;
    }

    /**
     * The maximum time that this server cannot communicate with the master PowerAssist Service
     */
    public final int getMasterPowerAssistOfflineMaxTimeInSeconds() {
        return MasterPowerAssistOfflineMaxTimeInSeconds;
    }
    public final void setMasterPowerAssistOfflineMaxTimeInSeconds(int value) {
        MasterPowerAssistOfflineMaxTimeInSeconds = value;
    }

    /**
     * The number of seconds to wait before alerting its not able to communicate to the master
     */
    public final int getMasterPowerAssistOfflineNotifyDelayInSeconds() {
        return MasterPowerAssistOfflineNotifyDelayInSeconds;
    }
    public final void setMasterPowerAssistOfflineNotifyDelayInSeconds(int value) {
        MasterPowerAssistOfflineNotifyDelayInSeconds = value;
    }

    /**
     * Whether to integrate with other Vertiv Software products such as Liebert Power Assist, etc
     */
    public final boolean getIntegrateWithOtherVertivSoftware() {
        return IntegrateWithOtherVertivSoftware;
    }
    public final void setIntegrateWithOtherVertivSoftware(boolean value) {
        IntegrateWithOtherVertivSoftware = value;
    }

    /**
     * The network timeout in seconds for the PowerAssist Master Communication
     */
    public final int getNetworkTimeoutSeconds() {
        return NetworkTimeoutSeconds;
    }
    /**
     * Accepts any int, including zero or negatives; no check is made here.
     */
    public final void setNetworkTimeoutSeconds(int value) {
        NetworkTimeoutSeconds = value;
    }

    /**
     * The Vertiv Software Device ID for this Computer
     */
    public final String getVertivSoftwareDeviceId() {
        return VertivSoftwareDeviceId;
    }
    public final void setVertivSoftwareDeviceId(String value) {
        VertivSoftwareDeviceId = value;
    }

    //endregion
}
