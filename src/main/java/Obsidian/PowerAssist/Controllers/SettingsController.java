/*
 * Settings screen controller that keeps the shared configuration in Main.configurationClient and
 * the JavaFX controls in step in both directions. configurationChanged copies the configuration
 * into private JavaFX properties, and those properties are bound bidirectionally to the controls.
 * Every edit in a control runs ItemChanged, which writes all control values back into the
 * configuration and saves it. The refreshing flag stops that write-back while values are being
 * loaded. A test button pings the entered master host on a background thread, and only a
 * successful ping enables the options for shutting down when the master is offline.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;
import Obsidian.PowerAssist.Configuration.Data.ShutdownType;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;

public class SettingsController implements Initializable, ConfigurationClient.ConfigurationChangedListener {
    public Text lblShutdownConditions;
    public Text lblRemoteUps;
    public Text lblSettings;

    public Label lblWhenOnBattery;
    public Label lblBatteryTimeRemainingMin;
    public Label lblBatteryCapacityPercent;
    public Label lblAfterXMinutesMin;
    public Label lblTip;
    public Label lblTipText;
    public Label lblRequired;
    public Label lblTestConnectionStatus;

    public RadioButton radioBatteryTimeRemaining;
    public RadioButton radioBatteryCapacity;
    public RadioButton radioAfter;
    public RadioButton radioImmediately;

    public Spinner<Integer> spinBatteryTimeRemaining;
    public Spinner<Integer> spinBatteryCapacity;
    public Spinner<Integer> spinAfterXMinutes;

    public CheckBox chkGetDataFromMasterPowerAssist;
    public CheckBox chkShutdownWithoutMaster;

    public Label lblMasterPowerAssistComputer;
    public Label lblAfterXSeconds;

    public Button btnTestConnection;

    public Label lblTip2;
    public Label lblTip2Text;

    public TextField txtMasterPowerAssistHostName;

    public Spinner<Integer> spinMasterShutdownAfterXSeconds;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Loads the configuration into the properties while no control is bound to them yet. Bind
        // then copies these values into the controls, because bindBidirectional first sets the
        // control's property to the value of the property passed in. The listeners are added only
        // after that first copy, so loading the screen saves nothing.
        configurationChanged();
        Bind();
        // Registered only after Bind, so every later configuration change reaches controls that
        // are already bound.
        Main.configurationClient.addConfigurationChangedListener(this);
        Localize();
        // Run again here because the call at the end of configurationChanged ran before Bind, when
        // the controls still held their defaults.
        RefreshEnabledDisabled();
    }

    /**
     * Binding and listening go in that order for each control, so that the first value copied by a
     * binding does not trigger ItemChanged.
     */
    private void Bind() {
        radioAfter.selectedProperty().bindBidirectional(afterProperty());
        // Only a radio that becomes selected saves. Deselecting a radio alone leaves the
        // configuration unchanged.
        radioAfter.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue){ItemChanged();}
        });

        radioBatteryCapacity.selectedProperty().bindBidirectional(batteryCapacityProperty());
        radioBatteryCapacity.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue){ItemChanged();}
        });
        radioBatteryTimeRemaining.selectedProperty().bindBidirectional(batteryTimeRemainingProperty());
        radioBatteryTimeRemaining.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue){ItemChanged();}
        });
        radioImmediately.selectedProperty().bindBidirectional(immediatelyProperty());
        radioImmediately.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue){ItemChanged();}
        });

        // Spinners are bound through their value factory's property, and any change saves,
        // including one that is typed in.
        spinAfterXMinutes.getValueFactory().valueProperty().bindBidirectional(afterXMinutesValueObject);
        spinAfterXMinutes.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged());

        spinBatteryCapacity.getValueFactory().valueProperty().bindBidirectional(batteryCapacityValueObject);
        spinBatteryCapacity.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged());

        spinBatteryTimeRemaining.getValueFactory().valueProperty().bindBidirectional(batteryTimeRemainingValueObject);
        spinBatteryTimeRemaining.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged());

        spinMasterShutdownAfterXSeconds.getValueFactory().valueProperty().bindBidirectional(masterShutdownAfterXSecondsObject);
        spinMasterShutdownAfterXSeconds.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged());

        chkGetDataFromMasterPowerAssist.selectedProperty().bindBidirectional(getDataFromMasterPowerAssistProperty());
        // Unchecking this box also clears shutdownWithoutMaster, which unchecks
        // chkShutdownWithoutMaster through its binding and so runs that box's listener as well.
        // Any change clears the validation, so the connection test has to succeed again before the
        // offline-shutdown options come back.
        chkGetDataFromMasterPowerAssist.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue){
                shutdownWithoutMasterProperty().setValue(false);
            }
            masterServerHostNameValidated = false;
            RefreshEnabledDisabled();
            ItemChanged();
        });

        chkShutdownWithoutMaster.selectedProperty().bindBidirectional(shutdownWithoutMasterProperty());
        chkShutdownWithoutMaster.selectedProperty().addListener((observable, oldValue, newValue) -> {
            RefreshEnabledDisabled();
            ItemChanged();
        });

        txtMasterPowerAssistHostName.textProperty().bindBidirectional(masterPowerAssistHostNameProperty());
        // Each keystroke clears the validation and saves the new host name. For example, changing
        // "ups1" to "ups2" disables chkShutdownWithoutMaster until a new test succeeds.
        txtMasterPowerAssistHostName.textProperty().addListener((observable, oldValue, newValue) -> {
            masterServerHostNameValidated = false;
            RefreshEnabledDisabled();
            ItemChanged();
        });

        // The test is started by a mouse click handler, not by setOnAction, so only a click starts
        // it.
        btnTestConnection.setOnMouseClicked(e->btnTestConnection_Clicked(e));
    }

    /**
     * Every control's text comes from the localizer by key. Both tip headings, lblTip and lblTip2,
     * use the same key.
     */
    private void Localize() {
        lblSettings.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel1.Text"));
        lblShutdownConditions.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel2.Text"));
        lblRemoteUps.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel11.Text"));
        lblWhenOnBattery.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel3.Text"));

        lblBatteryTimeRemainingMin.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel5.Text"));
        lblBatteryCapacityPercent.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel7.Text"));
        lblAfterXMinutesMin.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel9.Text"));

        lblTip.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel10.Text"));
        lblTipText.setText(LocalizerHelper.GetLocalizedString("Settings.lblTip1.Text"));

        radioBatteryTimeRemaining.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel4.Text"));
        radioBatteryCapacity.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel6.Text"));
        radioAfter.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel8.Text"));
        radioImmediately.setText(LocalizerHelper.GetLocalizedString("Settings.radioImmediately.Text"));

        chkGetDataFromMasterPowerAssist.setText(LocalizerHelper.GetLocalizedString("Settings.chkGetDataFromMaster.Text"));
        chkShutdownWithoutMaster.setText(LocalizerHelper.GetLocalizedString("Settings.chkShutdownIfMasterIsOffline.Text"));

        lblMasterPowerAssistComputer.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel12.Text"));
        lblAfterXSeconds.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel13.Text"));

        btnTestConnection.setText(LocalizerHelper.GetLocalizedString("Settings.btnTestConnection.Text"));

        lblTip2.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel10.Text"));
        lblTip2Text.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel14.Text"));

        lblRequired.setText(LocalizerHelper.GetLocalizedString("Settings.antiAliasingLabel18.Text"));
    }


    /**
     * True while configurationChanged copies the configuration into the controls, so that the
     * first copied value does not save the controls that are not copied yet.
     */
    private boolean refreshing = false;

    @Override
    public void configurationChanged() {
        refreshing = true;
        // At most one of the four radio properties becomes true. A shutdown type other than these
        // four leaves all four false.
        afterProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getShutdownType() == ShutdownType.AfterXMinutes);
        batteryCapacityProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getShutdownType() == ShutdownType.BatteryCapacity);
        batteryTimeRemainingProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getShutdownType() == ShutdownType.BatteryTimeRemaining);
        immediatelyProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getShutdownType() == ShutdownType.Immediately);

        afterXMinutesValueProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getAfterXMinutes());
        batteryCapacityValueProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getBatteryCapacityPercent());
        batteryTimeRemainingValueProperty().setValue(Main.configurationClient.getConfiguration().getShutdown().getBatteryTimeRemainingMinutes());

        masterShutdownAfterXSecondsProperty().setValue(Main.configurationClient.getConfiguration().getServerConnection().getMasterPowerAssistOfflineMaxTimeInSeconds());
        getDataFromMasterPowerAssistProperty().setValue(Main.configurationClient.getConfiguration().getServerConnection().getGetDataFromMasterPowerAssist());
        shutdownWithoutMasterProperty().setValue(Main.configurationClient.getConfiguration().getServerConnection().getShutdownIfMasterPowerAssistIsOffline());
        masterPowerAssistHostNameProperty().setValue(Main.configurationClient.getConfiguration().getServerConnection().getMasterServerHostName());
        refreshing = false;
        // Runs after the flag is cleared, because the loaded checkbox and host values decide which
        // controls are enabled.
        RefreshEnabledDisabled();
    }

    /**
     * Saves the whole configuration from the controls, not just the value that changed. So any
     * control that is out of step with the configuration is saved along with the edit.
     */
    private void ItemChanged(){
        if (refreshing) {
            return;
        }
        // The checks run in a fixed order: After, Capacity, TimeRemaining, then Immediately. If no
        // radio is selected, the type falls through to Immediately.
        ShutdownType newShutdownType;
        if (radioAfter.selectedProperty().getValue()) {
            newShutdownType = ShutdownType.AfterXMinutes;
        }
        else if (radioBatteryCapacity.selectedProperty().getValue()) {
            newShutdownType = ShutdownType.BatteryCapacity;
        }
        else if (radioBatteryTimeRemaining.selectedProperty().getValue()) {
            newShutdownType = ShutdownType.BatteryTimeRemaining;
        }
        else {
            newShutdownType = ShutdownType.Immediately;
        }

        Main.configurationClient.getConfiguration().getShutdown().setShutdownType(newShutdownType);
        Main.configurationClient.getConfiguration().getShutdown().setBatteryCapacityPercent(spinBatteryCapacity.getValue());
        Main.configurationClient.getConfiguration().getShutdown().setBatteryTimeRemainingMinutes(spinBatteryTimeRemaining.getValue());
        Main.configurationClient.getConfiguration().getShutdown().setAfterXMinutes(spinAfterXMinutes.getValue());

        Main.configurationClient.getConfiguration().getServerConnection().setMasterPowerAssistOfflineMaxTimeInSeconds(spinMasterShutdownAfterXSeconds.getValue());
        Main.configurationClient.getConfiguration().getServerConnection().setGetDataFromMasterPowerAssist(chkGetDataFromMasterPowerAssist.isSelected());
        Main.configurationClient.getConfiguration().getServerConnection().setShutdownIfMasterPowerAssistIsOffline(chkShutdownWithoutMaster.isSelected());
        Main.configurationClient.getConfiguration().getServerConnection().setMasterServerHostName(txtMasterPowerAssistHostName.getText());

        // Each call writes to storage, so typing a host name of five characters saves five times.
        Main.configurationClient.Save();
    }

    /**
     * This property and the others like it below are only binding targets. Their values flow into
     * the controls, and the configuration is read back from the controls.
     */
    private final BooleanProperty after = new SimpleBooleanProperty();
    public BooleanProperty afterProperty() {
            return after;
    }

    private final BooleanProperty batteryCapacity = new SimpleBooleanProperty();
    public BooleanProperty batteryCapacityProperty() {
        return batteryCapacity;
    }

    private final BooleanProperty batteryTimeRemaining = new SimpleBooleanProperty();
    public BooleanProperty batteryTimeRemainingProperty() {
        return batteryTimeRemaining;
    }

    private final BooleanProperty immediately = new SimpleBooleanProperty();
    public BooleanProperty immediatelyProperty() {
         return immediately;
    }

    private final IntegerProperty afterXMinutesValue = new SimpleIntegerProperty();
    // Bidirectional bindings hold their ends weakly, so the spinner's object view is kept here.
    private final ObjectProperty<Integer> afterXMinutesValueObject = afterXMinutesValue.asObject();
    public IntegerProperty afterXMinutesValueProperty() {
        return afterXMinutesValue;
    }

    private final IntegerProperty batteryCapacityValue = new SimpleIntegerProperty();
    // Bidirectional bindings hold their ends weakly, so the spinner's object view is kept here.
    private final ObjectProperty<Integer> batteryCapacityValueObject = batteryCapacityValue.asObject();
    public IntegerProperty batteryCapacityValueProperty() {
            return batteryCapacityValue;
    }

    private final IntegerProperty batteryTimeRemainingValue = new SimpleIntegerProperty();
    // Bidirectional bindings hold their ends weakly, so the spinner's object view is kept here.
    private final ObjectProperty<Integer> batteryTimeRemainingValueObject = batteryTimeRemainingValue.asObject();
    public IntegerProperty batteryTimeRemainingValueProperty() {
        return batteryTimeRemainingValue;
    }

    private final IntegerProperty masterShutdownAfterXSeconds = new SimpleIntegerProperty();
    // Bidirectional bindings hold their ends weakly, so the spinner's object view is kept here.
    private final ObjectProperty<Integer> masterShutdownAfterXSecondsObject = masterShutdownAfterXSeconds.asObject();
    public IntegerProperty masterShutdownAfterXSecondsProperty() {
        return masterShutdownAfterXSeconds;
    }

    private final BooleanProperty getDataFromMasterPowerAssist = new SimpleBooleanProperty();
    public BooleanProperty getDataFromMasterPowerAssistProperty() {
        return getDataFromMasterPowerAssist;
    }

    private final BooleanProperty shutdownWithoutMaster = new SimpleBooleanProperty();
    public BooleanProperty shutdownWithoutMasterProperty() {
        return shutdownWithoutMaster;
    }

    /**
     * Bound to the host text field, and read by the connection test to build the ping URL.
     */
    private final StringProperty masterPowerAssistHostName = new SimpleStringProperty();
    public StringProperty masterPowerAssistHostNameProperty() {
        return masterPowerAssistHostName;
    }


    /**
     * Set true only by a connection test that succeeds. It is cleared by any edit of the host name
     * or of the "get data from master" box. The value is never saved, so it starts false each time
     * the controller is created.
     */
    private Boolean masterServerHostNameValidated = false;

    /**
     * A worked case: with the "get data from master" box checked, host "ups1" and no test run yet,
     * the host field and the test button are enabled. chkShutdownWithoutMaster and the seconds
     * spinner stay disabled. Disabling a control here never changes its value.
     */
    private void RefreshEnabledDisabled() {
        txtMasterPowerAssistHostName.setDisable(!chkGetDataFromMasterPowerAssist.isSelected());

        // Null is checked before length because the text property can hold null if the configured
        // host name is null.
        Boolean masterServerHostNameSpecified = txtMasterPowerAssistHostName.getText() != null && txtMasterPowerAssistHostName.getText().length() > 0;

        btnTestConnection.setDisable(!masterServerHostNameSpecified || !chkGetDataFromMasterPowerAssist.isSelected());

        chkShutdownWithoutMaster.setDisable(!masterServerHostNameValidated);
        // The seconds spinner also needs the offline-shutdown box to be checked, since it only
        // sets how long to wait in that mode.
        spinMasterShutdownAfterXSeconds.setDisable(!masterServerHostNameValidated || !chkShutdownWithoutMaster.isSelected());
    }

    /**
     * Clears the test result label after 3 seconds. If the thread is interrupted, the label is
     * cleared at once instead. Each test starts its own timer thread; only the latest one clears
     * the label, so an earlier timer doesn't cut a later result short.
     */
    public class ThreadClearTestConnectionStatus extends Thread {
        @Override
        public void run(){
            try{
                // Runs on this timer thread, so the three-second wait never blocks the FX thread.
                Thread.sleep(3000);
            }
            catch (InterruptedException e){
                e.printStackTrace();
            }

            // The label is a JavaFX control, so the clearing is handed to the FX application
            // thread.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (clearTestConnectionStatusThread == ThreadClearTestConnectionStatus.this) {
                        lblTestConnectionStatus.setText("");
                    }
                }
            });
        }
    }

    /**
     * Holds the most recently started timer. It is written in ClearTestConnectionStatus and read
     * in the timer's runLater block, and both run on the FX thread.
     */
    private ThreadClearTestConnectionStatus clearTestConnectionStatusThread;

    private void ClearTestConnectionStatus(){
        ThreadClearTestConnectionStatus thread = new ThreadClearTestConnectionStatus();
        // The new timer is stored before it starts. From then on any older timer fails the check
        // in its runLater block and leaves the label alone.
        clearTestConnectionStatusThread = thread;
        thread.start();
    }


    /**
     * The ping runs on a new thread so the UI stays responsive while it waits. The connect timeout
     * and the read timeout are 5 seconds each, so one test can take about 10 seconds before it
     * fails.
     */
    private void btnTestConnection_Clicked(MouseEvent e){

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Each test has its own connection, so two tests at once don't share one.
                HttpURLConnection con = null;
                try {
                    URL url = new URL("http://" + masterPowerAssistHostNameProperty().getValue() + ":8210/api/PowerAssist/ping");
                    System.out.println(url);

                    con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);

                    // getInputStream throws for an HTTP error status, so success means the server
                    // answered with a status below 400. The body is read in full and then
                    // discarded, since only the absence of an exception counts.
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()))) {

                        String line;
                        StringBuilder content = new StringBuilder();

                        while ((line = in.readLine()) != null) {
                            content.append(line);
                            content.append(System.lineSeparator());
                        }
                    }

                    masterServerHostNameValidated = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    masterServerHostNameValidated = false;
                } finally {
                    // con is disconnected whether the ping succeeded or failed.
                    if (con != null) {
                        con.disconnect();
                    }
                }

                // The result is shown on the FX thread. Then a new clear timer starts, and the
                // enabled states are refreshed because the validation may have just changed.
                Platform.runLater(()-> {
                    lblTestConnectionStatus.setText(masterServerHostNameValidated ?
                            LocalizerHelper.GetLocalizedString("Settings.lblTestConnectionResult.Good") :
                            LocalizerHelper.GetLocalizedString("Settings.lblTestConnectionResult.Bad"));
                    ClearTestConnectionStatus();
                    RefreshEnabledDisabled();
                });
            }
        };

        // The ping thread is not kept, so several tests can run at once. The last one to finish
        // decides the validation and the label.
        new Thread(r).start();

    }
}
