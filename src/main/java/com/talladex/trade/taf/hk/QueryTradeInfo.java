/*
 * Holds one row of the Hong Kong trade list as 29 fields on tags 0 to 28, decoded by readFrom and
 * encoded by writeTo in the same tag order. QueryTradeRsp carries these rows in its vList and
 * decodes them through a cached sample. Strings default to "" and are skipped on write only when
 * null; numeric fields are always written. The full constructor sets only the 27 fields on tags 0
 * to 26, so curr_date and curr_time stay 0 unless readFrom or a caller assigns them.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * 港股成交列表信息
 */
public final class QueryTradeInfo extends JceStruct {

    public int init_date = 0;

    public int serial_no = 0;

    public String account = "";

    public String client_id = "";

    public String exchange_type = "";

    public String stock_account = "";

    public byte entrust_bs = 0;

    public String stock_code = "";

    public String stock_namegb = "";

    public String stock_namebig5 = "";

    /**
     * Held as an int here, whereas QueryTodayOrderInfo keeps business_amount as a double. The
     * overloads chosen in readFrom and writeTo therefore encode tag 10 with a different numeric
     * type from that struct's amount on tag 18.
     */
    public int business_amount = 0;

    public double business_price = 0.0;

    public double business_balance = 0.0;

    public String business_no = "";

    public int business_time = 0;

    public byte real_type = 0;

    public byte real_status = 0;

    public byte entrust_prop = 0;

    public byte square_flag = 0;

    /**
     * peport_time is spelled this way in the field, the constructor parameter and both methods.
     * Only its tag, 19, goes on the wire, so the field name never appears in encoded data.
     */
    public int peport_time = 0;

    public String position_str = "";

    public int client_group = 0;

    public byte money_type = 0;

    public String stock_type = "";

    public int record_no = 0;

    public String stock_name = "";

    public String opp_seat_no = "";

    /**
     * Has no initializer, so Java's default of 0 applies. Tags 27 and 28 still appear in both
     * readFrom and writeTo.
     */
    public int curr_date;

    public int curr_time;

    public QueryTradeInfo() {
    }

    /**
     * Covers tags 0 to 26 only. An instance built here writes 0 for curr_date and curr_time unless
     * they are set afterwards.
     */
    public QueryTradeInfo(int init_date, int serial_no, String account, String client_id, String exchange_type, String stock_account, byte entrust_bs, String stock_code, String stock_namegb, String stock_namebig5, int business_amount, double business_price, double business_balance, String business_no, int business_time, byte real_type, byte real_status, byte entrust_prop, byte square_flag, int peport_time, String position_str, int client_group, byte money_type, String stock_type, int record_no, String stock_name, String opp_seat_no) {
        this.init_date = init_date;
        this.serial_no = serial_no;
        this.account = account;
        this.client_id = client_id;
        this.exchange_type = exchange_type;
        this.stock_account = stock_account;
        this.entrust_bs = entrust_bs;
        this.stock_code = stock_code;
        this.stock_namegb = stock_namegb;
        this.stock_namebig5 = stock_namebig5;
        this.business_amount = business_amount;
        this.business_price = business_price;
        this.business_balance = business_balance;
        this.business_no = business_no;
        this.business_time = business_time;
        this.real_type = real_type;
        this.real_status = real_status;
        this.entrust_prop = entrust_prop;
        this.square_flag = square_flag;
        this.peport_time = peport_time;
        this.position_str = position_str;
        this.client_group = client_group;
        this.money_type = money_type;
        this.stock_type = stock_type;
        this.record_no = record_no;
        this.stock_name = stock_name;
        this.opp_seat_no = opp_seat_no;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.beginRead();
        // Every tag is read with false, so any of them may be missing from the input. Numeric
        // reads pass the field's current value, whose Java type selects the int, byte or double
        // overload.
        this.init_date = _is.read(this.init_date, 0, false);
        this.serial_no = _is.read(this.serial_no, 1, false);
        this.account = _is.readString(2, false);
        this.client_id = _is.readString(3, false);
        this.exchange_type = _is.readString(4, false);
        this.stock_account = _is.readString(5, false);
        this.entrust_bs = _is.read(this.entrust_bs, 6, false);
        this.stock_code = _is.readString(7, false);
        this.stock_namegb = _is.readString(8, false);
        this.stock_namebig5 = _is.readString(9, false);
        this.business_amount = _is.read(this.business_amount, 10, false);
        this.business_price = _is.read(this.business_price, 11, false);
        this.business_balance = _is.read(this.business_balance, 12, false);
        this.business_no = _is.readString(13, false);
        this.business_time = _is.read(this.business_time, 14, false);
        this.real_type = _is.read(this.real_type, 15, false);
        this.real_status = _is.read(this.real_status, 16, false);
        this.entrust_prop = _is.read(this.entrust_prop, 17, false);
        this.square_flag = _is.read(this.square_flag, 18, false);
        this.peport_time = _is.read(this.peport_time, 19, false);
        this.position_str = _is.readString(20, false);
        this.client_group = _is.read(this.client_group, 21, false);
        this.money_type = _is.read(this.money_type, 22, false);
        this.stock_type = _is.readString(23, false);
        this.record_no = _is.read(this.record_no, 24, false);
        this.stock_name = _is.readString(25, false);
        this.opp_seat_no = _is.readString(26, false);
        this.curr_date = _is.read(this.curr_date, 27, false);
        this.curr_time = _is.read(this.curr_time, 28, false);
        // Keeps endRead's result in _jce_double_precision_ for the beginWrite call in writeTo.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Shows how the null guards work: a row with business_no set to null writes tag 12 and
        // then tag 14, leaving 13 out. A reader then finds that tag absent.
        _os.beginWrite(_jce_double_precision_);
        _os.write(this.init_date, 0);
        _os.write(this.serial_no, 1);
        if (this.account != null) {
            _os.write(this.account, 2);
        }
        if (this.client_id != null) {
            _os.write(this.client_id, 3);
        }
        if (this.exchange_type != null) {
            _os.write(this.exchange_type, 4);
        }
        if (this.stock_account != null) {
            _os.write(this.stock_account, 5);
        }
        _os.write(this.entrust_bs, 6);
        if (this.stock_code != null) {
            _os.write(this.stock_code, 7);
        }
        if (this.stock_namegb != null) {
            _os.write(this.stock_namegb, 8);
        }
        if (this.stock_namebig5 != null) {
            _os.write(this.stock_namebig5, 9);
        }
        _os.write(this.business_amount, 10);
        _os.write(this.business_price, 11);
        _os.write(this.business_balance, 12);
        if (this.business_no != null) {
            _os.write(this.business_no, 13);
        }
        _os.write(this.business_time, 14);
        _os.write(this.real_type, 15);
        _os.write(this.real_status, 16);
        _os.write(this.entrust_prop, 17);
        _os.write(this.square_flag, 18);
        _os.write(this.peport_time, 19);
        if (this.position_str != null) {
            _os.write(this.position_str, 20);
        }
        _os.write(this.client_group, 21);
        _os.write(this.money_type, 22);
        if (this.stock_type != null) {
            _os.write(this.stock_type, 23);
        }
        _os.write(this.record_no, 24);
        if (this.stock_name != null) {
            _os.write(this.stock_name, 25);
        }
        if (this.opp_seat_no != null) {
            _os.write(this.opp_seat_no, 26);
        }
        // curr_date and curr_time are written last even though the constructor never sets them, so
        // a row built with the full constructor sends 0 for both.
        _os.write(this.curr_date, 27);
        _os.write(this.curr_time, 28);
        _os.endWrite();
    }
}
