/*
 * Combines the isInCn flag with the list of package entitlements in powers.
 */
package com.talladex.quote.level2.model;

import java.util.ArrayList;

public class TFQuoteL2Response {
    public boolean isInCn;
    public ArrayList<TFQuoteL2Info> powers;
}
