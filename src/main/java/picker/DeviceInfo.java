package picker;

/**
 * An item of an options picker: the text the picker shows for it.
 */
public interface DeviceInfo {
    String getPickerViewText();
}
