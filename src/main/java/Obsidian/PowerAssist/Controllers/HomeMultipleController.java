/*
 * Shows status for two UPS units side by side. Each column's labels and icons are bound to
 * properties of UpsDataHelper.UpsData1 or UpsData2, so both columns update on their own whenever
 * the data changes. Unlike the single-UPS view, this view also binds a display name and uses the
 * Long variants of the power source, battery charge, remaining time, output voltage and load
 * properties. The two logs rows pass index 0 or 1 to the logs controller before navigating to the
 * logs page. initialize binds first and then localizes the captions.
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

public class HomeMultipleController implements Initializable {

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        Bind();
        Localize();
    }

    private void Bind()
    {
        // UPS 1
        lblUps1Name.textProperty().bind(UpsDataHelper.UpsData1.displayNameProperty());
        lblUps1ModelName.textProperty().bind(UpsDataHelper.UpsData1.modelNameProperty());
        lblUps1SerialNumberValue.textProperty().bind(UpsDataHelper.UpsData1.serialNumberProperty());
        lblUps1UpsStatus.textProperty().bind(UpsDataHelper.UpsData1.upsStatusProperty());
        // These are the Long property variants, separate from the powerSource, batteryCharge,
        // batteryRemaining, outputVoltage and load properties that the single-UPS view binds.
        lblUps1PowerSource.textProperty().bind(UpsDataHelper.UpsData1.powerSourceLongProperty());
        lblUps1BatteryStatus.textProperty().bind(UpsDataHelper.UpsData1.batteryStatusProperty());
        lblUps1BatteryCharge.textProperty().bind(UpsDataHelper.UpsData1.batteryChargeLongProperty());
        lblUps1BatteryRemaining.textProperty().bind(UpsDataHelper.UpsData1.batteryRemainingLongProperty());
        lblUps1Output.textProperty().bind(UpsDataHelper.UpsData1.outputVoltageLongProperty());
        lblUps1Load.textProperty().bind(UpsDataHelper.UpsData1.loadLongProperty());

        // Battery and UPS status icons follow independent boolean flags, exactly as in the
        // single-UPS view, so their visibility depends only on the data object.
        imgBattery1StatusCritical.visibleProperty().bind(UpsDataHelper.UpsData1.batteryStatusIsAlarmProperty());
        imgBattery1StatusNormal.visibleProperty().bind(UpsDataHelper.UpsData1.batteryStatusIsNormalProperty());
        imgUps1StatusCritical.visibleProperty().bind(UpsDataHelper.UpsData1.upsStatusIsCriticalProperty());
        imgUps1StatusWarning.visibleProperty().bind(UpsDataHelper.UpsData1.upsStatusIsWarningProperty());
        imgUps1StatusNormal.visibleProperty().bind(UpsDataHelper.UpsData1.upsStatusIsNormalProperty());

        // UPS 2
        lblUps2Name.textProperty().bind(UpsDataHelper.UpsData2.displayNameProperty());
        lblUps2ModelName.textProperty().bind(UpsDataHelper.UpsData2.modelNameProperty());
        lblUps2SerialNumberValue.textProperty().bind(UpsDataHelper.UpsData2.serialNumberProperty());
        lblUps2UpsStatus.textProperty().bind(UpsDataHelper.UpsData2.upsStatusProperty());
        lblUps2PowerSource.textProperty().bind(UpsDataHelper.UpsData2.powerSourceLongProperty());
        lblUps2BatteryStatus.textProperty().bind(UpsDataHelper.UpsData2.batteryStatusProperty());
        lblUps2BatteryCharge.textProperty().bind(UpsDataHelper.UpsData2.batteryChargeLongProperty());
        lblUps2BatteryRemaining.textProperty().bind(UpsDataHelper.UpsData2.batteryRemainingLongProperty());
        lblUps2Output.textProperty().bind(UpsDataHelper.UpsData2.outputVoltageLongProperty());
        lblUps2Load.textProperty().bind(UpsDataHelper.UpsData2.loadLongProperty());

        imgBattery2StatusCritical.visibleProperty().bind(UpsDataHelper.UpsData2.batteryStatusIsAlarmProperty());
        imgBattery2StatusNormal.visibleProperty().bind(UpsDataHelper.UpsData2.batteryStatusIsNormalProperty());
        imgUps2StatusCritical.visibleProperty().bind(UpsDataHelper.UpsData2.upsStatusIsCriticalProperty());
        imgUps2StatusWarning.visibleProperty().bind(UpsDataHelper.UpsData2.upsStatusIsWarningProperty());
        imgUps2StatusNormal.visibleProperty().bind(UpsDataHelper.UpsData2.upsStatusIsNormalProperty());

        // Other Components
        hboxLogs1.setOnMouseClicked(e -> hboxLogs_Click(e, 0));
        hboxLogs2.setOnMouseClicked(e -> hboxLogs_Click(e, 1));
    }

    private void Localize() {
        lblHome.setText(LocalizerHelper.GetLocalizedString("Home.antiAliasingLabel1.Text"));

        // Each column's serial number caption has its own key, while both logs links share the
        // single-UPS view's key.
        lblUps1SerialNumber.setText(LocalizerHelper.GetLocalizedString("HomeMultiple.lblSerialNumber1Label.Text"));
        lnkLogs1.setText(LocalizerHelper.GetLocalizedString("Home.btnLogs.Text"));
        // The battery caption is set as a literal string rather than looked up through
        // LocalizerHelper.
        lblUps1Battery.setText("Battery");

        lblUps2SerialNumber.setText(LocalizerHelper.GetLocalizedString("HomeMultiple.lblSerialNumber2Label.Text"));
        lnkLogs2.setText(LocalizerHelper.GetLocalizedString("Home.btnLogs.Text"));
        lblUps2Battery.setText("Battery");
    }

    /**
     * The UPS log is selected before navigating, so the logs page opens already showing the
     * clicked unit.
     */
    private void hboxLogs_Click(MouseEvent e, int upsIndex) {
        Main.LogsController.ShowUpsLog(upsIndex);
        Main.MainWindowController.NavigateToPage(MainWindowController.NavigationPages.Logs);
    }

    // UPS 1
    public Text lblHome;
    public Label lblUps1Name;
    public Label lblUps1ModelName;
    public Label lblUps1SerialNumber;
    public Label lblUps1SerialNumberValue;
    public Text lnkLogs1;
    public Label lblUps1UpsStatus;
    public Label lblUps1PowerSource;
    public Label lblUps1Battery;
    public Label lblUps1BatteryStatus;
    public Label lblUps1BatteryCharge;
    public Label lblUps1BatteryRemaining;
    public Label lblUps1Output;
    public Label lblUps1Load;
    public ImageView imgUps1StatusCritical;
    public ImageView imgUps1StatusWarning;
    public ImageView imgUps1StatusNormal;
    public ImageView imgBattery1StatusCritical;
    public ImageView imgBattery1StatusNormal;
    public HBox hboxLogs1;

    // UPS 2
    public Label lblUps2Name;
    public Label lblUps2ModelName;
    public Label lblUps2SerialNumber;
    public Label lblUps2SerialNumberValue;
    public Text lnkLogs2;
    public Label lblUps2UpsStatus;
    public Label lblUps2PowerSource;
    public Label lblUps2Battery;
    public Label lblUps2BatteryStatus;
    public Label lblUps2BatteryCharge;
    public Label lblUps2BatteryRemaining;
    public Label lblUps2Output;
    public Label lblUps2Load;
    public ImageView imgUps2StatusCritical;
    public ImageView imgUps2StatusWarning;
    public ImageView imgUps2StatusNormal;
    public ImageView imgBattery2StatusCritical;
    public ImageView imgBattery2StatusNormal;
    public HBox hboxLogs2;
}
