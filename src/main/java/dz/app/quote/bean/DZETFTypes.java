/*
 * Holds ETF grouping lists by type, publisher, investment area, investment direction and asset
 * type, where each item is a code with name_si and name_tr.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZETFTypes extends DZBaseBean {
    public List<DZETFItem> typeList;//类型分组
    public List<DZETFItem> publisherList;//发行商分组
    public List<DZETFItem> investAreaList;//投资地区分组
    public List<DZETFItem> investDirectionList;//投资方向分组
    public List<DZETFItem> assetTypeList;//资产类型分组

    public static class DZETFItem extends DZBaseBean {
        public String code;
        public String name_si;
        public String name_tr;

        @NonNull
        @Override
        public String toString() {
            return "[" + code + "," + name_si + "," + name_tr + "]";
        }
    }

    @Override
    public boolean hasData() {
        // Checks four of the five lists; assetTypeList takes no part, so entries there alone leave
        // the result false.
        return (typeList != null && typeList.size() > 0)
                || (publisherList != null && publisherList.size() > 0)
                || (investAreaList != null && investAreaList.size() > 0)
                || (investDirectionList != null && investDirectionList.size() > 0);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the same four lists, separated by line breaks; assetTypeList is not printed.
        return "[" + typeList + "\n" + publisherList + "\n" + investAreaList + "\n" + investDirectionList + "]";
    }
}
