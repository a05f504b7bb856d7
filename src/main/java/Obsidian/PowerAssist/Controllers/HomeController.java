/*
 * Shows live status for a single UPS by binding labels and icons to properties of
 * UpsDataHelper.UpsData1. The view updates whenever those properties change, with no polling here.
 * initialize binds first and then localizes the static captions; the two steps touch different
 * controls. The logs row is visible only while communication works. Clicking it selects UPS index
 * 0 in the logs controller and then navigates to the logs page.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Data.UpsDataHelper;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Main;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public class HomeController implements Initializable {

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Bind();
        Localize();
    }

    private void Bind() {
        // Once a text or visible property is bound, calling setText or setVisible on it throws, so
        // controls bound here must not be set elsewhere.
        lblUnableToConnect.visibleProperty().bind(UpsDataHelper.UpsData1.unableToCommunicateProperty());

        lblModelValue.textProperty().bind(UpsDataHelper.UpsData1.modelNameProperty());
        lblSerialNumberValue.textProperty().bind(UpsDataHelper.UpsData1.serialNumberProperty());

        lblPowerSourceValue.textProperty().bind(UpsDataHelper.UpsData1.powerSourceProperty());

        lblBatteryRemainingValue.textProperty().bind(UpsDataHelper.UpsData1.batteryRemainingProperty());
        lblBatteryChargeValue.textProperty().bind(UpsDataHelper.UpsData1.batteryChargeProperty());

        lblUpsStatusValue.textProperty().bind(UpsDataHelper.UpsData1.upsStatusProperty());
        lblBatteryStatusValue.textProperty().bind(UpsDataHelper.UpsData1.batteryStatusProperty());
        lblOutputVoltageValue.textProperty().bind(UpsDataHelper.UpsData1.outputVoltageProperty());
        lblLoadValue.textProperty().bind(UpsDataHelper.UpsData1.loadProperty());

        // The two battery icons follow separate flags. Nothing here makes them exclusive, so if
        // both flags are false, neither icon shows.
        imgBatteryStatusCritical.visibleProperty().bind(UpsDataHelper.UpsData1.batteryStatusIsAlarmProperty());
        imgBatteryStatusNormal.visibleProperty().bind(UpsDataHelper.UpsData1.batteryStatusIsNormalProperty());

        // Each of the three UPS status icons follows its own flag, so which icons are visible
        // depends entirely on the values the data object supplies.
        imgUpsStatusCritical.visibleProperty().bind(UpsDataHelper.UpsData1.upsStatusIsCriticalProperty());
        imgUpsStatusWarning.visibleProperty().bind(UpsDataHelper.UpsData1.upsStatusIsWarningProperty());
        imgUpsStatusNormal.visibleProperty().bind(UpsDataHelper.UpsData1.upsStatusIsNormalProperty());

        // not() produces an inverted binding. While communication has failed, the logs row is
        // hidden, and hidden nodes receive no mouse clicks.
        hboxLogs.visibleProperty().bind(UpsDataHelper.UpsData1.unableToCommunicateProperty().not());
        // The handler is attached once, because Bind runs only from initialize.
        hboxLogs.setOnMouseClicked(e -> hboxLogs_Click(e));
    }

    /**
     * Only unbound text is set here. lblUnableToConnect has its visibility bound but its text
     * free, so setText on it is allowed.
     */
    private void Localize() {
        lblHome.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel1.Text"));
        lblUnableToConnect.setText(LocalizerHelper.GetLocalizedString("Home.lblUnableToCommunicate.Text"));
        lblPowerSource.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel7.Text"));
        lblBatteryCharge.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel9.Text"));
        lblBatteryRemaining.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel11.Text"));
        lblBatteryRemainingMinutes.setText(LocalizerHelper.GetLocalizedString("Home.lblMinutes.Text"));
        lblModel.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel6.Text"));
        lblSerialNumber.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel8.Text"));
        lnkLogs.setText(LocalizerHelper.GetLocalizedString("Home.btnLogs.Text"));
        lblUpsStatus.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel2.Text"));
        lblBatteryStatus.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel3.Text"));
        lblOutputVoltage.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel4.Text"));
        lblLoad.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel5.Text"));
    }

    private void hboxLogs_Click(MouseEvent e) {
        // The UPS log is selected before navigating, so the logs page opens already showing index
        // 0, the same unit as UpsData1.
        Main.LogsController.ShowUpsLog(0);
        Main.MainWindowController.NavigateToPage(MainWindowController.NavigationPages.Logs);
    }

    public Text lblHome;
    public Label lblUnableToConnect;
    public Label lblPowerSource;
    public Label lblPowerSourceValue;
    public Label lblBatteryCharge;
    public Label lblBatteryChargeValue;
    public Label lblBatteryRemaining;
    public Label lblBatteryRemainingValue;
    public Label lblBatteryRemainingMinutes;
    public Label lblModel;
    public Label lblModelValue;
    public Label lblSerialNumber;
    public Label lblSerialNumberValue;
    public Text lnkLogs;
    public HBox hboxLogs;
    public Label lblUpsStatus;
    public Label lblBatteryStatus;
    public Label lblOutputVoltage;
    public Label lblLoad;
    public Label lblUpsStatusValue;
    public Label lblBatteryStatusValue;
    public Label lblOutputVoltageValue;
    public Label lblLoadValue;
    public ImageView imgUpsStatusCritical;
    public ImageView imgUpsStatusWarning;
    public ImageView imgUpsStatusNormal;
    public ImageView imgBatteryStatusCritical;
    public ImageView imgBatteryStatusNormal;
}
