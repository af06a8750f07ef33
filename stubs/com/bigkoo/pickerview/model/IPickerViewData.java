// Stand-in for Android-PickerView (com.bigkoo.pickerview.model.IPickerViewData), which no registry serves:
// written from the app's calls only.
package com.bigkoo.pickerview.model;

/** An option that gives its own text for the wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
