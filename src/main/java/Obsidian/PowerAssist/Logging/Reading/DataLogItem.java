/*
 * Turns one comma-separated data log line into display values: the first field is the timestamp,
 * the fourth the reading type, the fifth the reading and the sixth the unit, while fields two and
 * three are dropped.
 */
package Obsidian.PowerAssist.Logging.Reading;

import javafx.beans.property.SimpleStringProperty;

public class DataLogItem implements Comparable<DataLogItem> {
  private int lineNumber;
  private SimpleStringProperty unit;
  private SimpleStringProperty readingType;
  private SimpleStringProperty reading;
  private SimpleStringProperty timeStamp;


  
  @Override
	public int compareTo(DataLogItem o) {
		// Reverses order by line number so sorting puts the highest line first; for example this=7
		// and o=3 gives 3-7=-4, placing 7 before 3.
		return (o.lineNumber - this.lineNumber);
	}  

  public String getUnit()
  {
	  return unit.get();
  }
  
  public String getReadingType() 
  {
	  return readingType.get();
  }
  
  public String getReading()
  {
	  return reading.get();
  }
  
  public String getTimeStamp()
  {
	  return timeStamp.get();
  }
  
  public DataLogItem(int lineNumber, String line) {
	  this.lineNumber = lineNumber;
			
	  // With a null line only the line number is set and every property stays null.
	  if (line == null)
		  return;
	  
	  // Commas plus any whitespace around them separate fields, so "a , b" yields "a" and "b".
	  String[] parts = line.split("\\s*,\\s*");
	  
	  timeStamp = new SimpleStringProperty(parts[0]);
	  
	  // A missing trailing field gives an empty property whose value is null instead of an index
	  // exception.
	  if (parts.length >= 4)
		  readingType = new SimpleStringProperty(parts[3]);
	  else
		  readingType = new SimpleStringProperty();
	  
	  if (parts.length >= 5)
		  reading = new SimpleStringProperty(parts[4]);
	  else
		  reading = new SimpleStringProperty();
	  
	  if (parts.length >= 6)
		  unit = new SimpleStringProperty(parts[5]);
	  else
		  unit = new SimpleStringProperty();
  }
}
