/*
 * Holds a request for order history. Account, exchange and stock account strings, two int dates, a
 * byte direction and a position string sit on the required tags 0 to 6. An optional password,
 * stock code and int count sit on tags 7 to 9. The constructor takes its arguments in that tag
 * order.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryHistoryOrderReq
        extends JceStruct {
    public int end_date = 0;
    public byte query_direction = 0;
    public int request_num = 0;
    public String account = "";
    public String exchange_type = "";
    public String stock_account = "";
    public String position_str = "";
    public String password = "";
    public String stock_code = "";

    public QueryHistoryOrderReq() {
    }

    public QueryHistoryOrderReq(String account, String exchange_type, String stock_account, int start_date, int end_date, byte query_direction, String position_str, String password, String stock_code, int request_num) {
        this.account = account;
        this.exchange_type = exchange_type;
        this.stock_account = stock_account;
        // start_date is declared below the constructor. Java runs every field initializer before
        // the constructor body, so this assignment is not reset to 0.
        this.start_date = start_date;
        this.end_date = end_date;
        this.query_direction = query_direction;
        this.position_str = position_str;
        this.password = password;
        this.stock_code = stock_code;
        this.request_num = request_num;
    }

    public int start_date = 0;

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Only password and stock_code are null-checked. The other strings are written
        // unconditionally and must be non-null before writeTo.
        output.write(this.account, 0);
        output.write(this.exchange_type, 1);
        output.write(this.stock_account, 2);
        // The two dates are plain ints on tags 3 and 4, and both are required when decoding.
        output.write(this.start_date, 3);
        output.write(this.end_date, 4);
        output.write(this.query_direction, 5);
        output.write(this.position_str, 6);
        if (this.password != null) {
            output.write(this.password, 7);
        }
        if (this.stock_code != null) {
            output.write(this.stock_code, 8);
        }
        output.write(this.request_num, 9);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // Tags 0 to 6 must be present when reading. Tags 7 to 9 may be absent, and a missing tag 9
        // leaves request_num at its current value, which is 0 for a new object.
        this.account = input.readString(0, true);
        this.exchange_type = input.readString(1, true);
        this.stock_account = input.readString(2, true);
        this.start_date = input.read(this.start_date, 3, true);
        this.end_date = input.read(this.end_date, 4, true);
        this.query_direction = input.read(this.query_direction, 5, true);
        this.position_str = input.readString(6, true);
        this.password = input.readString(7, false);
        this.stock_code = input.readString(8, false);
        this.request_num = input.read(this.request_num, 9, false);
        // Keeps the precision value that endRead returns for the next writeTo.
        this._jce_double_precision_ = input.endRead();
    }
}
