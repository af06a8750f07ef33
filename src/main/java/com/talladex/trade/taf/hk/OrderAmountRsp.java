/*
 * A JCE response struct for the order amount query. It holds 23 fields under tags 0 to 22: error
 * number and text, account and stock identity strings, money type, three prices, a hand flag,
 * amount and balance figures, a notice pair and buy and sell units. readFrom treats every tag as
 * optional. writeTo writes the numeric fields unconditionally and skips any string that is null.
 * The field order in both methods and in the full constructor is the same tag order, so a change
 * to one needs the same change in all three.
 */
package com.talladex.trade.taf.hk;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrderAmountRsp extends JceStruct {
    /**
     * Tags 0 and 1 carry the error pair, as in the other responses here.
     */
    public int error_no = 0;
    public String error_info = "";
    /**
     * The seven strings from account to stock_type occupy tags 2 to 8, in declaration order.
     */
    public String account = "";
    public String exchange_type = "";
    public String stock_account = "";
    public String exchange_name = "";
    public String stock_code = "";
    public String stock_name = "";
    public String stock_type = "";
    /**
     * A byte at tag 9, written without a guard.
     */
    public byte money_type = 0;
    /**
     * Tags 10 to 12 are doubles, each defaulting to 0.0.
     */
    public double last_price = 0.0D;
    public double up_price = 0.0D;
    public double down_price = 0.0D;
    /**
     * A byte at tag 13, between the price group and the amount group.
     */
    public byte hand_flag = 0;
    /**
     * Tags 14 to 18 are five doubles, from enable_amount to stock_interest.
     */
    public double enable_amount = 0.0D;
    public double transmit_amount = 0.0D;
    public double enable_balance = 0.0D;
    public double fetch_balance = 0.0D;
    public double stock_interest = 0.0D;
    /**
     * Tags 19 and 20 form a second number-and-text pair, with the text null-guarded on write.
     */
    public int notice_no = 0;
    public String notice_info = "";
    /**
     * Ints at tags 21 and 22 close the struct.
     */
    public int buy_unit = 0;
    public int sell_unit = 0;

    public OrderAmountRsp() {
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // Reading starts here, and every read below passes false, so any subset of the 23 tags may
        // be missing.
        inputStream.beginRead();
        this.error_no = inputStream.read(this.error_no, 0, false);
        this.error_info = inputStream.readString(1, false);
        this.account = inputStream.readString(2, false);
        this.exchange_type = inputStream.readString(3, false);
        this.stock_account = inputStream.readString(4, false);
        this.exchange_name = inputStream.readString(5, false);
        this.stock_code = inputStream.readString(6, false);
        this.stock_name = inputStream.readString(7, false);
        this.stock_type = inputStream.readString(8, false);
        // The numeric reads pass the field's current value, which for a fresh instance is its
        // declared default of zero.
        this.money_type = inputStream.read(this.money_type, 9, false);
        this.last_price = inputStream.read(this.last_price, 10, false);
        this.up_price = inputStream.read(this.up_price, 11, false);
        this.down_price = inputStream.read(this.down_price, 12, false);
        this.hand_flag = inputStream.read(this.hand_flag, 13, false);
        this.enable_amount = inputStream.read(this.enable_amount, 14, false);
        this.transmit_amount = inputStream.read(this.transmit_amount, 15, false);
        this.enable_balance = inputStream.read(this.enable_balance, 16, false);
        this.fetch_balance = inputStream.read(this.fetch_balance, 17, false);
        this.stock_interest = inputStream.read(this.stock_interest, 18, false);
        this.notice_no = inputStream.read(this.notice_no, 19, false);
        this.notice_info = inputStream.readString(20, false);
        this.buy_unit = inputStream.read(this.buy_unit, 21, false);
        this.sell_unit = inputStream.read(this.sell_unit, 22, false);
        // Stored so that writeTo can hand the same value to beginWrite.
        this._jce_double_precision_ = inputStream.endRead();
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // Uses the value readFrom kept from endRead.
        outputStream.beginWrite(this._jce_double_precision_);
        outputStream.write(this.error_no, 0);
        // The string fields from tag 1 to tag 8 are each written only when they are not null.
        if (this.error_info != null) {
            outputStream.write(this.error_info, 1);
        }
        if (this.account != null) {
            outputStream.write(this.account, 2);
        }
        if (this.exchange_type != null) {
            outputStream.write(this.exchange_type, 3);
        }
        if (this.stock_account != null) {
            outputStream.write(this.stock_account, 4);
        }
        if (this.exchange_name != null) {
            outputStream.write(this.exchange_name, 5);
        }
        if (this.stock_code != null) {
            outputStream.write(this.stock_code, 6);
        }
        if (this.stock_name != null) {
            outputStream.write(this.stock_name, 7);
        }
        if (this.stock_type != null) {
            outputStream.write(this.stock_type, 8);
        }
        // From tag 9 to tag 19 every field is primitive and written with no check.
        outputStream.write(this.money_type, 9);
        outputStream.write(this.last_price, 10);
        outputStream.write(this.up_price, 11);
        outputStream.write(this.down_price, 12);
        outputStream.write(this.hand_flag, 13);
        outputStream.write(this.enable_amount, 14);
        outputStream.write(this.transmit_amount, 15);
        outputStream.write(this.enable_balance, 16);
        outputStream.write(this.fetch_balance, 17);
        outputStream.write(this.stock_interest, 18);
        outputStream.write(this.notice_no, 19);
        // The last string field, at tag 20, gets the same null guard as the earlier ones.
        if (this.notice_info != null) {
            outputStream.write(this.notice_info, 20);
        }
        // The two unit ints are the last writes before endWrite.
        outputStream.write(this.buy_unit, 21);
        outputStream.write(this.sell_unit, 22);
        outputStream.endWrite();
    }

    /**
     * The 23 parameters follow tags 0 to 22 in order, so a new field needs a matching parameter,
     * read and write.
     */
    public OrderAmountRsp(int error_no, String error_info, String account, String exchange_type, String stock_account, String exchange_name, String stock_code, String stock_name, String stock_type, byte money_type, double last_price, double up_price, double down_price, byte hand_flag, double enable_amount, double transmit_amount, double enable_balance, double fetch_balance, double stock_interest, int notice_no, String notice_info, int buy_unit, int sell_unit) {
        this.error_no = error_no;
        this.error_info = error_info;
        this.account = account;
        this.exchange_type = exchange_type;
        this.stock_account = stock_account;
        this.exchange_name = exchange_name;
        this.stock_code = stock_code;
        this.stock_name = stock_name;
        this.stock_type = stock_type;
        this.money_type = money_type;
        this.last_price = last_price;
        this.up_price = up_price;
        this.down_price = down_price;
        this.hand_flag = hand_flag;
        this.enable_amount = enable_amount;
        this.transmit_amount = transmit_amount;
        this.enable_balance = enable_balance;
        this.fetch_balance = fetch_balance;
        this.stock_interest = stock_interest;
        this.notice_no = notice_no;
        this.notice_info = notice_info;
        this.buy_unit = buy_unit;
        this.sell_unit = sell_unit;
    }
}
