/*
 * Keeps one SignalR hub connection to the monitoring service and routes its messages into two
 * shared UpsData instances and to registered listeners. InitializeSignalR registers the handlers
 * and then runs the closed callback itself, so the first connect and every reconnect share one
 * path. That path clears both UPS views, then retries start on a daemon thread until it connects.
 * shutdownSignalR needs InitializeSignalR to have run first.
 */
package Obsidian.PowerAssist.Data;

import Obsidian.PowerAssist.Logging.LoggingHelper;
import Obsidian.PowerAssist.Main;
import Obsidian.PowerAssist.SignalR.Messages.MessageNotification;
import Obsidian.PowerAssist.SignalR.Messages.MessageNotificationType;
import Obsidian.PowerAssist.SignalR.Messages.UpsDeviceInformation;

import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.OnClosedCallback;

import javafx.application.Platform;

import java.util.ArrayList;
import java.util.List;

public class UpsDataHelper {
    /**
     * Listeners in both lists are called synchronously on whichever thread runs the dispatching
     * handler.
     */
    private static List<UpsConnectionsChangedListener> connectionsChangedListeners = new ArrayList<UpsConnectionsChangedListener>();

    public static void addUpsConnectionsChangedListener(UpsConnectionsChangedListener toAdd){
        connectionsChangedListeners.add(toAdd);
    }

    public interface UpsConnectionsChangedListener {
        void upsConnectionsChanged();
    }

    private static List<UpsMessageNotifyListener> messageNotifyListeners = new ArrayList<UpsMessageNotifyListener>();

    public static void addUpsMessageNotifyListener(UpsMessageNotifyListener toAdd){
        messageNotifyListeners.add(toAdd);
    }

    public interface UpsMessageNotifyListener {
        void upsMessageNotify(MessageNotification.NotificationLevel level, String title, String message);
    }

    static boolean shutdownInitiated = false;
    public static HubConnection signalRHubConnection;

    public static void shutdownSignalR()
    {
        System.out.println("Stopping SignalR");
        // Setting the flag before stop makes the closed callback that stop triggers return instead
        // of starting a reconnect thread.
        shutdownInitiated = true;
        signalRHubConnection.stop();
    }

    public static void InitializeSignalR()
    {
        signalRHubConnection = HubConnectionBuilder.create(Main.configurationClient.getConfiguration().getSignalRConnection().getMonitoringServiceSignalREpa()).build();

        signalRHubConnection.onClosed(SignalROnClosedCallback);

        signalRHubConnection.on("UpsInformationNotify", message -> OnUpsInformationNotify(message), UpsDeviceInformation[].class);
        signalRHubConnection.on("MessageNotify", message-> OnUpsMessageNotify(message), MessageNotification.class);
        signalRHubConnection.on("UpsEventLogUpdate", () -> OnUpsEventLogUpdate());
        signalRHubConnection.on("UpsConnectionStatusNotify", message -> OnUpsConnectionStatusNotify(message), Integer.class);

        // Calling the closed callback directly performs the first connect; the handlers are
        // registered beforehand, so messages arriving right after connecting reach them.
        SignalROnClosedCallback.invoke(null);
    }

    static OnClosedCallback SignalROnClosedCallback = new OnClosedCallback() {
        @Override
        public void invoke(Exception e) {
            if(shutdownInitiated)
                return;

            UpdateUpsDatas(new UpsDeviceInformation[0]);

            Thread signalRThread = new Thread("signalR")
            {
                @Override
                public void run()
                {
                    int reconnectCt = 0;
                    // Each pass blocks in start until it succeeds or throws; a failure is caught
                    // and followed by a 2000 ms wait before the next try.
                    while (signalRHubConnection.getConnectionState() != HubConnectionState.CONNECTED)
                    {
                        if(shutdownInitiated)
                            return;

                        reconnectCt++;
                        try
                        {
                            System.out.println("Thread: " + this.getName() + " running");
                            signalRHubConnection.start().blockingAwait();
                        }
                        catch (Exception exc)
                        {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            };
            // A daemon thread still retrying does not keep the JVM alive at exit.
            signalRThread.setDaemon(true);
            signalRThread.start();
        }
    };

    private static void OnUpsInformationNotify(UpsDeviceInformation[] upsDeviceInformations)
    {
        try {
            UpdateUpsDatas(upsDeviceInformations);
        }
        catch (Exception exc) {
            LoggingHelper.LogException(exc);
        }
    }

    private static void OnUpsEventLogUpdate()
    {
        Platform.runLater(() -> Main.LogsController.ReloadEventLog());
    }

    private static void OnUpsMessageNotify(MessageNotification message)
    {
        try {
            for (UpsMessageNotifyListener l : messageNotifyListeners)
            {
                l.upsMessageNotify(MessageNotification.NotificationLevel.forValue(message.level), message.title, message.message);
            }
        } catch (Exception exc) {
            LoggingHelper.LogException(exc);
        }
    }

    private static void OnUpsConnectionStatusNotify(Integer notificationType)
    {
        try
        {
            if(notificationType == null)
                return;

            // Only UnableToConnectToUps has an effect: it clears both views as if an empty
            // information array had arrived.
            MessageNotificationType messageNotificationType = MessageNotificationType.forValue(notificationType);
            if (messageNotificationType == MessageNotificationType.UnableToConnectToUps)
            {
                UpdateUpsDatas(new UpsDeviceInformation[0]);
            }
        }
        catch (Exception exc)
        {
            LoggingHelper.LogException(exc);
        }
    }

    public static UpsData UpsData1 = new UpsData();

    public static UpsData UpsData2 = new UpsData();

    public static Boolean getIsMultipleUpses()
    {
        // Because the identifier changes on the calling thread, this is already current when
        // connections-changed listeners run, even while UpsData2's property updates are still
        // queued.
        return UpsData2.getUpsUniqueIdentifier() != null;
    }

    private static void UpdateUpsDatas(UpsDeviceInformation[] upsDeviceInformations)
    {
        if(upsDeviceInformations.length >= 1)
        {
            UpsData1.UpdateFrom(upsDeviceInformations[0]);
        }
        else
        {
            UpsData1.Clear();
        }

        Boolean throwEvent = false;

        if(upsDeviceInformations.length >= 2)
        {
            // The event fires only when the second slot changes: [A] then [A, B] fires, [A, B]
            // then [A, C] does not, and [A, B] then [A] fires from the else branch. The identifier
            // must be read before UpdateFrom or Clear overwrites it.
            throwEvent = UpsData2.getUpsUniqueIdentifier() == null && upsDeviceInformations[1].upsUniqueIdentifier != null;
            UpsData2.UpdateFrom(upsDeviceInformations[1]);
        }
        else
        {
            throwEvent = UpsData2.getUpsUniqueIdentifier() != null;
            UpsData2.Clear();
        }

        if(throwEvent) {
            for (UpsConnectionsChangedListener l : connectionsChangedListeners) {
                l.upsConnectionsChanged();
            }
        }
    }
}
