/*
 * Edits Tuesday's controls and checks the saved XML. It then hand-edits Saturday in the file and
 * waits for the page to show the change.
 */
package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.Configuration.Data.DayOfWeek;
import Obsidian.PowerAssist.FxTestSupport;

import java.nio.file.Files;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import org.junit.jupiter.api.Test;

class ScheduledShutdownControllerTest {

    /**
     * Finds the grid cell of a day; row day.ordinal() + 1 skips the header row. The columns are 0
     * label, 1 enabled, 2 repeat, 3 hours, 4 minutes.
     */
    private static Node Cell(ScheduledShutdownController page, DayOfWeek day, int column) {
        return page.gridDays.getChildren().stream()
                .filter(node -> GridPane.getRowIndex(node) == day.ordinal() + 1 && GridPane.getColumnIndex(node) == column)
                .findFirst().get();
    }

    @Test
    void dayScheduleIsSavedAndHandEditsShowOnThePage() throws Exception {
        FxTestSupport.Start();
        ScheduledShutdownController page = FxTestSupport.Load("/ScheduledShutdown.fxml");

        FxTestSupport.OnFx(() -> {
            // The grid holds the header row plus seven day rows.
            assertEquals(8, page.gridDays.getRowCount());
            ((CheckBox) Cell(page, DayOfWeek.Tuesday, 1)).setSelected(true);
            ((CheckBox) Cell(page, DayOfWeek.Tuesday, 2)).setSelected(true);
            ((Spinner<Integer>) Cell(page, DayOfWeek.Tuesday, 3)).getValueFactory().setValue(21);
            ((ComboBox<String>) Cell(page, DayOfWeek.Tuesday, 4)).setValue("07");
            return null;
        });
        // The minute choice "07" is saved as the number 7.
        assertTrue(FxTestSupport.ConfigText().matches("(?s).*<DayOfWeek>Tuesday</DayOfWeek>\\s*<Enabled>true</Enabled>\\s*"
                + "<RepeatEnabled>true</RepeatEnabled>\\s*<Hours>21</Hours>\\s*<Minutes>7</Minutes>.*"));

        Thread.sleep(2500);
        // The replacement sets Enabled to true, Hours to 6 and Minutes to 30. With only three
        // groups, "$26" reads as group 2 followed by "6", and "$330" reads as group 3 followed by
        // "30".
        Files.writeString(FxTestSupport.ConfigFile, FxTestSupport.ConfigText().replaceFirst(
                "(<DayOfWeek>Saturday</DayOfWeek>\\s*<Enabled>)false(</Enabled>\\s*<RepeatEnabled>\\w+</RepeatEnabled>\\s*<Hours>)\\d+(</Hours>\\s*<Minutes>)\\d+",
                "$1true$26$330"));
        // The page must reload the edited file and show Saturday enabled at 6 and "30".
        assertTrue(FxTestSupport.WaitFor(() -> ((CheckBox) Cell(page, DayOfWeek.Saturday, 1)).isSelected()
                && ((Spinner<Integer>) Cell(page, DayOfWeek.Saturday, 3)).getValue() == 6
                && "30".equals(((ComboBox<String>) Cell(page, DayOfWeek.Saturday, 4)).getValue())));
    }
}
