package Obsidian.PowerAssist.Localization;

import Obsidian.PowerAssist.Logging.LoggingHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static lookup of UI text from per-culture XML dictionaries. They are loaded once, and every
 * dictionary is keyed by its lowercase culture name.
 */
public final class LocalizerHelper {
	// Force a specific culture after the dictionaries have been loaded.
	public static void OverrideCultureName(String cultureName) {
		// Initialize runs first so that its own culture detection cannot later overwrite this
		// override. If the dictionaries are already loaded it returns at once.
		Initialize();
		currentCultureName = cultureName;
		System.out.println("Culture Override: " + cultureName);
		// The calendar is rebuilt so that it follows the overridden culture's locale.
		currentCalendar = new GregorianCalendar(getCurrentLocale());
	}

	private static String currentCultureName = Locale.getDefault().toLanguageTag();
	private static HashMap<String, HashMap<String, String>> cultureDictionaries = null;
	private static Object InitializeLock = new Object();
	
	public static Calendar currentCalendar;

	// Initialize our dictionaries just before first use.
	public static void Initialize() {
		synchronized (InitializeLock) {
			// Loading happens only once. Later calls, including those from every lookup, return
			// here under the lock.
			if (cultureDictionaries != null)
				return;
			// The map is assigned before any file is read. If one file throws, the languages read
			// before it stay and the rest are skipped, and this is never retried.
			cultureDictionaries = new HashMap<String, HashMap<String, String>>();
			try {
				InitializeOneLanguageFile("de");
				InitializeOneLanguageFile("en");
				InitializeOneLanguageFile("es");
				InitializeOneLanguageFile("es-mx"); // Spanish, Mexico
				InitializeOneLanguageFile("fr"); // French
				InitializeOneLanguageFile("fr-ca"); // French, Canada
				InitializeOneLanguageFile("it"); // Italian				
				InitializeOneLanguageFile("ja"); // Japanese
				InitializeOneLanguageFile("pl"); // Polish
				InitializeOneLanguageFile("pt"); // Portuguese				
				InitializeOneLanguageFile("pt-br"); // Brazil			
				InitializeOneLanguageFile("ru"); // Russian
				InitializeOneLanguageFile("zh"); // Chinese				
		} catch (ParserConfigurationException e) {
			LoggingHelper.LogException(e);
		} catch (IOException e) {
			LoggingHelper.LogException(e);
		} catch (SAXException e) {
			LoggingHelper.LogException(e);
		}
		
		// Country comes back upper case, e.g. "fr-CA". It is lowercased below to match keys such
		// as "fr-ca".
		Locale currentLocale = Locale.getDefault();
		
		// Try for language and country first.  Example: fr-ca
		String fullName = currentLocale.getLanguage() + "-" + currentLocale.getCountry();
		if (cultureDictionaries.containsKey(fullName.toLowerCase()))
		{
			currentCultureName = fullName.toLowerCase();
		}		
		// Try just the language.  Example: fr
		else
		{
			// If neither the full name nor the language matches, the whole default tag is used. No
			// dictionary may exist for that tag, and lookups then return the key itself.
			String partialName = currentLocale.getLanguage().toLowerCase();
			if (cultureDictionaries.containsKey(partialName))
				currentCultureName = partialName;
			// Fall back to the default locale's language tag if country/language couldn't be found.
			else
				currentCultureName = Locale.getDefault().toLanguageTag().toLowerCase();
		}
		currentCalendar = new GregorianCalendar(getCurrentLocale());
		}
	}

	// Load the .xml file of key-value pairs for a specified language.
	private static void InitializeOneLanguageFile(String cultureName) throws ParserConfigurationException, IOException, SAXException {
		// For "es-mx" this reads "Localization/Translation.es-mx.xml" from the classpath.
		InputStream resourceStream = LocalizerHelper.class.getClassLoader().getResourceAsStream("Localization/Translation." +  cultureName + ".xml");
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities.
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

		Document doc = dBuilder.parse(resourceStream);
		NodeList elements = doc.getElementsByTagName("text");
		HashMap<String, String> data = new HashMap<String,String>();
		
		for (int ct=0; ct < elements.getLength(); ct++) {
			Node node = elements.item(ct);
			if (node.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element eElement = (Element) node;
			// An element without a key attribute is stored under "". A later duplicate key
			// replaces the earlier value.
			String key = eElement.getAttribute("key");
			String value = eElement.getTextContent();
			
			data.put(key, value);
		}
		cultureDictionaries.put(cultureName.toLowerCase(), data);
		resourceStream.close();
	}
	
	// Lookup keyName in the dictionary for the selected language.
	public static String GetLocalizedString(String keyName) {
		Initialize();
		HashMap<String, String> currentCultureDictionary = cultureDictionaries.get(currentCultureName);
		
		// The key is trimmed only for the lookup. When no translation exists, the key is returned
		// untrimmed.
		if (currentCultureDictionary != null && currentCultureDictionary.containsKey(keyName.trim()))
				return currentCultureDictionary.get(keyName.trim());
		// Can't find a translation, default to the key.
		return keyName;		
	}

	// Lookup a localized string.  Replace named parameters with passed in values.	
	public static String GetLocalizedStringNamedParms(String keyName, String ... parms) {
		String retval = GetLocalizedString(keyName);
		
		// parms holds name/value pairs, so its length must be even; an odd length throws. For
		// example, ("count", "3") turns "{count} items" into "3 items".
		for (int ct=0; ct < parms.length; ct += 2)
			retval = retval.replace(String.format("{%1$s}", parms[ct]), parms[ct+1]);
		return retval;
	}

	// Returns a java.util.Locale object for the translated culture.
	public static Locale getCurrentLocale() {
		// Culture names are lowercase tags, e.g. "pt-br" gives Portuguese, Brazil.
		return Locale.forLanguageTag(currentCultureName);
	}
}
