/*
 * Turns one comma-separated event log line into a display row: the first field becomes the
 * timestamp, the fourth picks a severity icon scaled to 24 by 24 pixels, and the fifth becomes the
 * message. Rows sort so the highest line number comes first.
 */
package Obsidian.PowerAssist.Logging.Reading;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class EventLogItem implements Comparable<EventLogItem> {
	public enum Severity {Normal, Warning, Critical};
	
  private int lineNumber;
  private SimpleStringProperty message;
  private SimpleStringProperty timeStamp;
  private ImageView image;
  
  
  @Override
	public int compareTo(EventLogItem o) {
		return (o.lineNumber - this.lineNumber);
	}  

  public String getMessage()
  {
	  return message.get();
  }
  
  public String getTimeStamp() 
  {
	  return timeStamp.get();
  }
  
  public void setImage(ImageView value) 
  {
	  image = value;
  }
  
  public ImageView getImage() 
  {
	  return image;
  }
  
  public EventLogItem(int lineNumber, String line) {
	  this.lineNumber = lineNumber;
	  // Starts with an empty ImageView so getImage returns an object even for a null line or a
	  // short record.
	  this.image = new ImageView();
	  
	  if (line == null)
		  return;
	  
	  String[] parts = line.split("\\s*,\\s*");
	  
	  timeStamp = new SimpleStringProperty(parts[0]);
	  
	  if (parts.length >= 4) {
		  // Matching ignores case; an unrecognised severity keeps the empty ImageView, which is
		  // still sized below.
		  if (parts[3].equalsIgnoreCase("Information"))
			  image = new ImageView(new Image("Normal.png"));
		  else if (parts[3].equalsIgnoreCase("Warning"))
			  image = new ImageView(new Image("Warning.png"));
		  else if (parts[3].equalsIgnoreCase("Critical"))
			  image = new ImageView(new Image("Critical.png"));
		  
		  image.setFitWidth(24);
		  image.setFitHeight(24);
	  }
	  if (parts.length >= 5)
		  message = new SimpleStringProperty(parts[4]);
	  else
		  message = new SimpleStringProperty();
  }
}
