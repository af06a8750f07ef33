/*
 * Paging and sort parameters for a quote request.
 */
package com.talladex.quote.model;

import lombok.Data;

@Data
public class TFQuoteQuery {
    private Integer start;
    private Integer end;
    private Integer sortColumn;
    private Integer sortOrder;

    /**
     * @return 查询数量
     */
    public Integer getCount() {
        // End minus start, so start 20 and end 50 gives 30; a missing bound or an end before start
        // gives 0.
        if (start != null && end != null &&end>=start) {
            return end - start;
        }else{
            return 0;
        }
    }
}
