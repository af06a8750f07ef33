/*
 * Adds only a toString that puts the inherited asset class and regular pay fields before the
 * parent's text.
 */
package dz.app.quote.bean;

import androidx.annotation.NonNull;

public class DZETF extends DZQuoteSnapshots {

    @NonNull
    @Override
    public String toString() {
        return "[" + f_assets_class + "," + regular_pay + "]" + super.toString();
    }
}
