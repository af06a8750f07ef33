/*
 * Column names shared by OptionalStockDb's reads and writes. The stock and group CREATE statements
 * spell these names out literally, so a constant here must stay in step with them.
 * SearchHistoryColumns feeds the search_history CREATE statement directly.
 */
package com.talladex.tfi_export_new_quote.optional.db;

public interface OptionalStockColumns {
    // optional stock table
    String CUST_ID="CUSTID";
    String NAME="NAME";
    String CODE="CODE";
    String MARKET_ID="MARKETID";
    String EXCHANGE_ID="EXCHANGEID";
    String SYMBOL_FLAG="SYMBOLFLAG";
    String POSITION="POSITION";
    String GROUP_ID="GROUPID";
    String GROUP_NAME="GROUPNAME";
    String GROUP_POSITION="GROUPPOSITION";
    String CREATE_TIME="CREATETIME";

    interface SearchHistoryColumns {
        String ID = "_id";
        String CODE = "CODE";

        String NAME = "NAME";

        String MARKET_ID = "MARKETID";

        //市场id
        String EXCHANGE_ID = "EXCHANGEID";

        //板块
        String SYMBOL_FLAG = "SYMBOLFLAG";

        String MODIFY_TIME = "modify_time";
    }
}
