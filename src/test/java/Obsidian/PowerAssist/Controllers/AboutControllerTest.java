/*
 * Loads the About page and checks its version label and help link text. It also checks that the
 * bundled help and licence documents are real PDF files.
 */
package Obsidian.PowerAssist.Controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.FxTestSupport;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

class AboutControllerTest {

    @Test
    void aboutPageShowsTheBuildVersionAndShipsItsDocuments() throws Exception {
        FxTestSupport.Start();
        AboutController about = FxTestSupport.Load("/About.fxml");

        // The resource bytes are decoded with the platform default charset and must equal the
        // label text exactly.
        String version = new String(AboutController.class.getResourceAsStream("/BuildVersion.txt").readAllBytes());
        FxTestSupport.OnFx(() -> {
            assertEquals(version, about.lblBuildVersion.getText());
            assertEquals("Help documentation (PDF)", about.lnkHelp.getText());
            return null;
        });
        for (String document : new String[] {"/Help.pdf", "/Eula.pdf"}) {
            try (InputStream pdf = AboutController.class.getResourceAsStream(document)) {
                // Every PDF file starts with the bytes "%PDF".
                assertTrue(new String(pdf.readNBytes(5)).startsWith("%PDF"));
            }
        }
    }
}
