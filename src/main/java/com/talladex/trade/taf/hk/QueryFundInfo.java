/*
 * Holds the result of a fund query as thirty-three fields under tags 0 to 32: an error text, an
 * error code, a byte money type and thirty double balances at tags 3 to 32. Every tag is read as
 * optional, and writeTo emits all of them, skipping only error_info when it is null. The
 * field-setting constructor covers tags 0 to 30 only, so the two fields at tags 31 and 32 keep 0.0
 * unless they are assigned directly or filled by readFrom.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

/**
 * The fields are declared in the same order as their tag numbers, 0 to 32, which makes the read
 * and write lists easy to check against each other.
 */
public final class QueryFundInfo extends JceStruct {
    /**
     * Tag 0, and the only field here that writeTo checks for null.
     */
    public String error_info = "";

    /**
     * Tag 1. It is an int and is always written.
     */
    public int error_no = 0;

    /**
     * Tag 2. It is the only byte field in this struct.
     */
    public byte money_type = 0;

    /**
     * Tag 3, the first of thirty consecutive doubles that run through tag 32.
     */
    public double enable_balance = 0.0;

    public double frozen_balance = 0.0;

    public double unfrozen_balance = 0.0;

    public double market_value = 0.0;

    public double asset = 0.0;

    public double transfer_balance = 0.0;

    public double cash_on_hold = 0.0;

    public double gf_fetch_balance_t = 0.0;

    public double net_value = 0.0;

    public double margin_value = 0.0;

    public double max_exposure = 0.0;

    public double credit_value = 0.0;

    public double margin_call = 0.0;

    public double uncome_buy_balance = 0.0;

    public double uncome_sell_balance = 0.0;

    public double borrow_value = 0.0;

    public double interest = 0.0;

    public double current_balance = 0.0;

    public double real_buy_balance = 0.0;

    public double real_sell_balance = 0.0;

    public double ipo_balance = 0.0;

    public double special_fetch_balance = 0.0;

    public double special_transfer_balance = 0.0;

    public double credit_line = 0.0;

    public double signing_fund_balance = 0.0;

    public double signing_fund_hold = 0.0;

    public double signing_fund_uncome = 0.0;

    /**
     * Tag 30, the last field the field-setting constructor assigns.
     */
    public double asset_fund_uncome = 0.0;

    /**
     * Tag 31. The field-setting constructor has no parameter for it, so it stays 0.0 on objects
     * built that way.
     */
    public double unsigning_fund_balance = 0.0;

    /**
     * Tag 32, the highest tag. Like tag 31, it is not set by the field-setting constructor.
     */
    public double unsigning_fund_uncome = 0.0;

    @Override
    public void readFrom(JceInputStream input) {
        // Every read below is optional, so a reply that sends only the error fields still decodes
        // and leaves the balances at their current values. Tags must stay ascending here to match
        // writeTo.
        input.beginRead();
        this.error_info = input.readString(0, false);
        this.error_no = input.read(this.error_no, 1, false);
        this.money_type = input.read(this.money_type, 2, false);
        this.enable_balance = input.read(this.enable_balance, 3, false);
        this.frozen_balance = input.read(this.frozen_balance, 4, false);
        this.unfrozen_balance = input.read(this.unfrozen_balance, 5, false);
        this.market_value = input.read(this.market_value, 6, false);
        this.asset = input.read(this.asset, 7, false);
        this.transfer_balance = input.read(this.transfer_balance, 8, false);
        this.cash_on_hold = input.read(this.cash_on_hold, 9, false);
        this.gf_fetch_balance_t = input.read(this.gf_fetch_balance_t, 10, false);
        this.net_value = input.read(this.net_value, 11, false);
        this.margin_value = input.read(this.margin_value, 12, false);
        this.max_exposure = input.read(this.max_exposure, 13, false);
        this.credit_value = input.read(this.credit_value, 14, false);
        this.margin_call = input.read(this.margin_call, 15, false);
        this.uncome_buy_balance = input.read(this.uncome_buy_balance, 16, false);
        this.uncome_sell_balance = input.read(this.uncome_sell_balance, 17, false);
        this.borrow_value = input.read(this.borrow_value, 18, false);
        this.interest = input.read(this.interest, 19, false);
        this.current_balance = input.read(this.current_balance, 20, false);
        this.real_buy_balance = input.read(this.real_buy_balance, 21, false);
        this.real_sell_balance = input.read(this.real_sell_balance, 22, false);
        this.ipo_balance = input.read(this.ipo_balance, 23, false);
        this.special_fetch_balance = input.read(this.special_fetch_balance, 24, false);
        this.special_transfer_balance = input.read(this.special_transfer_balance, 25, false);
        this.credit_line = input.read(this.credit_line, 26, false);
        this.signing_fund_balance = input.read(this.signing_fund_balance, 27, false);
        this.signing_fund_hold = input.read(this.signing_fund_hold, 28, false);
        this.signing_fund_uncome = input.read(this.signing_fund_uncome, 29, false);
        this.asset_fund_uncome = input.read(this.asset_fund_uncome, 30, false);
        this.unsigning_fund_balance = input.read(this.unsigning_fund_balance, 31, false);
        this.unsigning_fund_uncome = input.read(this.unsigning_fund_uncome, 32, false);
        // The value stored here is what the next writeTo passes to beginWrite.
        this._jce_double_precision_ = input.endRead();
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.beginWrite(this._jce_double_precision_);
        // A null error_info omits tag 0, and the stream then begins at tag 1.
        if (null != this.error_info) {
            output.write(this.error_info, 0);
        }
        // From here on every field is a primitive, so each is written without a guard, including
        // zero balances.
        output.write(this.error_no, 1);
        output.write(this.money_type, 2);
        output.write(this.enable_balance, 3);
        output.write(this.frozen_balance, 4);
        output.write(this.unfrozen_balance, 5);
        output.write(this.market_value, 6);
        output.write(this.asset, 7);
        output.write(this.transfer_balance, 8);
        output.write(this.cash_on_hold, 9);
        output.write(this.gf_fetch_balance_t, 10);
        output.write(this.net_value, 11);
        output.write(this.margin_value, 12);
        output.write(this.max_exposure, 13);
        output.write(this.credit_value, 14);
        output.write(this.margin_call, 15);
        output.write(this.uncome_buy_balance, 16);
        output.write(this.uncome_sell_balance, 17);
        output.write(this.borrow_value, 18);
        output.write(this.interest, 19);
        output.write(this.current_balance, 20);
        output.write(this.real_buy_balance, 21);
        output.write(this.real_sell_balance, 22);
        output.write(this.ipo_balance, 23);
        output.write(this.special_fetch_balance, 24);
        output.write(this.special_transfer_balance, 25);
        output.write(this.credit_line, 26);
        output.write(this.signing_fund_balance, 27);
        output.write(this.signing_fund_hold, 28);
        output.write(this.signing_fund_uncome, 29);
        output.write(this.asset_fund_uncome, 30);
        output.write(this.unsigning_fund_balance, 31);
        // Tag 32 is written last; any new field must take tag 33 or higher in both readFrom and
        // writeTo to keep the order matched.
        output.write(this.unsigning_fund_uncome, 32);
        output.endWrite();
    }

    @Override
    public void display(StringBuilder output, int unused) {
    }

    public QueryFundInfo() {
    }

    /**
     * Takes thirty-one arguments matching tags 0 to 30 in order. For example, an object built here
     * and then passed through writeTo emits 0.0 at tags 31 and 32, because those fields are never
     * assigned in this constructor.
     */
    public QueryFundInfo(String error_info, int error_no, byte money_type, double enable_balance, double frozen_balance, double unfrozen_balance, double market_value, double asset, double transfer_balance, double cash_on_hold, double gf_fetch_balance_t, double net_value, double margin_value, double max_exposure, double credit_value, double margin_call, double uncome_buy_balance, double uncome_sell_balance, double borrow_value, double interest, double current_balance, double real_buy_balance, double real_sell_balance, double ipo_balance, double special_fetch_balance, double special_transfer_balance, double credit_line, double signing_fund_balance, double signing_fund_hold, double signing_fund_uncome, double asset_fund_uncome) {
        this.error_info = error_info;
        this.error_no = error_no;
        this.money_type = money_type;
        this.enable_balance = enable_balance;
        this.frozen_balance = frozen_balance;
        this.unfrozen_balance = unfrozen_balance;
        this.market_value = market_value;
        this.asset = asset;
        this.transfer_balance = transfer_balance;
        this.cash_on_hold = cash_on_hold;
        this.gf_fetch_balance_t = gf_fetch_balance_t;
        this.net_value = net_value;
        this.margin_value = margin_value;
        this.max_exposure = max_exposure;
        this.credit_value = credit_value;
        this.margin_call = margin_call;
        this.uncome_buy_balance = uncome_buy_balance;
        this.uncome_sell_balance = uncome_sell_balance;
        this.borrow_value = borrow_value;
        this.interest = interest;
        this.current_balance = current_balance;
        this.real_buy_balance = real_buy_balance;
        this.real_sell_balance = real_sell_balance;
        this.ipo_balance = ipo_balance;
        this.special_fetch_balance = special_fetch_balance;
        this.special_transfer_balance = special_transfer_balance;
        this.credit_line = credit_line;
        this.signing_fund_balance = signing_fund_balance;
        this.signing_fund_hold = signing_fund_hold;
        this.signing_fund_uncome = signing_fund_uncome;
        // After this last assignment, unsigning_fund_balance and unsigning_fund_uncome still hold
        // their 0.0 initializers.
        this.asset_fund_uncome = asset_fund_uncome;
    }
}
