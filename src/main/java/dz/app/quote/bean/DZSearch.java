/*
 * Carries one search hit: market and block numbers, the code, several name variants and a
 * delisting flag, printed in a fixed order by toString.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

/**
 * 搜索
 */

public class DZSearch extends DZBaseBean {
    public int market, block;
    public String code, sc_name, tc_name, en_name, shortname;
    public int sym_flag = -1;
    public int is_delisting;// 是否退市

    @NonNull
    @Override
    public String toString() {
        return "[" + market + ", " + block + ", " + code + ", " + sc_name + ", " + tc_name + ", , " + en_name + ", " + shortname + ", " + is_delisting + "]";
    }
}
