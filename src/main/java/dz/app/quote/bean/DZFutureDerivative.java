/*
 * Pairs a future derivative's name and tr_name with its DZSymbol list; no hasData override is
 * declared here.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

import dz.app.quote.DZBaseBean;

import java.util.List;

public class DZFutureDerivative extends DZBaseBean {
    public String name;
    public String tr_name;
    public List<DZSymbol> symbols;

    @NonNull
    @Override
    public String toString() {
        return "[" + name + "," + tr_name + ", symbols=" + symbols + "]";
    }
}
