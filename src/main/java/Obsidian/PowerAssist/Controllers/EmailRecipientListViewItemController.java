/*
 * Builds one row of the email recipient list. The constructor loads the row's FXML with itself as
 * controller, then wires the remove icon to pass the address shown in the row to Main's
 * notification settings controller. setInfo fills that label, and getGrid returns the row's root
 * node for the list to display.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Main;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;

public class EmailRecipientListViewItemController {

    public EmailRecipientListViewItemController () {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("/EmailRecipientListViewItem.fxml"));
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so callers of the constructor
            // need no throws clause.
            throw new RuntimeException(e);
        }

        btnRemoveEmailAddress.setOnMouseClicked(e->{
            // The address is read when the icon is clicked, so it reflects the last setInfo call.
            String emailToRemove = lblEmailAddress.getText();
            Main.NotificationSettingsController.RemoveEmailAddress(emailToRemove);
        });
    }

    public void setInfo(String emailAddress) {
        lblEmailAddress.setText(emailAddress);
    }

    public GridPane getGrid() {
        return gridPane;
    }

    @FXML private GridPane gridPane;
    @FXML private Label lblEmailAddress;
    @FXML private ImageView btnRemoveEmailAddress;

}
