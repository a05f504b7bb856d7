/*
 * Sets up one notification popup: the level picks a header style class and one of three icons, the
 * texts go into two labels, and the close handler hides the Popup window that contains it.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.SignalR.Messages.MessageNotification;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Popup;

public class PopupController implements Initializable {

    public HBox headerBar;
    public ImageView imageCritical;
    public ImageView imageWarning;
    public ImageView imageNormal;
    public Label lblHeader;
    public Label lblMessage;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    public void SetParameters(MessageNotification.NotificationLevel popupType, String headerText, String messageText) {

        // Removing all three classes first leaves at most one level style on the header.
        headerBar.getStyleClass().remove("PopupHeaderInfo");
        headerBar.getStyleClass().remove("PopupHeaderWarning");
        headerBar.getStyleClass().remove("PopupHeaderCritical");

        imageCritical.setVisible(false);
        imageWarning.setVisible(false);
        imageNormal.setVisible(false);

        // A level other than these three leaves every icon hidden and the header with no level
        // class.
        switch (popupType) {
            case Critical:
                headerBar.getStyleClass().add("PopupHeaderCritical");
                imageCritical.setVisible(true);
                break;
            case Warning:
                headerBar.getStyleClass().add("PopupHeaderWarning");
                imageWarning.setVisible(true);
                break;
            case Information:
                headerBar.getStyleClass().add("PopupHeaderInfo");
                imageNormal.setVisible(true);
                break;
        }

        lblHeader.setText(headerText);
        lblMessage.setText(messageText);
    }

    public void CloseClicked(MouseEvent mouseEvent) {
        Platform.runLater(() -> {
            // The scene's window is the Popup because createPopup puts this root into a Popup's
            // content; the cast depends on that.
            Popup popup = (Popup) headerBar.getScene().getWindow();
            popup.hide();
        });
    }
}
