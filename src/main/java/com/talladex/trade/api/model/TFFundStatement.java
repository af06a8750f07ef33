/*
 * Plain holder for a statement's type and two identifier strings, not parcelable.
 */
package com.talladex.trade.api.model;

/**对账单*/
public class TFFundStatement {
    public String type;
    public String extId;
    public String fileId;
}
