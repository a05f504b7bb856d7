package Obsidian.PowerAssist.Logging.Reading;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Reads the event and data logs for one UPS from the folder given to setup.
 */
public class LogReader {
	
	/**
	 * This must be set through setup before either log is read.
	 */
	private static File LogFolderPath;
		
	// Prefixes for Data and Event logs
	private static final String FileNamePrefixDataLog = "DataLog";
	private static final String FileNamePrefixEventLog = "EventLog";

	// Return an ArrayList of EventLogItems. 
	// Locate all Event Log files that begin with our prefix.
	// Load the contents of each log file into EventLogItems and add them to an ArrayList.
	// Sort the ArrayList by line number, highest first.
	public static ArrayList<EventLogItem> ReadEventLog(String upsModel, String upsUniqueIdentifier) {
		ArrayList<EventLogItem> retval = new ArrayList<EventLogItem>();

		ArrayList<File> files = GetEventLogFiles(upsModel, upsUniqueIdentifier);
		// Rolled files carry their date and sequence number after the prefix, so name order is
		// oldest first.
		Collections.sort(files);
		
		// Load each file into EventLogItems.
		files.stream().forEach(f -> {
			ArrayList<String> data = SafeReadAllLines(f);
			for (int ct=0; ct < data.size(); ct++)
			{
				// The line number runs on across the files, so after sorting the newest line of
				// the newest file comes first.
				retval.add(new EventLogItem(retval.size(), data.get(ct)));
			}
		} );

		// Sort entries by line number, highest first.
		Collections.sort(retval);
		
		return retval;
	}
	
	// Returns an ArrayList of DataLogItems.
	// Locate all files that begin with DataLog_{UPSModel}_{UPSUniqueidentifier}
	// Load each file into DataLogItems, add them to an ArrayList.
	public static ArrayList<DataLogItem> ReadDataLog(String upsModel, String upsUniqueIdentifier) {
		ArrayList<DataLogItem> retval = new ArrayList<DataLogItem>();

		ArrayList<File> files = GetDataLogFiles(upsModel, upsUniqueIdentifier);
		Collections.sort(files);
		
		// Load each line from each file into a DataLogItem.
		files.stream().forEach(f -> {
			ArrayList<String> data = SafeReadAllLines(f);
			for (int ct=0; ct < data.size(); ct++)
			{
				retval.add(new DataLogItem(retval.size(), data.get(ct)));
			}
		} );

		// Sort entries by line number, highest first.
		Collections.sort(retval);
		
		return retval;
	}
	
	// Sets the folder the log files are read from.
	public static void setup(String logFolderPath) {
		LogFolderPath = new File(logFolderPath);			
	}
	
	// Generates the start of the filename ("EventLog_Model_UniqueIdentifier")
	private static String GetLogFileNameWithoutExtension(String prefix, String upsModel, String upsUniqueIdentifier) {
		// Model " Smart UPS 1500 " with identifier "A1" gives "DataLog_SmartUPS1500_A1". Only
		// spaces in the model are removed, and the identifier is used unchanged.
		return prefix + "_" + upsModel.trim().replace(" ","") + "_" + upsUniqueIdentifier;
	}		
	
	// Returns an ArrayList of File objects of Event Logs created by this UPS.
	private static ArrayList<File> GetEventLogFiles(String upsModel, String upsUniqueIdentifier) {
		String filenameWithoutExtension = GetLogFileNameWithoutExtension(FileNamePrefixEventLog, upsModel, upsUniqueIdentifier);

		ArrayList<File> retval = new ArrayList<File>();
			
		// Does this look anything like one of our logs entries?
		// A missing or unreadable folder holds no logs.
		for (final File fileEntry : Objects.requireNonNullElse(LogFolderPath.listFiles(), new File[0]))
			if (fileEntry.getName().startsWith(filenameWithoutExtension))
				retval.add(fileEntry);
		return retval;
	}	
	
	// Returns an ArrayList of File objects of Data Logs created by this UPS.
	private static ArrayList<File> GetDataLogFiles(String upsModel, String upsUniqueIdentifier) {
		String filenameWithoutExtension = GetLogFileNameWithoutExtension(FileNamePrefixDataLog, upsModel, upsUniqueIdentifier);

		ArrayList<File> retval = new ArrayList<File>();
			
		for (final File fileEntry : Objects.requireNonNullElse(LogFolderPath.listFiles(), new File[0]))
			if (fileEntry.getName().startsWith(filenameWithoutExtension))
				retval.add(fileEntry);
		return retval;
	}
	
	/**
	 * On an I/O error the trace is printed and the lines read so far are returned, possibly none.
	 */
	private static ArrayList<String> SafeReadAllLines(File file) {
		ArrayList<String> retval = new ArrayList<String>();
		
		// The file is closed even when reading fails.
		try (InputStream is = Files.newInputStream(file.toPath(), StandardOpenOption.READ);
			// Text is decoded with the platform default charset.
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader lineReader = new BufferedReader(reader)) {
			
			String line;
			while ((line = lineReader.readLine())  != null)
				retval.add(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return retval;
	}
}
