/*
 * Wraps one name as a picker view entry.
 */
package com.talladex.quote.usstockinfo.model;

import com.bigkoo.pickerview.model.IPickerViewData;

public class TFUsInstitutionalBean implements IPickerViewData {
    public String name;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
