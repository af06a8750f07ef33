/*
 * Holds call and put volumes for one option code under a market and code; toString prints all five
 * fields in declaration order.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

public class DZOptionDealVolume extends DZBaseBean {
    public int market;
    public String code;
    public String optionCode;
    public long callVolume;
    public long putVolume;


    @NonNull
    @Override
    public String toString() {
        return "[" + market + "," + code + "," + optionCode + "," + callVolume + "," + putVolume + "]";
    }
}
