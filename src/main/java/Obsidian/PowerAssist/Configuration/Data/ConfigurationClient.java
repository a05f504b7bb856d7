package Obsidian.PowerAssist.Configuration.Data;

import Obsidian.PowerAssist.Logging.LoggingHelper;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Loads the XML configuration from the shared config folder and writes defaults when the file is
 * absent. It reloads the file after it changes and then notifies listeners.
 */
public class ConfigurationClient implements Closeable {

    public static final String LogsFolderName = "logs";

    // Copied on write, so a page can add itself while the timer thread notifies the others.
    private List<ConfigurationChangedListener> listeners = new CopyOnWriteArrayList<ConfigurationChangedListener>();

    public void addConfigurationChangedListener(ConfigurationChangedListener toAdd) {
        listeners.add(toAdd);
    }

    /**
     * Called from the timer refresh, so listeners run on the Timer thread, not the JavaFX thread.
     */
    public void throwConfigurationChanged() {
        for (ConfigurationChangedListener l : listeners)
            l.configurationChanged();
    }

    private ConfigurationData configuration;

    /**
     * Loads again if the configuration is null.
     */
    public final synchronized ConfigurationData getConfiguration() {
        if (configuration == null) {
            InitializeConfiguration();
        }
        return configuration;
    }

    /**
     * Overwrites the file with the in-memory configuration. The watcher sees that write, so about
     * two seconds later the file is reloaded and listeners are notified. Throws when the file
     * can't be written.
     */
    public final synchronized void Save() {
        if (!SerializeConfigToFile(configuration, GetConfigurationFilePath())) {
            throw new IllegalStateException("The configuration could not be saved");
        }
    }

    private static final String ConfigurationFileName = "PowerAssist-config.xml";

    // Cancelled by close.
    private final Timer timer = new Timer();

    public ConfigurationClient() throws IOException {
        InitializeConfiguration();

        timer.schedule(
                new TimerTask() {

                    @Override
                    public void run() {
                        RefreshConfigurationFromFileOnTimer();
                    }
                },

                500, 500
        );

        // The watcher thread only records when the file was written; the reload itself happens on
        // the timer tick. A client that fails here can't be closed, so its timer stops now.
        try {
            StartWatchingConfigFile();
        } catch (IOException e) {
            timer.cancel();
            throw e;
        }
    }

    private synchronized void ReInitializeConfiguration() {
        configuration = null;
        InitializeConfiguration();
    }

    private void InitializeConfiguration() {
        Path configFilePath = GetConfigurationFilePath();

        // When the file is missing, the defaults are written straight away so the file exists from
        // then on.
        if (new File(configFilePath.toString()).isFile()) {
            configuration = DeserializeConfigFromFile(configFilePath);
        } else {
            configuration = new ConfigurationData();
            SerializeConfigToFile(configuration, configFilePath);
        }
    }

    private boolean SerializeConfigToFile(ConfigurationData configurationData, Path configFilePath) {

        try {
            File file = new File(configFilePath.toString());
            JAXBContext jaxbContext = JAXBContext.newInstance(ConfigurationData.class);

            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

            // output pretty printed
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);


            jaxbMarshaller.marshal(configurationData, file);
            return true;
        } catch (JAXBException e) {
            LoggingHelper.LogException(e);
        } catch (Exception e) {
            LoggingHelper.LogException(e);
        }
        return false;
    }

    private ConfigurationData DeserializeConfigFromFile(Path configFilePath) {
        try {

            String contents = new String(Files.readAllBytes(configFilePath), StandardCharsets.UTF_8);

            // Drops everything before the first '<', such as a byte-order mark decoded into the
            // string, so the XML reader starts at markup. Text without markup fails to parse below.
            contents = contents.substring(Math.max(0, contents.indexOf("<")));

            JAXBContext jaxbContext = JAXBContext.newInstance(ConfigurationData.class);
            StringReader reader = new StringReader(contents);

            // parse without DTDs or external entities
            XMLInputFactory inputFactory = XMLInputFactory.newFactory();
            // The unmarshaller reads through this stream reader, so DTDs and external entities are
            // never processed.
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);

            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
            return (ConfigurationData) jaxbUnmarshaller.unmarshal(xmlReader);
        } catch (JAXBException | IOException | XMLStreamException e) {
            LoggingHelper.LogException(e);
        }

        // Any read or parse failure is logged and yields defaults. Unlike the missing-file case,
        // these defaults are not written back.
        return new ConfigurationData();
    }

    private Path GetConfigurationFilePath() {

        File configFolder = GetConfigFolder();

        return Paths.get(configFolder.getPath()).resolve(ConfigurationFileName);
    }


    /**
     * On Windows the folder is under %ProgramData%; elsewhere it is a fixed path under
     * /home/shared. The logs subfolder is created only when the base folder did not exist.
     */
    public static File GetConfigFolder() {

        String os = System.getProperty("os.name");
        if (os.contains("Windows")) {

            //C:\ProgramData\Vertiv\PowerAssist on Windows
            String localDataDirectory = System.getenv("ProgramData");

            File configFolder = new File(String.valueOf(Paths.get(localDataDirectory, "Vertiv", "PowerAssist")));

            if (!configFolder.exists()) {
                InitializeConfigFolderPath(configFolder);
            }

            return configFolder;
        } else {
            //Linux "/home/shared/Vertiv/PowerAssist"

            File configFolder = new File(String.valueOf(Paths.get("/home", "shared", "Vertiv", "PowerAssist")));

            if (configFolder.exists()) {
                return configFolder;
            }

            InitializeConfigFolderPath(configFolder);
            return configFolder;
        }
    }

    private static void InitializeConfigFolderPath(File configFolder) {
        CreateFolder(configFolder.getPath());
        CreateFolder(Paths.get(configFolder.getPath()).resolve(LogsFolderName).toString());
    }

    private static void CreateFolder(String fullPath) {

        //hmm should we consider if invalid accounts etc.
        File newFolder = new File(fullPath);

        boolean OSWindows = System.getProperty("os.name").contains("Windows");
        newFolder.mkdirs();
        if (!OSWindows) {

            //don't think we end up using this but leaving in case we need to set permissions.
        }
    }

    @SuppressWarnings("unchecked")
    static <T> WatchEvent<T> cast(WatchEvent<?> event) {
        return (WatchEvent<T>)event;
    }

    private void register(Path dir) throws IOException {
        // Only the config folder itself is watched, not its subfolders.
        WatchKey key = dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE,
                StandardWatchEventKinds.ENTRY_MODIFY);

        keys.put(key, dir);
    }

    private WatchService watcher;
    private Map<WatchKey, Path> keys;

    private void StartWatchingConfigFile() throws IOException {

        this.watcher = FileSystems.getDefault().newWatchService();
        this.keys = new HashMap<WatchKey, Path>();

        //maybe not loop because it should work with non-recursive
        register(GetConfigFolder().toPath());

        Runnable r = new Runnable(){
            public void run(){
                processEvents();
            }
        };

        // Runs on its own non-daemon thread, blocked in take() until a key is signaled.
        new Thread(r).start();
    }

    /**
     * Process all events for keys queued to the watcher.
     */
    void processEvents() {
        for (;;) {

            // wait for key to be signaled
            WatchKey key;
            try {
                key = watcher.take();
            } catch (InterruptedException x) {
                return;
            }

            // Checked after waking, so a key signaled while close() runs is not processed.
            if (closing){
                return;
            }

            Path dir = keys.get(key);
            if (dir == null) {
                System.err.println("WatchKey not recognized!!");
                continue;
            }

            for (WatchEvent<?> event: key.pollEvents()) {
                WatchEvent.Kind kind = event.kind();

                // OVERFLOW means events were dropped and carries no file name, so it cannot be
                // matched to the config file.
                if (kind == StandardWatchEventKinds.OVERFLOW) {
                    continue;
                }

                // Context for directory entry event is the file name of entry
                WatchEvent<Path> ev = cast(event);
                Path name = ev.context();
                Path child = dir.resolve(name);

                // Only the config file counts; changes to other files in the folder are ignored.
                if (child.equals(GetConfigurationFilePath())){

                    lastConfigFileWriteDate = LocalTime.now();

                }
            }

            // reset key and remove from set if directory no longer accessible
            boolean valid = key.reset();
            if (!valid) {
                keys.remove(key);

                // all directories are inaccessible
                if (keys.isEmpty()) {
                    break;
                }
            }
        }
    }

    /**
     * Written by the watcher thread, then read and cleared by the timer thread. Null means no
     * change is pending.
     */
    private volatile LocalTime lastConfigFileWriteDate = null;

    private void RefreshConfigurationFromFileOnTimer() {

        if(lastConfigFileWriteDate == null)
        {
            return;
        }

        // Waits until 2 s have passed since the last recorded write, so several quick writes cause
        // one reload. For example, a write at 10:00:01.2 is reloaded on the first tick at or after
        // 10:00:03.2.
        if(lastConfigFileWriteDate.plusSeconds(2).isAfter(LocalTime.now()))
        {
            return;
        }

        System.out.println("Config file changed and timer elapsed, refreshing");

        // Cleared before reloading, so a write that arrives during the reload schedules another
        // one.
        lastConfigFileWriteDate = null;
        // Replaces the configuration object, so anyone holding the previous ConfigurationData
        // keeps its old values.
        ReInitializeConfiguration();

        throwConfigurationChanged();
    }

    private Boolean closing = false;

    @Override
    public void close() throws IOException {

        // Set before the watcher is closed, so the watcher thread returns instead of handling
        // keys.
        closing = true;
        timer.cancel();
        watcher.close();
    }
    public String getLoggingPath() {
        return Paths.get(GetConfigFolder().toString(), LogsFolderName).toString();
    }

    /**
     * The UI log file sits inside the same logs folder that getLoggingPath returns.
     */
    public String getUILogFilePath() {

        return Paths.get(GetConfigFolder().toString(), LogsFolderName, "UI_Diagnostics.log").toString();

    }

    public interface ConfigurationChangedListener {
        void configurationChanged();
    }
}
