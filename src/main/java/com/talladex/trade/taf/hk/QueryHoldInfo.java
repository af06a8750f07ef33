package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * One holding row of QueryHoldRsp.
 */
public final class QueryHoldInfo extends JceStruct {
    public String position_str = "";
    public String exchange_type = "";
    public String account = "";
    public String stock_account = "";
    public String stock_code = "";
    public String stock_name = "";
    public double current_amount = 0.0;
    public double cost_price = 0.0;
    public double enable_amount = 0.0;
    public double market_value = 0.0;
    public double last_price = 0.0;
    public byte hand_flag = 0;
    public byte money_type = 0;
    public String stock_namegb = "";
    public String stock_namebig5 = "";
    public double av_buy_price = 0.0;
    public double keep_cost_price = 0.0;
    public double income_balance = 0.0;
    public double income_percent = 0.0;

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        this.position_str = _is.readString(0, false);
        this.exchange_type = _is.readString(1, false);
        this.account = _is.readString(2, false);
        this.stock_account = _is.readString(3, false);
        this.stock_code = _is.readString(4, false);
        this.stock_name = _is.readString(5, false);
        this.current_amount = _is.read(this.current_amount, 6, false);
        this.cost_price = _is.read(this.cost_price, 7, false);
        this.enable_amount = _is.read(this.enable_amount, 8, false);
        this.market_value = _is.read(this.market_value, 9, false);
        this.last_price = _is.read(this.last_price, 10, false);
        this.hand_flag = _is.read(this.hand_flag, 11, false);
        this.money_type = _is.read(this.money_type, 12, false);
        this.stock_namegb = _is.readString(13, false);
        this.stock_namebig5 = _is.readString(14, false);
        this.av_buy_price = _is.read(this.av_buy_price, 15, false);
        this.keep_cost_price = _is.read(this.keep_cost_price, 16, false);
        this.income_balance = _is.read(this.income_balance, 17, false);
        this.income_percent = _is.read(this.income_percent, 18, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.beginWrite(_jce_double_precision_);
        if (this.position_str != null) {
            _os.write(this.position_str, 0);
        }
        if (this.exchange_type != null) {
            _os.write(this.exchange_type, 1);
        }
        if (this.account != null) {
            _os.write(this.account, 2);
        }
        if (this.stock_account != null) {
            _os.write(this.stock_account, 3);
        }
        if (this.stock_code != null) {
            _os.write(this.stock_code, 4);
        }
        if (this.stock_name != null) {
            _os.write(this.stock_name, 5);
        }
        _os.write(this.current_amount, 6);
        _os.write(this.cost_price, 7);
        _os.write(this.enable_amount, 8);
        _os.write(this.market_value, 9);
        _os.write(this.last_price, 10);
        _os.write(this.hand_flag, 11);
        _os.write(this.money_type, 12);
        if (this.stock_namegb != null) {
            _os.write(this.stock_namegb, 13);
        }
        if (this.stock_namebig5 != null) {
            _os.write(this.stock_namebig5, 14);
        }
        _os.write(this.av_buy_price, 15);
        _os.write(this.keep_cost_price, 16);
        _os.write(this.income_balance, 17);
        _os.write(this.income_percent, 18);
        _os.endWrite();
    }
}
