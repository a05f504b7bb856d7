/*
 * Holds the displayed state of one UPS as JavaFX properties and rebuilds that state from
 * monitoring messages. UpdateFrom maps a UpsDeviceInformation onto the properties, and Clear
 * resets them to localized unknown texts. Both record the unique identifier at once on the calling
 * thread, but they queue every property change onto the JavaFX application thread with
 * Platform.runLater. The two status enums live in fields whose setters recompute the derived text
 * and flag properties. Each short text property has a long counterpart that starts empty and is
 * filled from its own localized template.
 */
package Obsidian.PowerAssist.Data;

import Obsidian.PowerAssist.Localization.LocalizerHelper;
import Obsidian.PowerAssist.Main;
import Obsidian.PowerAssist.SignalR.Messages.UpsDeviceInformation;
import Obsidian.PowerAssist.SignalR.Messages.UpsStatus;

import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class UpsData
{    
	/**
	 * Overall UPS state, converted by ordinal, so the order of the constants is the numeric
	 * mapping. forValue indexes values() directly, so any value outside 0 to 3 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public enum UpsStatuses
	{
		Unknown,		// 0
		Off, 			// 1
		Good,			// 2
		Bad;
		
		public static final int SIZE = Integer.SIZE;
		
		 public int getValue() {
			 return this.ordinal();
		 }

		 public static UpsStatuses forValue(int value) {
			 return values()[value];
		 }
	}
	
	/**
	 * Battery state, converted by ordinal like UpsStatuses. forValue accepts 0 to 4 and throws
	 * ArrayIndexOutOfBoundsException for anything else.
	 */
	public enum BatteryStatuses
	{
		Unknown,				// 0
		BatteryNeedsReplacement,// 1
		FullyCharged,			// 2
		Discharging,			// 3
		Charging;

		public static final int SIZE = Integer.SIZE;

		public int getValue() {
			return this.ordinal();
		}

		public static BatteryStatuses forValue(int value) {
			return values()[value];
		}
	}
	
	private final IntegerProperty upsIndex = new SimpleIntegerProperty();
	public IntegerProperty upsIndexProperty()
	{ 
		return upsIndex; 
		
	}
	/**
	 * Writes the index and rebuilds displayName from it, zero-padded to two digits, so 3 becomes
	 * "03". Clear passes -1, which formats as "-1" because it already fills the width. Setting the
	 * index property directly would leave displayName out of step.
	 */
	public void setUpsIndex(Integer value)
	{
		upsIndexProperty().setValue(value);
		displayNameProperty().setValue(LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.UpsData.DisplayName", "upsIndex", String.format("%02d", upsIndexProperty().getValue())));
	}
	
	private final StringProperty displayName = new SimpleStringProperty();
	public StringProperty displayNameProperty() 
    { 
        return displayName; 
    }

	/**
	 * Builds the name again from the current index instead of reading displayName, so after
	 * setUpsIndex it matches the property.
	 */
	public String getDisplayName()
	{
		return LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.UpsData.DisplayName", "upsIndex", String.format("%02d", upsIndexProperty().getValue()));
	}
	
	/**
	 * Each String property created with a localized unknown text is reset to the same key by
	 * Clear, so a UPS that never reported and a cleared one look alike.
	 */
	private final StringProperty modelName = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownModel"));
	public StringProperty modelNameProperty()
	{
		return modelName;
	}
	
	private final StringProperty serialNumber = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownSerialNumber"));
	public StringProperty serialNumberProperty()
	{
		return serialNumber;
	}
	
	private final StringProperty upsStatus = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UpsStatus.Unknown"));
	public StringProperty upsStatusProperty()
	{
		return upsStatus;
	}
	
	/**
	 * Turns currentUpsStatus into its localized text; Good uses the Normal key and Bad uses the
	 * Alarm key. A constant without a case here reaches the default branch and throws
	 * UnsupportedOperationException.
	 */
	private void RefreshUpsStatus()
	{
		switch(getCurrentUpsStatus())
		{
			case Unknown:
			{
				upsStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UpsStatus.Unknown"));
			}
			break;

			case Good:
			{
				upsStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UpsStatus.Normal"));
			}
			break;

			case Bad:
			{
				upsStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UpsStatus.Alarm"));
			}
			break;

			case Off:
			{
				upsStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UpsStatus.Off"));
			}
			break;

			default:
			{
				throw new UnsupportedOperationException();
			}
		}
	}
	
	/**
	 * For every UpsStatuses constant exactly one of the critical, warning and normal flags is set:
	 * Unknown and Bad are critical, Off is warning and Good is normal.
	 */
	private final BooleanProperty upsStatusIsCritical = new SimpleBooleanProperty();
	public BooleanProperty upsStatusIsCriticalProperty()
	{
		return upsStatusIsCritical;
	}
	
	/**
	 * Unknown counts as critical alongside Bad, so a UPS that has not reported its power state
	 * gets the same severity as a faulted one.
	 */
	private void RefreshUpsStatusIsCritical()
	{
		upsStatusIsCriticalProperty().setValue(getCurrentUpsStatus() == UpsStatuses.Bad || getCurrentUpsStatus() == UpsStatuses.Unknown);
	}
	
	private final BooleanProperty upsStatusIsWarning = new SimpleBooleanProperty();
	public BooleanProperty upsStatusIsWarningProperty()
	{
		return upsStatusIsWarning;					
	}
	
	private void RefreshUpsStatusIsWarning()
	{
		upsStatusIsWarningProperty().setValue(getCurrentUpsStatus() == UpsStatuses.Off);
	}
	
	private final BooleanProperty upsStatusIsNormal = new SimpleBooleanProperty();
	public BooleanProperty upsStatusIsNormalProperty()
	{
		return upsStatusIsNormal;
	}
	
	private void RefreshUpsStatusIsNormal()
	{
		upsStatusIsNormalProperty().setValue(getCurrentUpsStatus() == UpsStatuses.Good);
	}
	
	private final StringProperty batteryStatus = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UpsStatus.Unknown"));
	public StringProperty batteryStatusProperty()
	{
		return batteryStatus;
	}
	
	/**
	 * Unknown and BatteryNeedsReplacement use keys under Alarm and the other three use keys under
	 * Normal, matching the split made by the two battery flags. A constant without a case throws
	 * UnsupportedOperationException.
	 */
	private void RefreshBatteryStatus()
	{
		switch (getCurrentBatteryStatus())
		{
			case Unknown:
			{
				batteryStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.BatteryStatus.Alarm.Unknown"));
			}
			break;

			case BatteryNeedsReplacement:
			{
				batteryStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.BatteryStatus.Alarm.BatteryNeedsReplaced"));
			}
			break;

			case FullyCharged:
			{
				batteryStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.BatteryStatus.Normal.FullyCharged"));
			}
			break;

			case Charging:
			{
				batteryStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.BatteryStatus.Normal.Charging"));
			}
			break;

			case Discharging:
			{
				batteryStatusProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.BatteryStatus.Normal.Discharging"));
			}
			break;

			default:
			{
				throw new UnsupportedOperationException();
			}
		}
	}
	
	private final BooleanProperty batteryStatusIsAlarm = new SimpleBooleanProperty();
	public BooleanProperty batteryStatusIsAlarmProperty()
	{
		return batteryStatusIsAlarm;
	}
	
	/**
	 * Defined by exclusion, so Discharging and Unknown raise the alarm as well as
	 * BatteryNeedsReplacement. It is always the negation of batteryStatusIsNormal.
	 */
	private void RefreshBatteryStatusIsAlarm()
	{
		batteryStatusIsAlarmProperty().setValue(getCurrentBatteryStatus() != BatteryStatuses.Charging && getCurrentBatteryStatus() != BatteryStatuses.FullyCharged);
	}
	
	private final BooleanProperty batteryStatusIsNormal = new SimpleBooleanProperty();
	public BooleanProperty batteryStatusIsNormalProperty()
	{
		return batteryStatusIsNormal;
	}
	
	private void RefreshBatteryStatusIsNormal()
	{
		batteryStatusIsNormalProperty().setValue(getCurrentBatteryStatus() == BatteryStatuses.Charging || getCurrentBatteryStatus() == BatteryStatuses.FullyCharged);
	}
	
	/**
	 * Starts true and stays true until the first queued UpdateFrom block runs; Clear sets it back
	 * to true.
	 */
	private final BooleanProperty unableToCommunicate = new SimpleBooleanProperty(true);
	public BooleanProperty unableToCommunicateProperty()
	{
		return unableToCommunicate;
	}
		
	private final StringProperty powerSource = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownPowerSource"));
	public StringProperty powerSourceProperty()
	{
		return powerSource;
	}
	
	private final StringProperty powerSourceLong = new SimpleStringProperty();
	public StringProperty powerSourceLongProperty()
	{
		return powerSourceLong;
	}
	
	private final StringProperty batteryCharge = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryChargePercent"));
	public StringProperty batteryChargeProperty()
	{
		return batteryCharge;
	}

	private final StringProperty batteryChargeLong = new SimpleStringProperty();
	public StringProperty batteryChargeLongProperty()
	{
		return batteryChargeLong;
	}
	
	/**
	 * Raw seconds kept next to the formatted batteryRemaining text. IntegerProperty cannot hold
	 * null, so a null written by Clear or by an update without a run time is stored as 0.
	 */
	private final IntegerProperty runTimeToEmptyInSeconds = new SimpleIntegerProperty();
	public IntegerProperty runTimeToEmptyInSecondsProperty()
	{
		return runTimeToEmptyInSeconds;
	}
	
	private final StringProperty batteryRemaining = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryRemaining"));
	public StringProperty batteryRemainingProperty()
	{
		return batteryRemaining;
	}

	private final StringProperty batteryRemainingLong = new SimpleStringProperty();
	public StringProperty batteryRemainingLongProperty()
	{
		return batteryRemainingLong;
	}
	
	private final StringProperty outputVoltage = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownOutputVoltage"));
	public StringProperty outputVoltageProperty()
	{
		return outputVoltage;
	}
	
	private final StringProperty outputVoltageLong = new SimpleStringProperty();
	public StringProperty outputVoltageLongProperty()
	{
		return outputVoltageLong;
	}

	private final StringProperty load = new SimpleStringProperty(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownLoad"));
	public StringProperty loadProperty()
	{
		return load;
	}
	
	private final StringProperty loadLong = new SimpleStringProperty();
	public StringProperty loadLongProperty()
	{
		return loadLong;
	}
	
	private UpsStatuses currentUpsStatus = UpsStatuses.Unknown;
	public UpsStatuses getCurrentUpsStatus()
	{
		return currentUpsStatus;
	}
	
	/**
	 * The refresh methods read the field, so the assignment has to come first. Within this file it
	 * is only called from blocks queued with Platform.runLater.
	 */
	public void setCurrentUpsStatus(UpsStatuses value)
	{
		currentUpsStatus = value;
				
		RefreshUpsStatus();
		RefreshUpsStatusIsCritical();
		RefreshUpsStatusIsWarning();
		RefreshUpsStatusIsNormal();
	}
	
	private BatteryStatuses currentBatteryStatus = BatteryStatuses.Unknown;
	/**
	 * Set by UpdateFrom and nulled by Clear on the calling thread, not through Platform.runLater,
	 * so other code can test it as soon as those calls return.
	 */
	private String upsUniqueIdentifier;

	public BatteryStatuses getCurrentBatteryStatus()
	{
		return currentBatteryStatus;
	}
	
	/**
	 * Stores the battery state and rebuilds the battery text and both battery flags. It also
	 * re-renders the UPS status text from the unchanged currentUpsStatus.
	 */
	public void setCurrentBatteryStatus(BatteryStatuses value)
	{
		currentBatteryStatus = value;
				
		RefreshUpsStatus();
		RefreshBatteryStatus();
		RefreshBatteryStatusIsAlarm();
		RefreshBatteryStatusIsNormal();
	}


	public String getUpsUniqueIdentifier() {
		return upsUniqueIdentifier;
	}

	/**
	 * Drops the identifier straight away, then queues the reset of every property. When
	 * Main.Initialized is false, only the identifier is cleared and the properties keep what they
	 * held.
	 */
	public void Clear()
	{
		upsUniqueIdentifier = null;

		if (!Main.Initialized) {
			return;
		}

		// Blocks queued with Platform.runLater run in order on the JavaFX application thread, so a
		// Clear queued after an UpdateFrom ends with the placeholders shown.
		Platform.runLater(() -> {
			setUpsIndex(-1);
			unableToCommunicateProperty().setValue(true);
			modelNameProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownModel"));
			serialNumberProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownSerialNumber"));
			setCurrentUpsStatus(UpsStatuses.Unknown);
			setCurrentBatteryStatus(BatteryStatuses.Unknown);
			powerSourceProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownPowerSource"));
			batteryChargeProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryChargePercent"));
			runTimeToEmptyInSeconds.setValue(null);
			batteryRemainingProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryRemaining"));
			outputVoltageProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownOutputVoltage"));
			loadProperty().setValue(LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownLoad"));
			powerSourceLongProperty().setValue("");
			batteryChargeLongProperty().setValue("");
			batteryRemainingLongProperty().setValue("");
			outputVoltageLongProperty().setValue("");
			loadLongProperty().setValue("");
		});
	}

	/**
	 * A missing flag reads as false. For isAcPresent that means a missing value counts as AC
	 * absent, in the UPS status and in the power source alike.
	 */
	private Boolean GetBooleanDefaultValue(Boolean value)
	{
		if (value != null)
		{
			return value;
		}

		return false;
	}

	/**
	 * Copies the identifier at once and queues the rest of the mapping, so code comparing
	 * identifiers sees the new one before the displayed values change. Both source and
	 * source.status must be non-null; the queued block reads source when it runs.
	 */
	public void UpdateFrom(UpsDeviceInformation source)
	{
		upsUniqueIdentifier = source.upsUniqueIdentifier;

		Platform.runLater(() -> {
			/* Set UPS ID */
			setUpsIndex(source.upsId);

			/* Unable to communicate */
			unableToCommunicateProperty().setValue(false);

			/* Model name */
			modelNameProperty().setValue(source.modelNumber);

			/* Serial number */
			serialNumberProperty().setValue(source.serialNumber);

			/* UPS Status */

			if (source.status.isUpsOn == null) {
				// isUpsOn decides first: null gives Unknown and false gives Off whatever the other
				// flags say. Only a UPS reported as on is rated Good or Bad.
				setCurrentUpsStatus(UpsData.UpsStatuses.Unknown);
			} else if (source.status.isUpsOn == false) {
				setCurrentUpsStatus(UpsData.UpsStatuses.Off);
			} else {
				// Any single issue marks the UPS Bad. For example, with isUpsOn true and every
				// other flag null, isAcPresent reads false, its negation is true, and the result
				// is Bad. Output on Bypass or ManualBypass counts as an issue too.
				Boolean upsHasIssue =
						GetBooleanDefaultValue(source.status.isInternalFailure) ||
								!GetBooleanDefaultValue(source.status.isAcPresent) ||
								GetBooleanDefaultValue(source.status.belowRemainingCapacityLimit) ||
								GetBooleanDefaultValue(source.status.isOverload) ||
								source.status.OutputSource == UpsStatus.OutputSourceTypes.Bypass ||
								source.status.OutputSource == UpsStatus.OutputSourceTypes.ManualBypass;

				setCurrentUpsStatus(upsHasIssue ? UpsData.UpsStatuses.Bad : UpsData.UpsStatuses.Good);
			}

			/* Battery status */

			if (GetBooleanDefaultValue(source.status.needsReplacement)) {
				// The checks run in priority order and the first true flag wins: a battery that is
				// both fullyCharged and isCharging becomes FullyCharged, and needsReplacement
				// overrides all others. With no flag true, the state is Unknown.
				setCurrentBatteryStatus(UpsData.BatteryStatuses.BatteryNeedsReplacement);
			} else if (GetBooleanDefaultValue(source.status.fullyCharged)) {
				setCurrentBatteryStatus(UpsData.BatteryStatuses.FullyCharged);
			} else if (GetBooleanDefaultValue(source.status.isDischarging)) {
				setCurrentBatteryStatus(UpsData.BatteryStatuses.Discharging);
			} else if (GetBooleanDefaultValue(source.status.isCharging)) {
				setCurrentBatteryStatus(UpsData.BatteryStatuses.Charging);
			} else {
				setCurrentBatteryStatus(UpsData.BatteryStatuses.Unknown);
			}

			/* SHORT DATA */

			/* -- Power Source -- */
			powerSourceProperty().setValue(GetBooleanDefaultValue(source.status.isAcPresent) ? LocalizerHelper.GetLocalizedString("ViewModelResources.Home.PowerSource.AC") : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.PowerSource.Battery"));

			/* -- Battery Charge -- */
			batteryChargeProperty().setValue(source.status.remainingCapacityInPercent != null ? LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.Home.PercentString", "percent", String.format("%d", source.status.remainingCapacityInPercent)) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryChargePercent"));

			/* -- Battery Remaining -- */
			runTimeToEmptyInSeconds.setValue(source.status.runTimeToEmptyInSeconds);
			// The short run time is whole minutes, truncated by TimeUnit, so 359 seconds shows "5"
			// and 59 seconds shows "0". Voltage uses "%.0f", which rounds, so 229.6 shows "230 V".
			// Each missing value falls back to the same unknown key in both its short and long
			// text.
			batteryRemainingProperty().setValue(source.status.runTimeToEmptyInSeconds != null ? String.format("%d", TimeUnit.SECONDS.toMinutes(source.status.runTimeToEmptyInSeconds)) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryRemaining"));

			/* -- Output Voltage -- */
			outputVoltageProperty().setValue(source.status.outputVoltage != null ? String.format("%.0f", source.status.outputVoltage) + " V" : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownOutputVoltage"));

			/* -- Load -- */
			loadProperty().setValue(source.status.percentLoad != null ? LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.Home.PercentString", "percent", String.format("%d", source.status.percentLoad)) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownLoad"));

			/* LONG DATA */

			/* -- Power Source -- */
			powerSourceLongProperty().setValue(GetBooleanDefaultValue(source.status.isAcPresent) ? LocalizerHelper.GetLocalizedString("ViewModelResources.PowerSourceLong.OnACPower") : LocalizerHelper.GetLocalizedString("ViewModelResources.PowerSourceLong.OnBatteryPower"));

			/* -- Battery Charge -- */
			batteryChargeLongProperty().setValue(source.status.remainingCapacityInPercent != null ? LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.BatteryChargeLong", "percent", String.format("%d", source.status.remainingCapacityInPercent)) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryChargePercent"));

			/* -- Battery Remaining -- */
			batteryRemainingLongProperty().setValue(source.status.runTimeToEmptyInSeconds != null ? LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.BatteryRemainingLong", "minutes", String.format("%d", TimeUnit.SECONDS.toMinutes(source.status.runTimeToEmptyInSeconds))) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownBatteryRemaining"));

			/* -- Output Voltage -- */
			outputVoltageLongProperty().setValue(source.status.outputVoltage != null ? LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.OutputVoltageLong", "volts", String.format("%.0f", source.status.outputVoltage)) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownOutputVoltage"));

			/* -- Load -- */
			loadLongProperty().setValue(source.status.percentLoad != null ? LocalizerHelper.GetLocalizedStringNamedParms("ViewModelResources.PercentLoad", "load", String.format("%d", source.status.percentLoad)) : LocalizerHelper.GetLocalizedString("ViewModelResources.Home.UnknownLoad"));
		});
	}
}
