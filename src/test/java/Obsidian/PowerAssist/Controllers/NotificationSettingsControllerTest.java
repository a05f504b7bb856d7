/*
 * Drives the notifications page through its controls and checks the saved configuration. This
 * covers the sender and port settings, the encrypted password, the added recipients, and removal
 * through a row's remove control.
 */
package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.FxTestSupport;
import Obsidian.PowerAssist.RSA.UpsRsa;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import org.junit.jupiter.api.Test;

class NotificationSettingsControllerTest {

    @Test
    void emailSettingsAndRecipientsAreSavedWithAnEncryptedPassword() throws Exception {
        FxTestSupport.Start();
        NotificationSettingsController notifications = FxTestSupport.Load("/NotificationSettings.fxml");

        FxTestSupport.OnFx(() -> {
            notifications.txtSenderName.setText("Server room");
            notifications.chkAlertLowBattery.setSelected(true);
            // Selecting the custom port must deselect the standard one, which is why
            // UseStandardSmtpPort is saved as false.
            notifications.radioCustomPort.setSelected(true);
            notifications.spinPort.getValueFactory().setValue(2525);
            notifications.chkUseAuthentication.setSelected(true);
            notifications.txtPassword.setText("s3cret");
            notifications.txtNewEmailAddress.setText("ops@example.com");
            // Firing the button runs AddEmailAddress with the field's text.
            notifications.btnAddEmailAddress.fire();
            notifications.txtNewEmailAddress.setText("admin@example.com");
            notifications.btnAddEmailAddress.fire();
            return null;
        });
        String config = FxTestSupport.ConfigText();
        assertTrue(config.contains("<SenderName>Server room</SenderName>"));
        assertTrue(config.contains("<EnableEmailAlertLowBattery>true</EnableEmailAlertLowBattery>"));
        assertTrue(config.contains("<UseStandardSmtpPort>false</UseStandardSmtpPort>"));
        assertTrue(config.contains("<Port>2525</Port>"));
        assertTrue(config.contains("<string>ops@example.com</string>"));
        // The captured group is the stored password text.
        Matcher password = Pattern.compile("<AuthenticationPassword>(.*)</AuthenticationPassword>").matcher(config);
        assertTrue(password.find());
        assertNotEquals("s3cret", password.group(1));
        // The stored text is not the plain password, yet it decrypts back to it.
        assertEquals("s3cret", UpsRsa.Decrypt(password.group(1)));

        // The remove control of the first row takes that address out.
        FxTestSupport.OnFx(() -> {
            GridPane row = (GridPane) notifications.vboxEmailRecipients.getChildren().get(0);
            // The remove control is the row's ImageView; its click handler is called with a null
            // event.
            row.getChildren().stream().filter(node -> node instanceof ImageView).findFirst().get().getOnMouseClicked().handle(null);
            assertEquals(1, notifications.vboxEmailRecipients.getChildren().size());
            return null;
        });
        assertFalse(FxTestSupport.ConfigText().contains("<string>ops@example.com</string>"));
        assertTrue(FxTestSupport.ConfigText().contains("<string>admin@example.com</string>"));
    }
}
