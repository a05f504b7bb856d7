/*
 * Builds one grid row a day, with enabled and repeat check boxes, an hour spinner and a minute
 * combo box, kept in arrays indexed by the day's ordinal. initialize creates the controls, fills
 * them from the configuration, and only then attaches listeners. Each listener writes that day's
 * DayOfWeekScheduleConfigItem and saves it. Outside changes to the configuration are applied back
 * through configurationChanged on the FX thread, with the refreshing flag keeping that refill from
 * saving.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Configuration.Data.ConfigurationClient;
import Obsidian.PowerAssist.Configuration.Data.DayOfWeek;
import Obsidian.PowerAssist.Configuration.Data.DayOfWeekScheduleConfigItem;
import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Main;

import java.net.URL;
import java.time.format.TextStyle;
import java.util.ResourceBundle;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;

/**
 * Scheduled shutdown page controller: one row a day, Sunday to Saturday, with enabled, repeat,
 * hour and minute. Each change is written to the day's DayOfWeekScheduleConfigItem and saved.
 */
public class ScheduledShutdownController implements Initializable, ConfigurationClient.ConfigurationChangedListener {

    public Text lblScheduledShutdown;
    public Label lblTipText;
    public Label lblDay;
    public Label lblEnabled;
    public Label lblRepeat;
    public Label lblTime;
    public GridPane gridDays;

    /**
     * All four arrays share the DayOfWeek ordinal as their index, so Sunday is at 0 and Saturday
     * at 6.
     */
    private final CheckBox[] chkEnabled = new CheckBox[DayOfWeek.values().length];
    private final CheckBox[] chkRepeat = new CheckBox[DayOfWeek.values().length];
    private final Spinner<Integer>[] spinHours = new Spinner[DayOfWeek.values().length];
    private final ComboBox<String>[] cmbMinutes = new ComboBox[DayOfWeek.values().length];

    /**
     * True while the controls are filled from the configuration, so that filling them saves
     * nothing.
     */
    private boolean refreshing = false;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Builds the minute choices "00" to "59"; for example, minute 5 becomes "05".
        // RefreshFromConfiguration formats stored minutes the same way, so they match an item.
        String[] minutes = IntStream.range(0, 60).mapToObj(minute -> String.format("%02d", minute)).toArray(String[]::new);

        for (DayOfWeek day : DayOfWeek.values()) {
            // Grid row 0 is left for the header, so the days fill rows 1 to 7 and the grid has 8
            // rows in total.
            int row = day.ordinal();
            chkEnabled[row] = new CheckBox();
            chkRepeat[row] = new CheckBox();
            // The spinner limits hours to 0–23 and starts at 0 until the configuration is loaded.
            spinHours[row] = new Spinner<>(0, 23, 0);
            spinHours[row].setPrefWidth(80);
            cmbMinutes[row] = new ComboBox<>();
            cmbMinutes[row].getItems().setAll(minutes);

            // The label text comes from java.time: for example, Sunday becomes "SUNDAY". This
            // requires every name in this enum to match a java.time.DayOfWeek name, or valueOf
            // throws. The text is shown in full in the current locale.
            gridDays.addRow(row + 1, new Label(java.time.DayOfWeek.valueOf(day.name().toUpperCase())
                    .getDisplayName(TextStyle.FULL, LocalizerHelper.getCurrentLocale())),
                    chkEnabled[row], chkRepeat[row], spinHours[row], cmbMinutes[row]);
        }

        // The controls are filled before any listener exists, so loading the schedule saves
        // nothing.
        RefreshFromConfiguration();

        for (DayOfWeek day : DayOfWeek.values()) {
            int row = day.ordinal();
            // Each listener captures its own day, so a change rewrites and saves only that day's
            // item.
            chkEnabled[row].selectedProperty().addListener((observable, oldValue, newValue) -> ItemChanged(day));
            chkRepeat[row].selectedProperty().addListener((observable, oldValue, newValue) -> ItemChanged(day));
            spinHours[row].valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged(day));
            cmbMinutes[row].valueProperty().addListener((observable, oldValue, newValue) -> ItemChanged(day));
        }

        Main.configurationClient.addConfigurationChangedListener(this);
        Localize();
    }

    private void Localize() {
        lblScheduledShutdown.setText(LocalizerHelper.GetLocalizedString("ScheduledShutdown.lblTitle.Text"));
        lblTipText.setText(LocalizerHelper.GetLocalizedString("ScheduledShutdown.lblTip.Text"));
        lblDay.setText(LocalizerHelper.GetLocalizedString("ScheduledShutdown.lblDay.Text"));
        lblEnabled.setText(LocalizerHelper.GetLocalizedString("ScheduledShutdown.lblEnabled.Text"));
        lblRepeat.setText(LocalizerHelper.GetLocalizedString("ScheduledShutdown.lblRepeat.Text"));
        lblTime.setText(LocalizerHelper.GetLocalizedString("ScheduledShutdown.lblTime.Text"));
    }

    /**
     * Listeners run on the configuration timer thread, so the controls are filled on the FX thread.
     */
    @Override
    public void configurationChanged() {
        Platform.runLater(this::RefreshFromConfiguration);
    }

    private void RefreshFromConfiguration() {
        refreshing = true;
        for (DayOfWeek day : DayOfWeek.values()) {
            int row = day.ordinal();
            DayOfWeekScheduleConfigItem item = Main.configurationClient.getConfiguration().getScheduledShutdown().getDayOfWeekConfig(day);
            chkEnabled[row].setSelected(item.getEnabled());
            chkRepeat[row].setSelected(item.getRepeatEnabled());
            // The stored hours are cast to int for the Integer spinner.
            spinHours[row].getValueFactory().setValue((int) item.getHours());
            // The stored minutes are formatted as two digits, so that 7 selects the item "07".
            cmbMinutes[row].setValue(String.format("%02d", item.getMinutes()));
        }
        refreshing = false;
    }

    private void ItemChanged(DayOfWeek day) {
        if (refreshing) {
            return;
        }
        int row = day.ordinal();
        DayOfWeekScheduleConfigItem item = Main.configurationClient.getConfiguration().getScheduledShutdown().getDayOfWeekConfig(day);
        item.setEnabled(chkEnabled[row].isSelected());
        item.setRepeatEnabled(chkRepeat[row].isSelected());
        // setMinutes receives the two-digit string. The test shows that "07" is stored as 7.
        item.setHours(spinHours[row].getValue());
        item.setMinutes(cmbMinutes[row].getValue());
        Main.configurationClient.Save();
    }
}
