/*
 * Holds one fund flow record: an int date, several strings, two byte codes and two doubles, on JCE
 * tags 0 to 9. It is the element type of QueryHistoryFundFlowRsp.vList and is decoded through that
 * class's prototype array. Every tag is optional on read, and each string is skipped on write when
 * it is null, so any subset of these fields can cross the wire.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

public final class QueryHistoryFundFlowInfo
        extends JceStruct {
    public String business_name = "";
    public String remark = "";
    public String position_str = "";
    public String business_flag_real = "";
    public String serial_no = "";
    public int init_date = 0;
    public byte business_flag = 0;
    public double occur_balance = 0.0D;
    public double post_balance = 0.0D;
    public byte money_type = 0;

    public QueryHistoryFundFlowInfo() {
    }

    /**
     * Arguments follow tag order 0 to 9, not the order of the field declarations. Because several
     * of them share a type, swapping two of them compiles but puts values in the wrong fields. For
     * example, occur_balance and post_balance are both doubles.
     */
    public QueryHistoryFundFlowInfo(int init_date, String serial_no, byte business_flag, String business_name, double occur_balance, double post_balance, byte money_type, String remark, String position_str, String business_flag_real) {
        this.init_date = init_date;
        this.serial_no = serial_no;
        this.business_flag = business_flag;
        this.business_name = business_name;
        this.occur_balance = occur_balance;
        this.post_balance = post_balance;
        this.money_type = money_type;
        this.remark = remark;
        this.position_str = position_str;
        this.business_flag_real = business_flag_real;
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // Primitive fields are written every time, zeros included. Each string is written only
        // when it is non-null.
        output.write(this.init_date, 0);
        if (this.serial_no != null) {
            output.write(this.serial_no, 1);
        }
        output.write(this.business_flag, 2);
        if (this.business_name != null) {
            output.write(this.business_name, 3);
        }
        // The two doubles go out on adjacent tags 4 and 5, and readFrom must read them with the
        // same numbers, so keep the tags paired if you reorder these lines.
        output.write(this.occur_balance, 4);
        output.write(this.post_balance, 5);
        output.write(this.money_type, 6);
        if (this.remark != null) {
            output.write(this.remark, 7);
        }
        if (this.position_str != null) {
            output.write(this.position_str, 8);
        }
        if (this.business_flag_real != null) {
            output.write(this.business_flag_real, 9);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder builder, int indent) {
    }

    @Override
    public void readFrom(JceInputStream input) {
        input.beginRead();
        // Each read passes the current value as the fallback together with the flag false. A
        // record without tag 4 therefore keeps occur_balance at 0.0 when it is decoded into a new
        // object.
        this.init_date = input.read(this.init_date, 0, false);
        this.serial_no = input.readString(1, false);
        this.business_flag = input.read(this.business_flag, 2, false);
        this.business_name = input.readString(3, false);
        this.occur_balance = input.read(this.occur_balance, 4, false);
        this.post_balance = input.read(this.post_balance, 5, false);
        this.money_type = input.read(this.money_type, 6, false);
        this.remark = input.readString(7, false);
        this.position_str = input.readString(8, false);
        this.business_flag_real = input.readString(9, false);
        // Stores the value that endRead returns, and writeTo passes it to beginWrite on the next
        // encode.
        this._jce_double_precision_ = input.endRead();
    }
}
