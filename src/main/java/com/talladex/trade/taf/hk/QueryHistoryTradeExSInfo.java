package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One deal row of QueryHistoryTradeExSRsp.
 */
public final class QueryHistoryTradeExSInfo extends JceStruct {
    public int init_date = 0;
    public String exchange_type = "";
    public String stock_code = "";
    public byte entrust_bs = 0;
    public int business_time = 0;
    public double total_amount = 0.0;
    public String sequence_no = "";
    public double average_price = 0.0;
    public double gloss_balance = 0.0;
    public String stock_name = "";
    public int branch_no = 0;
    public String stock_namegb = "";
    public String stock_namebig5 = "";
    public double poundage = 0.0;
    public String position_str = "";

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.init_date = _is.read(this.init_date, 0, false);
        this.exchange_type = _is.readString(1, false);
        this.stock_code = _is.readString(2, false);
        this.entrust_bs = _is.read(this.entrust_bs, 3, false);
        this.business_time = _is.read(this.business_time, 4, false);
        this.total_amount = _is.read(this.total_amount, 5, false);
        this.sequence_no = _is.readString(6, false);
        this.average_price = _is.read(this.average_price, 7, false);
        this.gloss_balance = _is.read(this.gloss_balance, 8, false);
        this.stock_name = _is.readString(9, false);
        this.branch_no = _is.read(this.branch_no, 10, false);
        this.stock_namegb = _is.readString(11, false);
        this.stock_namebig5 = _is.readString(12, false);
        this.poundage = _is.read(this.poundage, 13, false);
        this.position_str = _is.readString(14, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.init_date, 0);
        if (this.exchange_type != null) {
            _os.write(this.exchange_type, 1);
        }
        if (this.stock_code != null) {
            _os.write(this.stock_code, 2);
        }
        _os.write(this.entrust_bs, 3);
        _os.write(this.business_time, 4);
        _os.write(this.total_amount, 5);
        if (this.sequence_no != null) {
            _os.write(this.sequence_no, 6);
        }
        _os.write(this.average_price, 7);
        _os.write(this.gloss_balance, 8);
        if (this.stock_name != null) {
            _os.write(this.stock_name, 9);
        }
        _os.write(this.branch_no, 10);
        if (this.stock_namegb != null) {
            _os.write(this.stock_namegb, 11);
        }
        if (this.stock_namebig5 != null) {
            _os.write(this.stock_namebig5, 12);
        }
        _os.write(this.poundage, 13);
        if (this.position_str != null) {
            _os.write(this.position_str, 14);
        }
        _os.endWrite();
    }
}
