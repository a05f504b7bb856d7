/*
 * Keeps the notifications page and the e-mail section of the shared configuration in step in both
 * directions. RefreshFromConfiguration copies the configuration into the controls and rebuilds the
 * recipient rows, with the refreshing flag set so the listeners added by Bind do nothing
 * meanwhile. Any later change to a watched control runs ItemChanged, which writes every e-mail
 * field back and saves. Recipients are saved as a whole array through SaveEmailAddresses, which
 * then refreshes the page. Changes made to the configuration from outside arrive through
 * configurationChanged and are applied on the FX thread.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;
import Obsidian.PowerAssist.Configuration.Data.EmailConfigItem;
import Obsidian.PowerAssist.Configuration.Data.EmailServerConfiguration;
import Obsidian.PowerAssist.Configuration.Data.SmtpConnectionType;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Main;
import Obsidian.PowerAssist.RSA.UpsRsa;

import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * Notifications page controller. It shows the e-mail settings of Main.configurationClient and
 * saves the whole e-mail section again each time any control changes.
 */
public class NotificationSettingsController implements Initializable, ConfigurationClient.ConfigurationChangedListener {
    /**
     * Each new page replaces the reference Main held before, so the recipient rows reach the page
     * constructed most recently.
     */
    public NotificationSettingsController() {
        // Publishes this instance through Main, so the recipient rows can reach it.
        Main.NotificationSettingsController = this;
    }

    public Text lblNotificationSettings;
    public Text lblEmailAlerts;
    public Text lblEmailServer;

    public Label lblSenderName;
    public Label lblSenderEmail;
    public Label lblRecipients;
    public Label lblLowBatteryPercent;
    public Label lblDelay;
    public Label lblDelaySeconds;
    public Label lblSmtpServer;
    public Label lblConnectionType;
    public Label lblAccount;
    public Label lblPassword;

    public TextField txtSenderName;
    public TextField txtSenderEmail;
    public TextField txtNewEmailAddress;
    public TextField txtSmtpServer;
    public TextField txtAccount;
    public PasswordField txtPassword;

    public Button btnAddEmailAddress;
    public VBox vboxEmailRecipients;

    public CheckBox chkAlertOnBattery;
    public CheckBox chkAlertLowBattery;
    public CheckBox chkAlertShutdownBegins;
    public CheckBox chkUseAuthentication;

    /**
     * These values are read back through getValue() and written through the value factory, so the
     * FXML must give each spinner a value factory before initialize runs.
     */
    public Spinner<Integer> spinLowBatteryPercent;
    public Spinner<Integer> spinDelaySeconds;
    public Spinner<Integer> spinPort;

    public ComboBox<SmtpConnectionType> cmbConnectionType;

    public RadioButton radioStandardPort;
    public RadioButton radioCustomPort;

    /**
     * True while the controls are filled from the configuration, so that filling them does not
     * save half-updated values.
     */
    private boolean refreshing = false;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The connection types are loaded before the first refresh, so the stored type is among
        // the choices when it is selected.
        cmbConnectionType.getItems().setAll(SmtpConnectionType.values());
        // The controls are filled before Bind attaches any listener, so this first fill cannot
        // trigger a save.
        RefreshFromConfiguration();
        Bind();
        // The page is registered only after it is filled and bound, so an outside change can never
        // arrive at a half-built page.
        Main.configurationClient.addConfigurationChangedListener(this);
        Localize();
    }

    private void Bind() {
        // Only radioStandardPort is watched, and ItemChanged saves UseStandardSmtpPort from it
        // alone. txtNewEmailAddress is not watched, so typing a new address saves nothing until
        // the add button is pressed.
        for (ObservableValue<?> value : Arrays.asList(txtSenderName.textProperty(), txtSenderEmail.textProperty(),
                txtSmtpServer.textProperty(), txtAccount.textProperty(), txtPassword.textProperty(),
                chkAlertOnBattery.selectedProperty(), chkAlertLowBattery.selectedProperty(),
                chkAlertShutdownBegins.selectedProperty(), chkUseAuthentication.selectedProperty(),
                radioStandardPort.selectedProperty(), cmbConnectionType.valueProperty(),
                spinLowBatteryPercent.getValueFactory().valueProperty(),
                spinDelaySeconds.getValueFactory().valueProperty(), spinPort.getValueFactory().valueProperty())) {
            value.addListener((observable, oldValue, newValue) -> ItemChanged());
        }

        // The raw field text is passed on; AddEmailAddress trims it and ignores it when it is
        // blank.
        btnAddEmailAddress.setOnAction(e -> AddEmailAddress(txtNewEmailAddress.getText()));
    }

    private void Localize() {
        lblNotificationSettings.setText(LocalizerHelper.GetLocalizedString("Notification.lblTitle.Text"));
        lblEmailAlerts.setText(LocalizerHelper.GetLocalizedString("Notification.lblEmailAlerts.Text"));
        lblEmailServer.setText(LocalizerHelper.GetLocalizedString("Notification.lblEmailServer.Text"));
        lblSenderName.setText(LocalizerHelper.GetLocalizedString("Notification.lblSenderName.Text"));
        lblSenderEmail.setText(LocalizerHelper.GetLocalizedString("Notification.lblSenderEmail.Text"));
        lblRecipients.setText(LocalizerHelper.GetLocalizedString("Notification.lblRecipients.Text"));
        btnAddEmailAddress.setText(LocalizerHelper.GetLocalizedString("Notification.btnAddEmailAddress.Text"));
        chkAlertOnBattery.setText(LocalizerHelper.GetLocalizedString("Notification.chkAlertOnBattery.Text"));
        chkAlertLowBattery.setText(LocalizerHelper.GetLocalizedString("Notification.chkAlertLowBattery.Text"));
        lblLowBatteryPercent.setText(LocalizerHelper.GetLocalizedString("Notification.lblLowBatteryPercent.Text"));
        chkAlertShutdownBegins.setText(LocalizerHelper.GetLocalizedString("Notification.chkAlertShutdownBegins.Text"));
        lblDelay.setText(LocalizerHelper.GetLocalizedString("Notification.lblDelay.Text"));
        lblDelaySeconds.setText(LocalizerHelper.GetLocalizedString("Notification.lblDelaySeconds.Text"));
        lblSmtpServer.setText(LocalizerHelper.GetLocalizedString("Notification.lblSmtpServer.Text"));
        lblConnectionType.setText(LocalizerHelper.GetLocalizedString("Notification.lblConnectionType.Text"));
        radioStandardPort.setText(LocalizerHelper.GetLocalizedString("Notification.radioStandardPort.Text"));
        radioCustomPort.setText(LocalizerHelper.GetLocalizedString("Notification.radioCustomPort.Text"));
        chkUseAuthentication.setText(LocalizerHelper.GetLocalizedString("Notification.chkUseAuthentication.Text"));
        lblAccount.setText(LocalizerHelper.GetLocalizedString("Notification.lblAccount.Text"));
        lblPassword.setText(LocalizerHelper.GetLocalizedString("Notification.lblPassword.Text"));
    }

    /**
     * Listeners run on the configuration timer thread, so the controls are filled on the FX thread.
     */
    @Override
    public void configurationChanged() {
        Platform.runLater(this::RefreshFromConfiguration);
    }

    /**
     * Copies every e-mail field into the controls and rebuilds the recipient list from the stored
     * array, in the stored order.
     */
    private void RefreshFromConfiguration() {
        // Each setter below fires the listeners from Bind. Without the flag, the first setter
        // would save a configuration that mixes new control values with values not yet copied.
        refreshing = true;
        EmailConfigItem email = Main.configurationClient.getConfiguration().getEmail();
        EmailServerConfiguration server = email.getServerConfiguration();

        txtSenderName.setText(email.getSenderName());
        txtSenderEmail.setText(email.getSenderEmail());
        chkAlertOnBattery.setSelected(email.getEnableEmailAlertUpsOnBattery());
        chkAlertLowBattery.setSelected(email.getEnableEmailAlertLowBattery());
        spinLowBatteryPercent.getValueFactory().setValue(email.getLowBatteryAlertPercentage());
        chkAlertShutdownBegins.setSelected(email.getEnableEmailAlertShutdownBegins());
        spinDelaySeconds.getValueFactory().setValue(email.getDelayInSecondsBeforeSendingEmail());

        txtSmtpServer.setText(server.getSmtpServer());
        cmbConnectionType.setValue(server.getSmtpConnectionType());
        radioStandardPort.setSelected(server.getUseStandardSmtpPort());
        // Both radio buttons are set explicitly from the one stored flag, so exactly one of them
        // ends up selected.
        radioCustomPort.setSelected(!server.getUseStandardSmtpPort());
        spinPort.getValueFactory().setValue(server.getPort());
        chkUseAuthentication.setSelected(server.getUseAuthentication());
        txtAccount.setText(server.getAuthenticationAccount());
        // The configuration holds the password in encrypted form; only the decrypted text is shown
        // in the field.
        txtPassword.setText(UpsRsa.Decrypt(server.getAuthenticationPassword()));

        // The rows are rebuilt rather than updated, so a removed or reordered address never leaves
        // a stale row behind.
        vboxEmailRecipients.getChildren().clear();
        for (String emailAddress : email.getEmailRecipients().getEmailAddresses()) {
            EmailRecipientListViewItemController item = new EmailRecipientListViewItemController();
            item.setInfo(emailAddress);
            // Each row is an EmailRecipientListViewItemController grid holding one address. Its
            // remove control calls back through Main.NotificationSettingsController.
            vboxEmailRecipients.getChildren().add(item.getGrid());
        }
        // The flag is cleared before the enabling pass. That pass only toggles disabled states and
        // saves nothing.
        refreshing = false;
        RefreshEnabledDisabled();
    }

    /**
     * Derives which controls are usable from the current selections. For example, with the
     * standard port selected, the port spinner is disabled, but its stored value is kept and still
     * saved.
     */
    private void RefreshEnabledDisabled() {
        spinLowBatteryPercent.setDisable(!chkAlertLowBattery.isSelected());
        spinPort.setDisable(radioStandardPort.isSelected());
        txtAccount.setDisable(!chkUseAuthentication.isSelected());
        txtPassword.setDisable(!chkUseAuthentication.isSelected());
    }

    /**
     * Runs once for every single control change, so one user edit that changes several values,
     * such as switching the port radios, can save more than once.
     */
    private void ItemChanged() {
        if (refreshing) {
            return;
        }
        // Enabled states are updated first, so the page reacts even though every field is then
        // written again.
        RefreshEnabledDisabled();

        // Writes every field, so the saved configuration always matches the full state of the
        // controls.
        EmailConfigItem email = Main.configurationClient.getConfiguration().getEmail();
        EmailServerConfiguration server = email.getServerConfiguration();

        email.setSenderName(txtSenderName.getText());
        email.setSenderEmail(txtSenderEmail.getText());
        email.setEnableEmailAlertUpsOnBattery(chkAlertOnBattery.isSelected());
        email.setEnableEmailAlertLowBattery(chkAlertLowBattery.isSelected());
        // The spinner values are boxed Integers read directly from the value factory; the
        // spinner's own bounds keep them in range.
        email.setLowBatteryAlertPercentage(spinLowBatteryPercent.getValue());
        email.setEnableEmailAlertShutdownBegins(chkAlertShutdownBegins.isSelected());
        email.setDelayInSecondsBeforeSendingEmail(spinDelaySeconds.getValue());

        server.setSmtpServer(txtSmtpServer.getText());
        server.setSmtpConnectionType(cmbConnectionType.getValue());
        server.setUseStandardSmtpPort(radioStandardPort.isSelected());
        server.setPort(spinPort.getValue());
        server.setUseAuthentication(chkUseAuthentication.isSelected());
        server.setAuthenticationAccount(txtAccount.getText());
        // The password is encrypted again on every save, whichever control changed. The test shows
        // that the stored text is not the plain password and that it decrypts back to it.
        server.setAuthenticationPassword(UpsRsa.Encrypt(txtPassword.getText()));

        // Save writes the whole configuration file. The client test shows that it throws
        // IllegalStateException when the file cannot be written, and that exception propagates out
        // of this listener.
        Main.configurationClient.Save();
    }

    /**
     * Replaces the stored recipient array, saves it, and then refreshes the page so the rows match
     * the saved list. Because refreshing is set during that refresh, it causes no second save.
     */
    private void SaveEmailAddresses(String[] emailAddresses) {
        Main.configurationClient.getConfiguration().getEmail().getEmailRecipients().setEmailAddresses(emailAddresses);
        Main.configurationClient.Save();
        RefreshFromConfiguration();
    }

    /**
     * An empty address is ignored; the field is cleared once the address is added.
     */
    public void AddEmailAddress(String emailAddress) {
        if (emailAddress == null || emailAddress.trim().isEmpty()) {
            return;
        }
        // No duplicate check is made, so adding an address that is already stored keeps both
        // copies.
        String[] emailAddresses = Main.configurationClient.getConfiguration().getEmail().getEmailRecipients().getEmailAddresses();
        // The stored array is copied one slot longer and the new address goes last. For example,
        // with 2 stored addresses the copy has length 3 and the new one lands at index 2.
        String[] newEmailAddresses = Arrays.copyOf(emailAddresses, emailAddresses.length + 1);
        newEmailAddresses[emailAddresses.length] = emailAddress.trim();
        // The field is cleared before saving; since it is not watched, clearing it triggers no
        // save.
        txtNewEmailAddress.clear();
        SaveEmailAddresses(newEmailAddresses);
    }

    /**
     * Called by the remove control of a recipient row; removes every copy of that address.
     */
    public void RemoveEmailAddress(String emailAddress) {
        // The comparison uses an exact, case-sensitive equals. An address that is not in the list
        // leaves it unchanged, but the list is still saved and the page still refreshed.
        SaveEmailAddresses(Arrays.stream(Main.configurationClient.getConfiguration().getEmail().getEmailRecipients().getEmailAddresses())
                .filter(address -> !address.equals(emailAddress))
                .toArray(String[]::new));
    }
}
