/*
 * Drives the log page for one UPS. A combo box switches between an event-log table and a data-log
 * table. Two spinners edit that log's maximum file size in megabytes and, for the data log only,
 * its write interval in seconds. ShowUpsLog picks the UPS, selects the event log and fills both
 * tables through LogReader. The spinners are bound to integer properties: configurationChanged
 * fills those properties from the configuration on the FX thread, ItemChanged writes user edits
 * back and saves, and the refreshing flag keeps the two directions apart.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;
import Obsidian.PowerAssist.Data.UpsData;
import Obsidian.PowerAssist.Data.UpsDataHelper;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Logging.Reading.DataLogItem;
import Obsidian.PowerAssist.Logging.Reading.EventLogItem;
import Obsidian.PowerAssist.Logging.Reading.LogReader;
import Obsidian.PowerAssist.Main;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

public class LogsController implements Initializable, ConfigurationClient.ConfigurationChangedListener {
    /**
     * Publishes this instance as Main.LogsController as soon as the FXML loader creates it, before
     * any fields are injected.
     */
    public LogsController() {
        Main.LogsController = this;
    }

    public Text lblLogs;
    public Label lblLogType;
    public Label lblColumnHeader1;
    public Label lblColumnHeader2;

    public Label lblMaxFileSize;
    public Label lblLogInterval;
    public Label lblMaxFileSizeUnits;
    public Label lblLogIntervalUnits;
    public HBox hboxLogInterval;
    public Button btnRefresh;

    public ComboBox<String> cmbLogType;

    public TableView tblEventLog;
    public TableColumn tblEventLogColumnTime;
    public TableColumn tblEventLogColumnSeverity;
    public TableColumn tblEventLogColumnMessage;

    public TableView tblDataLog;
    public TableColumn tblDataLogColumnTime;
    public TableColumn tblDataLogColumnReadingType;
    public TableColumn tblDataLogColumnReading;
    public TableColumn tblDataLogColumnUnit;

    public Spinner<Integer> spinMaxFileSize;
    public Spinner<Integer> spinLogInterval;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // No log type is selected yet, so getCurrentLogIsEventLog is false and the data log's
        // values are queued. Because they are applied with Platform.runLater, they arrive after
        // Bind and reach the spinners through the bindings.
        configurationChanged();
        Bind();
        // From here on, every configuration change re-runs configurationChanged for whichever log
        // is selected.
        Main.configurationClient.addConfigurationChangedListener(this);
        Localize();
    }

    private void Bind() {
        // The combo box value and selectedLogType mirror each other, so ShowUpsLog can choose a
        // log just by setting the property.
        cmbLogType.valueProperty().bindBidirectional(selectedLogTypeProperty());
        cmbLogType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> LogTypeUpdated());

        // getValueFactory must be non-null here, so each spinner needs its value factory defined
        // in the FXML.
        spinLogInterval.getValueFactory().valueProperty().bindBidirectional(logIntervalObject);
        // This also fires when configurationChanged pushes values in through the binding; the
        // refreshing flag turns those calls into no-ops so loading does not save.
        spinLogInterval.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged());
        spinMaxFileSize.getValueFactory().valueProperty().bindBidirectional(maxFileSizeObject);
        spinMaxFileSize.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged());

        // Lets users select single cells rather than whole rows.
        tblEventLog.getSelectionModel().setCellSelectionEnabled(true);
        // PropertyValueFactory finds each value by name on the row item, for example
        // messageProperty() or getMessage() for "message".
        tblEventLogColumnMessage.setCellValueFactory(new PropertyValueFactory<EventLogItem, String>("message"));
        tblEventLogColumnTime.setCellValueFactory(new PropertyValueFactory<EventLogItem, String>("timeStamp"));
        tblEventLogColumnSeverity.setCellValueFactory(new PropertyValueFactory<>("image"));
        // The tables show these lists directly, so clearing and refilling a list redraws its
        // table.
        tblEventLog.setItems(eventLogItems);


        tblDataLog.getSelectionModel().setCellSelectionEnabled(true);
        tblDataLogColumnReading.setCellValueFactory(new PropertyValueFactory<DataLogItem, String>("reading"));
        tblDataLogColumnReadingType.setCellValueFactory(new PropertyValueFactory<DataLogItem, String>("readingType"));
        tblDataLogColumnTime.setCellValueFactory(new PropertyValueFactory<DataLogItem, String>("timeStamp"));
        tblDataLogColumnUnit.setCellValueFactory(new PropertyValueFactory<DataLogItem, String>("unit"));
        tblDataLog.setItems(dataLogItems);
    }

    /**
     * Writes the spinner values into the settings of whichever log is selected and saves on every
     * change made on the page. The event log takes only the size; the data log also takes the
     * interval.
     */
    private void ItemChanged() {
        // The values came from the configuration, so there is nothing new to save.
        if (refreshing) {
            return;
        }
        if (getCurrentLogIsEventLog()) {
            // Spinner megabytes become decimal bytes: 5 is stored as 5,000,000.
            Main.configurationClient.getConfiguration().getEventLogFile().setMaxFileSizeInBytes(spinMaxFileSize.getValue() * 1000000);
        } else {
            Main.configurationClient.getConfiguration().getDataLogFile().setMaxFileSizeInBytes(spinMaxFileSize.getValue() * 1000000);
            // Only the data log has an interval; the event log's settings take just the size.
            Main.configurationClient.getConfiguration().getDataLogFile().setLogIntervalInSeconds(spinLogInterval.getValue());
        }
        // Saves after every single spinner step.
        Main.configurationClient.Save();
    }

    private void Localize() {
        // Item order matters: getCurrentLogIsEventLog treats the first item as the event log.
        cmbLogType.setItems(getLogTypes());

        lblLogs.setText(LocalizerHelper.GetLocalizedString("Logs.lblLogName.Text"));
        lblColumnHeader1.setText(LocalizerHelper.GetLocalizedString("Logs.antiAliasingLabel2.Text"));
        lblColumnHeader2.setText(LocalizerHelper.GetLocalizedString("Logs.antiAliasingLabel4.Text"));
        lblLogType.setText(LocalizerHelper.GetLocalizedString("Logs.antiAliasingLabel3.Text"));
        btnRefresh.setText(LocalizerHelper.GetLocalizedString("Logs.btnRefresh.Text"));

        tblEventLogColumnMessage.setText(LocalizerHelper.GetLocalizedString("Logs.columnMessage.HeaderText"));
        tblEventLogColumnSeverity.setText(LocalizerHelper.GetLocalizedString("Logs.columnSeverity.HeaderText"));
        tblEventLogColumnTime.setText(LocalizerHelper.GetLocalizedString("Logs.columnTime.HeaderText"));

        tblDataLogColumnReading.setText(LocalizerHelper.GetLocalizedString("Logs.columnReading.HeaderText"));
        tblDataLogColumnReadingType.setText(LocalizerHelper.GetLocalizedString("Logs.dataGridViewTextBoxColumn2.HeaderText"));
        tblDataLogColumnTime.setText(LocalizerHelper.GetLocalizedString("Logs.columnTime.HeaderText"));
        tblDataLogColumnUnit.setText(LocalizerHelper.GetLocalizedString("Logs.unitType.HeaderText"));

        lblMaxFileSize.setText(LocalizerHelper.GetLocalizedString("Logs.antiAliasingLabel5.Text"));
        lblLogInterval.setText(LocalizerHelper.GetLocalizedString("Logs.lblLogInterval.Text"));
        lblMaxFileSizeUnits.setText(LocalizerHelper.GetLocalizedString("Logs.antiAliasingLabel6.Text"));
        lblLogIntervalUnits.setText(LocalizerHelper.GetLocalizedString("Logs.lblLogIntervalUnits.Text"));
    }

    /**
     * True while configurationChanged copies the configuration into the spinners, so that copying
     * saves nothing.
     */
    private boolean refreshing = false;

    /**
     * Reads the sizes now, but writes the properties on the FX thread, because configuration
     * listeners may call this from another thread.
     */
    @Override
    public void configurationChanged() {
        if (getCurrentLogIsEventLog()) {
            // Integer division turns bytes into whole megabytes, so 2,500,000 bytes shows as 2.
            Integer value = (int) (Main.configurationClient.getConfiguration().getEventLogFile().getMaxFileSizeInBytes() / 1000000);
            Platform.runLater(() -> {
                // Setting the flag first stops ItemChanged from saving the values being loaded.
                refreshing = true;
                maxFileSizeProperty().setValue(value);
                maxFileSizeProperty().setValue(Main.configurationClient.getConfiguration().getEventLogFile().getMaxFileSizeInBytes() / 1000000);
                refreshing = false;
            });
        } else {
            Integer value = (int) (Main.configurationClient.getConfiguration().getDataLogFile().getMaxFileSizeInBytes() / 1000000);
            Platform.runLater(() -> {
                refreshing = true;
                maxFileSizeProperty().setValue(value);
                // Also loads the interval in seconds, which only the data log has.
                logIntervalProperty().setValue(Main.configurationClient.getConfiguration().getDataLogFile().getLogIntervalInSeconds());
                refreshing = false;
            });
        }
    }

    /**
     * Both entries are localized, so the two log types are told apart by comparing against the
     * same localized strings.
     */
    private ObservableList<String> getLogTypes() {
        ArrayList<String> retval = new ArrayList<>();
        retval.add(LocalizerHelper.GetLocalizedString("Logs.cmbDataLogType.Items"));
        retval.add(LocalizerHelper.GetLocalizedString("Logs.cmbDataLogType.Items1"));
        return FXCollections.observableArrayList(retval);
    }


    private final StringProperty selectedLogType = new SimpleStringProperty();

    public StringProperty selectedLogTypeProperty() {
        return selectedLogType;
    }

    private final IntegerProperty logInterval = new SimpleIntegerProperty();
    // Bidirectional bindings hold their ends weakly, so the spinner's object view is kept here.
    private final ObjectProperty<Integer> logIntervalObject = logInterval.asObject();

    public IntegerProperty logIntervalProperty() {
        return logInterval;
    }

    private final IntegerProperty maxFileSize = new SimpleIntegerProperty();
    // Bidirectional bindings hold their ends weakly, so the spinner's object view is kept here.
    private final ObjectProperty<Integer> maxFileSizeObject = maxFileSize.asObject();


    /**
     * Set by ShowUpsLog; both are null until then, which ReloadEventLog checks.
     */
    private String currentUpsModelName;
    private String currentUpsUniqueIdentifier;

    public IntegerProperty maxFileSizeProperty() {
        return maxFileSize;
    }

    private void LogTypeUpdated() {
        // Matching the first item shows the event table and hides the refresh button and interval
        // row; any other value shows the reverse.
        Boolean isEventLog = cmbLogType.getValue() == LocalizerHelper.GetLocalizedString("Logs.cmbDataLogType.Items");
        btnRefresh.visibleProperty().setValue(!isEventLog);
        tblEventLog.visibleProperty().setValue(isEventLog);
        tblDataLog.visibleProperty().setValue(!isEventLog);
        lblLogInterval.visibleProperty().setValue(!isEventLog);
        hboxLogInterval.visibleProperty().setValue(!isEventLog);

        // Reloads the spinners from the settings of the log that is now selected.
        configurationChanged();
    }

    /**
     * Rereads the data log of the UPS last given to ShowUpsLog and replaces the table contents.
     */
    public void btnRefresh_Click(ActionEvent actionEvent) {
        dataLogItems.clear();
        dataLogItems.addAll(LogReader.ReadDataLog(currentUpsModelName, currentUpsUniqueIdentifier));
    }

    public void ShowUpsLog(int logIndex) {
        // Index 0 selects UpsData1; any other index selects UpsData2.
        UpsData currentUps = logIndex == 0 ? UpsDataHelper.UpsData1 : UpsDataHelper.UpsData2;

        currentUpsModelName = currentUps.modelNameProperty().getValue();
        currentUpsUniqueIdentifier = currentUps.getUpsUniqueIdentifier();

        // Puts the UPS display name into the title through the named parameter UPSName.
        lblLogs.setText(LocalizerHelper.GetLocalizedStringNamedParms("Logs.lblLogName.Text", "UPSName", currentUps.getDisplayName()));

        // The binding selects the event log in the combo box. LogTypeUpdated is then called
        // directly, because the selection listener fires only when the value actually changes, and
        // it may already be the event log.
        selectedLogTypeProperty().setValue(LocalizerHelper.GetLocalizedString("Logs.cmbDataLogType.Items"));
        LogTypeUpdated();

        // Both logs are read here; after this the data log is reloaded through the refresh button
        // and the event log whenever the service reports an update.
        ReloadEventLog();

        // Fills the data table once here as well, so it is ready when the user switches to it.
        dataLogItems.clear();
        dataLogItems.addAll(LogReader.ReadDataLog(currentUpsModelName, currentUpsUniqueIdentifier));
    }

    /**
     * Reloads the event log of the UPS last passed to ShowUpsLog; before that there is none.
     */
    public void ReloadEventLog() {
        if (currentUpsModelName == null)
            return;
        eventLogItems.clear();
        eventLogItems.addAll(LogReader.ReadEventLog(currentUpsModelName, currentUpsUniqueIdentifier));
    }

    /**
     * True only when the selected value equals the first localized item; it is false while nothing
     * is selected.
     */
    private boolean getCurrentLogIsEventLog() {
        return selectedLogTypeProperty().getValue() == LocalizerHelper.GetLocalizedString("Logs.cmbDataLogType.Items");
    }

    /**
     * The backing lists for the two tables; they are replaced wholesale on each read.
     */
    final ObservableList<EventLogItem> eventLogItems = FXCollections.observableArrayList();
    final ObservableList<DataLogItem> dataLogItems = FXCollections.observableArrayList();
}
