/*
 * Identifies one option contract group by code, with name and tr_name, printed in that order by
 * toString.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

public class DZOptionGroup extends DZBaseBean {
    public String code;     //合约代码
    public String name;  //名称
    public String tr_name;  //繁体名

    @NonNull
    @Override
    public String toString() {
        return "[" + code + "," + name + "," + tr_name + "]";
    }
}
