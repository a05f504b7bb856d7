/*
 * Identifies one UPS device by ids, model, serial, version, manufacturer and vendor, and holds its
 * current status.
 */
package Obsidian.PowerAssist.SignalR.Messages;

public class UpsDeviceInformation {
    public int upsId;
    public String upsUniqueIdentifier;
    public String modelNumber;
    public String serialNumber;
    public String version;
    public String manufacturer;
    public int vendorId;
    public UpsStatus status;
}
