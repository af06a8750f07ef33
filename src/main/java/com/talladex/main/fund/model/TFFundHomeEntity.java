/*
 * Wraps one home-screen item with its view type so a multi-item list adapter can tell items apart,
 * and maps an integer component code to its layout resource through TFFundHomeType. getItemType
 * returns the type given at construction.
 */
package com.talladex.main.fund.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talladex.main.R;

public class TFFundHomeEntity<T> implements MultiItemEntity {
    private T data;
    /**
     * Returned unchanged as the item view type; the constructor does not check it against the
     * codes getFundComponentLayout accepts.
     */
    private int type;

    public TFFundHomeEntity(int type, T data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Turns the integer into its string form before the lookup: 1 becomes "1", which resolves to
     * COMPONENT_TYPE_BANNER and the banner layout. A code with no match, such as 9, returns -1.
     */
    public static int getFundComponentLayout(int abbreviation) {
        int layoutId = -1;
        TFFundHomeType type = TFFundHomeType.get(String.valueOf(abbreviation));
        // Unknown component types have no layout
        if (type == null) {
            return layoutId;
        }
        switch (type) {
            case COMPONENT_TYPE_LOGO:
                layoutId = R.layout.component_fund_home_logo;
                break;
            case COMPONENT_TYPE_BANNER:
                layoutId = R.layout.component_fund_home_banner;
                break;
            case COMPONENT_TYPE_SINGLE:
                layoutId = R.layout.component_fund_home_single;
                break;
            case COMPONENT_TYPE_DOUBLE:
                layoutId = R.layout.component_fund_home_double;
                break;
            case COMPONENT_TYPE_LIST:
                layoutId = R.layout.component_fund_home_list;
                break;
        }
        return layoutId;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
