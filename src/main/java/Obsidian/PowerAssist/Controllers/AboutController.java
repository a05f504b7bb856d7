/*
 * Fills the About view once FXML has loaded it. Captions are localized first, then the build
 * version text is read from a bundled resource, and click handlers are attached to four text
 * links. Two links open web pages, through the AWT desktop on Windows and through xdg-open
 * elsewhere. The other two open bundled PDFs through a HostServices object kept in the stage's
 * properties. The stage is looked up lazily from the scene of lblAbout and cached, so clicks only
 * work once the view is shown in a Stage whose properties hold a "hostServices" entry.
 */
package Obsidian.PowerAssist.Controllers;

import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Logging.LoggingHelper;

import java.awt.Desktop;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.fxml.Initializable;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class AboutController implements Initializable {

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // FXMLLoader injects the public Text fields before it calls initialize, so the captions
        // can be set here.
        Localize();

        // Set build version
        lblBuildVersion.setText(ReadBuildVersion());

        // Set hyperlinks
        lnkVertiv.setOnMouseClicked(e -> LaunchBrowser("https://vendor.example"));
        lnkSupport.setOnMouseClicked(e -> LaunchBrowser("https://vendor.example/support"));
        lnkHelp.setOnMouseClicked(e -> {
            // The HostServices object is fetched on each click, not during initialize, because
            // getStage reads the window of lblAbout's scene, which must exist by the time of the
            // click.
            HostServices hostServices = (HostServices) getStage().getProperties().get("hostServices");
            // The PDF's classpath URL is passed as a string, so the document opens from wherever
            // the resource resolves, such as a file or jar URL.
            hostServices.showDocument(this.getClass().getResource("/Help.pdf").toString());
        });
        lnkEula.setOnMouseClicked(e -> {
            HostServices hostServices = (HostServices) getStage().getProperties().get("hostServices");
            hostServices.showDocument(this.getClass().getResource("/Eula.pdf").toString());
        });
    }

    /**
     * Reads the build version from the bundled resource
     */
    private String ReadBuildVersion()
    {
        try
        {
            // All bytes of the resource are decoded with the platform default charset and used as
            // they are, including any trailing newline. The stream is closed after reading.
            try (InputStream stream = AboutController.class.getResourceAsStream("/BuildVersion.txt")) {
                return new String(stream.readAllBytes());
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    Stage stage;
    /**
     * The first call resolves the Stage from lblAbout's scene and caches it, and later calls
     * return the cached value. The cast assumes the scene's window is a Stage.
     */
    public Stage getStage()
    {
        if(stage==null)
            stage = (Stage) lblAbout.getScene().getWindow();
        return stage;
    }

    /**
     * Launches default browser
     */
    private void LaunchBrowser(String url)
    {
        try
        {
            String myOS = System.getProperty("os.name").toLowerCase();
            // Only an os.name that contains "win" takes the Desktop path, and only if the AWT
            // desktop is supported. For example, "Windows 11" lowercases to "windows 11" and
            // matches, while "Linux" goes to xdg-open.
            if (myOS.contains("win") && Desktop.isDesktopSupported())
            {
                //use windows default browser
                Desktop desktop = Desktop.getDesktop();
                // Building the URI can throw URISyntaxException, which is caught together with the
                // I/O errors below.
                desktop.browse(new URI(url));
            }
            else
            {
                //use linux default browser
                Runtime.getRuntime().exec("xdg-open " + url);
            }
        }
        catch (IOException | URISyntaxException e)
        {
            // Failures are logged and not rethrown, so a link that cannot be opened simply does
            // nothing.
            LoggingHelper.LogException(e);
        }
    }


    // region CONTROLS

    public Text lblBuildVersion;
    public Text lblAbout;
    public Text lnkVertiv;
    public Text lnkSupport;
    public Text lnkHelp;
    public Text lnkEula;
    public Text txtAddress;
    public Text txtTrademark;

    // endregion

    // region LOCALIZATION

    private void Localize() {
        // Each caption is looked up by resource key, and the keys need not match the field names.
        // For example, lblAbout reads the "antiAliasingLabel1" key.
        lblAbout.setText(LocalizerHelper.GetLocalizedString("About.antiAliasingLabel1.Text"));
        lnkVertiv.setText(LocalizerHelper.GetLocalizedString("About.linkVertiv.Text"));
        lnkSupport.setText(LocalizerHelper.GetLocalizedString("About.linkSupport.Text"));
        lnkHelp.setText(LocalizerHelper.GetLocalizedString("About.linkPdfHelpDocumentation.Text"));
        lnkEula.setText(LocalizerHelper.GetLocalizedString("About.linkEula.Text"));
        txtAddress.setText(LocalizerHelper.GetLocalizedString("About.antiAliasingLabel4.Text"));
        txtTrademark.setText(LocalizerHelper.GetLocalizedString("About.antiAliasingLabel6.Text"));
    }

    // endregion

}
