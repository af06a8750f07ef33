/*
 * Describes one broker by id, full and short names in three languages, and the list of seat
 * numbers it owns.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZBrokerInfo extends DZBaseBean {
    public int broker_id;
    public String name_en;  // 英文经纪名称
    public String name_si;  // 简体中文经纪名称
    public String name_tr;  // 繁体中文经纪名称
    public String sname_en; // 英文经纪简称
    public String sname_si; // 简体中文经纪简称
    public String sname_tr; // 繁体中文经纪简称
    public List<Integer> broker_seat; // 经纪席位

    @NonNull
    @Override
    public String toString() {
        // Short name prints before full name, simplified before traditional before English; a null
        // seat list prints as the text null.
        return "[" + broker_id + "," + sname_si + "," + name_si + "," + sname_tr + "," + name_tr + "," + sname_en + "," + name_en + ", seat=" + broker_seat + "]";
    }
}
