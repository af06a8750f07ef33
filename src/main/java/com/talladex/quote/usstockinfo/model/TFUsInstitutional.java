/*
 * Holds one dated set of holding figures, with every value, price included, stored as a String.
 */
package com.talladex.quote.usstockinfo.model;

import lombok.Data;

@Data
public class TFUsInstitutional {

    private String closePrice;
    private String dateTime;
    private String holdingCount;
    private String holdingRate;
    private String mechanismCount;

}
