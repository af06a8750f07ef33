/*
 * Packs trade, monitor and commodity beans into fixed-size byte records for a binary format. Each
 * builder allocates a ByteBuffer of exactly the sum of its field widths and writes fields in a
 * fixed order, so the returned array is fully filled; adding, removing or resizing a field means
 * changing the allocation too. Strings go through stringToByte as zero-padded fixed-width slots,
 * single codes through charToByte as one byte, and quantities through bigIntegerToByte as eight
 * little-endian bytes. Every builder except getTradeLogin switches its buffer to little-endian, so
 * its ints and doubles are little-endian too.
 */
package com.zenbenia.data.util;

import android.text.TextUtils;
import com.zenbenia.data.common.bean.MonitorOrderAction;
import com.zenbenia.data.common.bean.MonitorOrderInsert;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.TradeLogin;

import entity.CommodityData;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ObjectToByteUtil {


    /**
     * Maps a null quantity to zero and then defers to longToByte, so the result is always eight
     * bytes; a value outside the long range keeps only its low 64 bits, because longValue
     * truncates.
     */
    public static byte[] bigIntegerToByte(BigInteger data) {

        if (data == null) {
            data = new BigInteger("0");
        }

        return longToByte(data.longValue());

    }

    /**
     * long转8字节小端byte数组
     */
    public static byte[] longToByte(long number) {

        long temp = number;

        byte[] b = new byte[8];

        for (int i = 0; i < b.length; i++) {

            // Takes the lowest byte on each pass and then shifts right by eight, so byte 0 is
            // least significant: 258 gives 02 01 00 00 00 00 00 00. The shift is arithmetic, so a
            // negative number fills the high bytes with 0xFF, as in two's complement.
            b[i] = Long.valueOf(temp & 0xff).byteValue();

            temp = temp >> 8;

        }

        return b;

    }

    /**
     * 字符转byte
     *
     * @param data 字符
     * @return byte
     */
    public static byte charToByte(char data) {
        // Keeps only the low 8 bits of the UTF-16 char: 'B' (0x42) stays 0x42, while any char
        // above 0xFF loses its high bits.
        return (byte) (data & 0xFF);
    }

    /**
     * Uses only the first character; null or empty gives byte 0, which is how empty code fields
     * are sent.
     */
    public static byte charToByte(String data) {
        if (TextUtils.isEmpty(data)) {
            return (byte) 0;
        }
        return charToByte(data.charAt(0));
    }

    /**
     * String转byte数组
     *
     * @param data 字符串
     * @param len  转byte数组长度
     * @return byte
     */
    public static byte[] stringToByte(String data, int len) {
        // The result always has exactly len bytes, so callers can rely on a fixed slot width; a
        // null string yields all zeros.
        byte[] tmp = new byte[len];
        if (data == null)
            return tmp;

        // Encodes with the platform default charset and cuts by bytes, not characters: "AB" with
        // len 4 gives 41 42 00 00, while a string of len or more bytes fills the slot with no zero
        // terminator.
        byte[] value = data.getBytes(Charset.defaultCharset());
        for (int i = 0; i < len; i++) {
            if (i < value.length)
                tmp[i] = value[i];
            else
                tmp[i] = 0x00;
        }

        return tmp;
    }


    /**
     * 登录参数转byte
     *
     * @param data 登录参数
     * @return byte
     */
    public static byte[] getTradeLogin(TradeLogin data) {


        // 1108 is the ten string slots (11+51+21+51+21+21+11+11+601+301 = 1100) plus the two
        // 4-byte ints.
        ByteBuffer buff = ByteBuffer.allocate(1108);

        buff.put(stringToByte(data.getCompanyNo(), 10 + 1));
        buff.put(stringToByte(data.getCompanyName(), 50 + 1));
        buff.put(stringToByte(data.getAddrTypeNo(), 20 + 1));
        buff.put(stringToByte(data.getAddrTypeName(), 50 + 1));
        buff.put(stringToByte(data.getUserNo(), 20 + 1));
        buff.put(stringToByte(data.getTradeApi(), 20 + 1));
        // This and the next 11-byte slot are always sent as all zeros.
        buff.put(stringToByte("", 10 + 1));


        buff.put(stringToByte("", 10 + 1));

        buff.put(stringToByte(data.getSystemInfo(), 600 + 1));

        // No byte order is set on this buffer, so both ints here are written big-endian, unlike
        // the ints and doubles in the records built below.
        buff.putInt(data.getSystemInfoLen());

        buff.put(stringToByte(data.getSystemInfoIntegrity(), 300 + 1));
        buff.putInt(data.getSystemInfoFlag());

        return buff.array();
    }


    /**
     * 下单byte数组
     *
     * @param data            下单实体
     * @param defaultTriggerPrice 下单价格
     * @return byte
     */
    public static byte[] getInsertOrderByte(InsertOrder data, double defaultTriggerPrice) {
        // 249 bytes matches the field sequence below exactly; if the writes exceed it, put throws
        // BufferOverflowException, and if they fall short, trailing zero bytes are sent.
        ByteBuffer buff = ByteBuffer.allocate(249);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(stringToByte(data.getCompanyNo(), 10 + 1)); //公司标识
        buff.put(stringToByte(data.getUserNo(), 20 + 1)); //用户标志
        buff.put(stringToByte(data.getAddressNo(), 20 + 1)); //通道地址


        buff.put(stringToByte(data.getContractNo(), 50 + 1)); //合约代码
        buff.put(charToByte(data.getOrderType())); //下单类型
        buff.put(charToByte(data.getOrderWay())); //下单方式
        buff.put(charToByte(data.getValidType())); //有效类型
        buff.put(stringToByte("",  20 + 1));


        buff.put(charToByte(data.getDirect())); //买卖方向


        buff.put(charToByte(data.getOffset())); //开平




        buff.put(charToByte(data.getHedge())); //投保类型


        //==========================================
        char PriceType = data.getOrderPriceType();//指令类型
        // Price type 0 or 'A' sends the caller's price in the price slot; any other type sends the
        // order's own over-price value instead.
        if (PriceType == 0 || PriceType == 'A'){
            buff.putDouble(defaultTriggerPrice);
        }else {
            buff.putDouble(data.getOrderPriceOver());//订单超价
        }
        //==========================================


        buff.put(bigIntegerToByte(data.getOrderQty()));

        //==========================================
        buff.putDouble(data.getTriggerPrice());//触发价格


        buff.put(charToByte(data.getTriggerMode()));

        buff.put(charToByte(data.getTriggerCondition()));
        //==========================================

        buff.put(charToByte(data.getStrategyType())); //策略类型

        buff.put(stringToByte(data.getParentNo(), 20 + 1)); //父编号

        // Four zero bytes sit between the parent number and the parent request id; removing them
        // shifts every later field.
        buff.put(new byte[4]);

        // The parent request id is narrowed to int, keeping its low 32 bits.
        buff.putInt((int) data.getParentReqId()); //父请求id

        // The price type is used twice: once above to pick the price value, and again here as its
        // own byte.
        buff.put(charToByte(PriceType)); //指令类型
        buff.put(stringToByte(data.getTimeCondition(),10 + 1)); //时间条件

        //==========================================
        buff.putDouble(data.getTriggerPrice2());//副触发价格
        buff.put(charToByte(data.getTriggerMode2())); //副触发方式
        buff.put(charToByte(data.getTriggerCondition2())); //副触发条件
        //==========================================


        buff.put(charToByte(data.getStopPriceType())); //止损指令类型

        buff.putDouble(data.getStopPrice()); //止损价

        buff.put(stringToByte("", 20 + 1));

        buff.put(bigIntegerToByte(data.getMaxOrderQty())); //最大委托量

        // Each flag is one byte, 1 for true and 0 for false.
        buff.put((byte) (data.isAddOne() ? 1 : 0));

        buff.put((byte) (data.isAutoCloseFlag() ? 1 : 0));
        return buff.array();
    }

    /**
     * 改单byte数组
     *
     * @param data            改单实体
     * @param triggerPrice    改单价格
     * @param newOrderQty     改单量
     * @param newmaxOrderQty  最大委托量
     * @return byte
     */
    public static byte[] getModifyOrderByte(OrderData data, double triggerPrice, BigInteger newOrderQty, BigInteger newmaxOrderQty) {
        // 219 bytes: compared with the insert record, this one adds the order number slot and a
        // fixed action byte and drops the parent fields, the padding, the trailing empty slot and
        // the two flag bytes. Field order also differs, with the price type placed before the
        // trigger mode.
        ByteBuffer buff = ByteBuffer.allocate(219);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(stringToByte(data.getCompanyNo(), 10 + 1));
        buff.put(stringToByte(data.getUserNo(), 20 + 1));
        buff.put(stringToByte(data.getAddressNo(), 20 + 1));
        buff.put(stringToByte(data.getOrderNo(), 20 + 1));
        buff.put(stringToByte(data.getContractNo(), 50 + 1));
        buff.put(charToByte(data.getOrderType()));
        buff.put(charToByte(data.getOrderWay()));
        buff.put(charToByte(data.getValidType()));
        buff.put(stringToByte("" + "", 20 + 1));


        buff.put(charToByte(data.getDirect()));

        buff.put(charToByte(data.getOffset()));

        buff.put(charToByte(data.getHedge()));
        // A fixed 'M' byte follows the hedge code in every modify record.
        buff.put(charToByte('M'));

        //-----------------
        char priceType = data.getOrderPriceType();

        // This is the same price rule as in the insert record, applied to the triggerPrice
        // argument.
        if (priceType == 0 || priceType == 'A') {
            buff.putDouble(triggerPrice);
        } else {
            buff.putDouble(data.getOrderPriceOver());
        }
        //-----------------

        buff.put(bigIntegerToByte(newOrderQty));


        buff.putDouble(data.getTriggerPrice());

        buff.put(charToByte(priceType)); //报价类型
        buff.put(charToByte(data.getTriggerMode()));

        buff.put(charToByte(data.getTriggerCondition()));
        buff.put(stringToByte(data.getTimeCondition(), 10 + 1)); //时间条件


        buff.putDouble(data.getTriggerPrice2());


        buff.put(charToByte(data.getTriggerMode2()));
        buff.put(charToByte(data.getTriggerCondition2()));
        buff.put(charToByte(data.getStopPriceType()));
        buff.putDouble(data.getStopPrice()); //止损价
        buff.put(charToByte(data.getStrategyType())); //策略类型
        // Both quantities come from the arguments rather than from data, so a null argument is
        // sent as zero.
        buff.put(bigIntegerToByte(newmaxOrderQty)); //最大委托量

        return buff.array();
    }


    /***
     * 监控单操作转byte
     * @param data 转byte数组数据
     * @return byte数组
     */

    public static byte[] getMonitorOrderActionByte(MonitorOrderAction data) {
        // 73 bytes: order number (21), contract (51) and one action-type byte.
        ByteBuffer buff = ByteBuffer.allocate(73);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(stringToByte(data.getOrderNo(), 20 + 1));
        buff.put(stringToByte(data.getContractNo(), 50 + 1));
        buff.put(charToByte(data.getOrderActionType()));
        return buff.array();
    }

    /***
     * 监控预埋单
     * @param data 转byte数组数据
     * @return byte数组
     */

    public static byte[] getMonitorOrderInsertByte(MonitorOrderInsert data) {
        // 251 bytes: contract slot (51), eight doubles, four longs, three code bytes and a
        // 101-byte empty tail.
        ByteBuffer buff = ByteBuffer.allocate(251);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(stringToByte(data.getContractNo(), 50+1));
        buff.putDouble(data.getPriceMax1());
        // Only the contract, the first max and min prices and the two growth widths come from
        // data; every other double and long slot always carries the fixed constant written here.
        buff.putDouble(4.294967295E09);
        buff.putDouble(data.getPriceMin1());
        buff.putDouble(4.294967295E09);
        buff.putDouble(data.getGrowthWidthMax());
        buff.putDouble(data.getGrowthWidthMin());
        buff.putDouble(4.294967295E09);
        buff.putDouble(4.294967295E09);

        buff.putLong(4294967295L);
        buff.putLong(4294967295L);
        buff.putLong(4294967295L);
        buff.putLong(4294967295L);

        // The first two code bytes are zero and the third is always 'O'.
        buff.put(charToByte('\0'));
        buff.put(charToByte('\0'));
        buff.put(charToByte('O'));
        buff.put(stringToByte("", 100+1));
        return buff.array();
    }

    /**
     * 品种信息转byte数组
     */
    public static byte[] getTCommodity(CommodityData data) {
        // 385 bytes. Single-letter codes use stringToByte with length 1, so only their first byte
        // is kept, and a null or empty code becomes zero.
        ByteBuffer buff = ByteBuffer.allocate(385);
        buff.order(ByteOrder.LITTLE_ENDIAN);
        buff.put(stringToByte(data.getCommodityNo(), 20 + 1));
        buff.put(stringToByte(data.getExchangeNo(), 10 + 1));
        buff.put(stringToByte(data.getCommodityType(), 10 + 1));
        buff.put(stringToByte(data.getCommodityName(), 49 + 1));
        buff.putDouble(data.getTradeDot());
        buff.put(stringToByte(data.getCoverMode(), 1));
        buff.put(stringToByte(data.getSpreadDirect(), 1));
        buff.put(stringToByte(data.getOptionType(), 1));
        buff.put(stringToByte(data.getDeliveryMode(), 1));
        buff.putDouble(data.getPriceTick());
        buff.putInt(data.getPriceDeno());
        // The exercise ratio is the only float in this record, taking four bytes between the
        // 4-byte price denominator and the 8-byte margin value.
        buff.putFloat(data.getExerciseRatio());
        buff.putDouble(data.getMarginValue());
        buff.put(stringToByte(data.getRelateCommodityNo(), 50 + 1));
        buff.put(stringToByte(data.getRelateCommodityNo2(), 50 + 1));
        buff.put(stringToByte(data.getCurrencyNo(), 10 + 1));
        buff.putInt(data.getDeliveryDays());
        buff.putInt(data.getMaxSingleOrderQty());
        buff.put(stringToByte(data.getAddOneTime(), 20 + 1));
        buff.put(stringToByte(data.getOpenTime(), 20 + 1));
        buff.put(stringToByte(data.getCloseTime(), 20 + 1));
        buff.put(stringToByte(data.getSettleTime(), 20 + 1));
        buff.put(stringToByte(data.getCmbDirect(), 1));
        buff.put(stringToByte(data.getCmbType(), 1));
        buff.put(stringToByte(data.getOnlyCanClose(), 1));
        buff.putDouble(data.getOpenFee());
        buff.putDouble(data.getCloseFee());
        buff.putDouble(data.getCloseTodayFee());
        buff.putDouble(data.getMarginRatio());
        buff.putInt(data.getMaxLot());
        buff.putInt(data.getMinLot());
        buff.putInt(data.getLotStep());
        buff.putInt(data.getQuoteDecimal());
        return buff.array();
    }
}
