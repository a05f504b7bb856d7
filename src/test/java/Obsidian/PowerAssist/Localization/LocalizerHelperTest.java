package Obsidian.PowerAssist.Localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Obsidian.PowerAssist.Controllers.SettingsController;
import Obsidian.PowerAssist.FxTestSupport;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class LocalizerHelperTest {
    private static final String[] Cultures = {"de", "es", "es-mx", "fr", "fr-ca", "it", "ja", "pl", "pt", "pt-br", "ru", "zh"};

    private static Map<String, String> Read(String culture) throws Exception {
        Map<String, String> texts = new HashMap<>();
        try (InputStream file = LocalizerHelper.class.getResourceAsStream("/Localization/Translation." + culture + ".xml")) {
            NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("text");
            for (int i = 0; i < elements.getLength(); i++) {
                Element element = (Element) elements.item(i);
                texts.put(element.getAttribute("key"), element.getTextContent());
            }
        }
        return texts;
    }

    private static Set<String> Parameters(String text) {
        Set<String> parameters = new TreeSet<>();
        Matcher matcher = Pattern.compile("\\{\\w+}").matcher(text);
        while (matcher.find()) {
            parameters.add(matcher.group());
        }
        return parameters;
    }

    @Test
    void everyCultureHoldsEveryKeyAndParameterOfEnglish() throws Exception {
        Map<String, String> english = Read("en");
        for (String culture : Cultures) {
            Map<String, String> translated = Read(culture);
            for (Map.Entry<String, String> text : english.entrySet()) {
                assertTrue(translated.containsKey(text.getKey()), culture + " lacks " + text.getKey());
                assertEquals(Parameters(text.getValue()), Parameters(translated.get(text.getKey())), culture + " " + text.getKey());
            }
        }
    }

    @Test
    void overriddenCultureShowsThePagesInThatLanguage() throws Exception {
        FxTestSupport.Start();
        try {
            LocalizerHelper.OverrideCultureName("de");
            assertEquals("USV 02", LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.UpsData.DisplayName", "upsIndex", "02"));
            SettingsController settings = FxTestSupport.Load("/Settings.fxml");
            assertEquals("Einstellungen", FxTestSupport.OnFx(() -> settings.lblSettings.getText()));
        } finally {
            LocalizerHelper.OverrideCultureName("en");
        }
    }
}
