package com.talladex.quote.usstockinfo.model;

import android.text.TextUtils;

import lombok.Data;

@Data
public class TFUsAsset {
    private String cycle;

    private String f001D;

    private String f003V;

    private String f004N;

    private String f005V;

    private String f007N;

    private String f008N;

    private String f009N;

    private String f010N;

    private String f011N;

    private String f012N;

    private String f013N;

    private String f014N;

    private String f015N;

    private String f016N;

    private String f017N;

    private String f018N;

    private String f019N;

    private String f020N;

    private String f021N;

    private String f022N;

    private String f023N;

    private String f024N;

    private String f025N;

    private String f026N;

    private String f027N;

    private String f028N;

    private String f029N;

    private String f030N;

    private String f031N;

    private String f032N;

    private String f033N;

    private String f034N;

    private String f035N;

    private String f036N;

    private String f037N;

    private String f038N;

    private String f039N;

    private String f040N;

    private String f041N;

    private String f042N;

    private String f043N;

    private String f044N;

    private String f045N;

    private String f046N;

    private String f047N;

    private String f048N;

    private String f049N;

    private String f050N;

    private String f051N;

    private String f052N;

    private String f053N;

    private String f054N;

    private String f055N;

    private String f056N;

    private String f057N;

    private String f058N;

    private String f059N;

    private String f060N;

    private String f061N;

    private String f062N;

    private String f063N;

    private String f064N;

    private String f065N;

    private String f066D;

    private String f067V;

    private String f068D;

    private String f069N;

    private String lastUpdateTime;

    private String market;

    private String secucode;

    /**
     * Returns f040N as a percentage of f008N, computed on each call from the current string
     * fields.
     */
    public double getRate(){
        // TextUtils.isEmpty is true for null or zero-length text, so a missing field yields 0
        // instead of a parse error; text that is present but not numeric still makes parseDouble
        // throw NumberFormatException.
        if(!TextUtils.isEmpty(f040N) && !TextUtils.isEmpty(f008N)){
            // Example: f040N "25" and f008N "200" give 25 / 200 * 100 = 12.5. Division is in
            // double, so f008N "0" yields Infinity, or NaN when f040N is also zero, rather than an
            // exception.
            return Double.parseDouble(f040N)/Double.parseDouble(f008N)*100;
        }
        // The long literal widens to 0.0 for the double return type.
        return 0L;
    }
}
