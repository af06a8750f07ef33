/*
 * Carries a component's item type for lists built on MultiItemEntity and maps that type to a
 * layout resource. getLayoutResId converts the int to the string code used by
 * TFQuoteComponentType, looks up the enum constant, and switches on it to pick the layout.
 */
package com.talladex.quote.widget.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talladex.quote.R;

public class ComponentItemEntity implements MultiItemEntity {
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Set once in the constructor and never changed, so an entity's type is fixed for its
     * lifetime.
     */
    private int itemType;

    public ComponentItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Example: viewType 11 becomes "11", which maps to COMPONENT_TYPE_US_WELLKNOWN and returns
     * layout_component_us_wellknown_view. Codes are matched as exact strings.
     */
    public static int getLayoutResId(int viewType) {
        // Each of the 21 enum constants has a case below, so -1 is returned only if a constant is
        // later added to the enum without a matching case here.
        int resid = -1;

        // get returns null for a code the enum does not define, such as 0 or 22, and a switch on
        // null throws NullPointerException before it reaches default.
        TFQuoteComponentType viewtp = TFQuoteComponentType.get(String.valueOf(viewType));

        switch(viewtp){
            case COMPONENT_TYPE_INDEX:
                resid = R.layout.layout_component_index_view;
                break;
            case COMPONENT_TYPE_ICON:
                resid = R.layout.layout_component_icon_view;
                break;
            case COMPONENT_TYPE_RANKING:
                resid = R.layout.layout_component_hklist_view;
                break;
            case COMPONENT_TYPE_OTHERRANKING:
                resid = R.layout.layout_component_hkotherlist_view;
                break;

            case COMPONENT_TYPE_US_ETF:
                resid = R.layout.layout_component_usetflist_view;
                break;
            case COMPONENT_TYPE_US_ZGG:
                resid = R.layout.layout_component_uszgglist_view;
                break;
            case COMPONENT_TYPE_US_BP:
                resid = R.layout.layout_component_usbplist_view;
                break;
            case COMPONENT_TYPE_US_WELLKNOWN:
                resid = R.layout.layout_component_us_wellknown_view;
                break;

            case COMPONENT_TYPE_HS_INDEX:
                resid = R.layout.layout_component_hsindex_view;
                break;
            case COMPONENT_TYPE_HS_LIST:
                resid = R.layout.layout_component_hslist_view;
                break;
            case COMPONENT_TYPE_HS_AH:
                resid = R.layout.layout_component_hsahlist_view;
                break;

            // The DZ cases mirror the plain ones with dz_ layouts, but there is no DZ icon type,
            // and DZ has NDAQ where the plain set has WELLKNOWN.
            case COMPONENT_TYPE_DZ_INDEX:
                resid = R.layout.layout_component_dz_index_view;
                break;
            case COMPONENT_TYPE_DZ_RANKING:
                resid = R.layout.layout_component_dz_hklist_view;
                break;
            case COMPONENT_TYPE_DZ_OTHERRANKING:
                resid = R.layout.layout_component_dz_hkotherlist_view;
                break;

            case COMPONENT_TYPE_DZ_US_ETF:
                resid = R.layout.layout_component_dz_usetflist_view;
                break;
            case COMPONENT_TYPE_DZ_US_ZGG:
                resid = R.layout.layout_component_dz_uszgglist_view;
                break;
            case COMPONENT_TYPE_DZ_US_BP:
                resid = R.layout.layout_component_dz_usbplist_view;
                break;
            case COMPONENT_TYPE_DZ_US_NDAQ:
                resid = R.layout.layout_component_dz_usndaqlist_view;
                break;

            case COMPONENT_TYPE_DZ_HS_INDEX:
                resid = R.layout.layout_component_dz_hsindex_view;
                break;
            case COMPONENT_TYPE_DZ_HS_LIST:
                resid = R.layout.layout_component_dz_hslist_view;
                break;
            case COMPONENT_TYPE_DZ_HS_AH:
                resid = R.layout.layout_component_dz_hsahlist_view;
                break;
            default:break;
        }

        return resid;
    }
}
