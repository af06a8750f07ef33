/*
 * Keeps the local commodity table in step with commodity data fetched through UnixJNI, as one
 * ICodeInfo strategy. getUpdateFlag decides from the saved update request whether a fresh fetch is
 * needed, using its finish state, its language and the day it was saved. updateFromServer then
 * pulls the whole batch of fixed-size records from native code and inserts each one through
 * insertCommodity inside one DAO transaction. Every inserted row is tagged with the id returned by
 * CodeTable.saveStateBeforeUpdate. buildCommodityBytes reverses this: it reads back the rows with
 * a given update id and packs them into records with the same field order and widths that
 * insertCommodity parses, so the two methods must change together.
 */
package com.zenbenia.database.codetable.strategy;

import android.content.Context;
import android.database.Cursor;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.Api;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.ObjectToByteUtil;
import com.zenbenia.data.util.ParseUtil;
import com.zenbenia.database.DatabaseManager;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.database.codetable.cache.CodeTableCache;
import com.zenbenia.database.gen.TCommodityDao;
import com.star.mobile.SByteObject;
import com.star.mobile.UnixJNI;

import entity.CodeUpdateRequest;
import entity.CommodityData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

/**
 * Filename:    TCommodityCodeInfo.java
 * Description: 交易品种表更新策略类
 */

public class TCommodityCodeInfo implements ICodeInfo {

    /**
     * Bit index of this table in the update flags: getUpdateFlag returns 1 << 2 = 4 when the
     * stored table can be kept.
     */
    private static final int FLAG_BIT = 2;

    public int getFlagBit() {
        return FLAG_BIT;
    }

    /**
     * Returns 0 when the table must be fetched again and 4 when the stored table can be used. An
     * unfinished last update or a stored language other than the current one always gives 0;
     * otherwise only the saved day and the current hour decide.
     */
    @Override
    public int getUpdateFlag(CodeUpdateRequest codeUpdateReq) {
        if (!codeUpdateReq.isUpdateFinished()) {
            return 0;
        }

        // 比较语言,如果不同一，每次都去UnixJNi更新
        if (codeUpdateReq.getLanguageType() != EsDataApi.getLanguageType()) {
            return 0;
        }

        // The year and DAY_OF_YEAR are compared. For example, a table saved on day 100
        // still counts as current on day 101 at 07:30 (flag 4), and needs a fetch from 08:00 on
        // (flag 0).
        Date currentTable = codeUpdateReq.getUpdateTime();

        // The current day, year and hour are read before setTime below reuses the same Calendar
        // for the saved time, so moving these reads after setTime would compare the saved date
        // with itself.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int thisYear = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.setTime(currentTable);
        int update = calendar.get(Calendar.DAY_OF_YEAR);
        int updateYear = calendar.get(Calendar.YEAR);
        calendar.clear();

        // 判断是否同一天，并且在服务器更新数据时间后才会不更新
        boolean isNeedUpdate = (today != update || thisYear != updateYear) && hour >= 8;
        return isNeedUpdate ? 0 : 1 << getFlagBit();
    }

    /**
     * Fetches the whole commodity batch from native code and stores it. It returns without
     * touching the table or the update state when there is no context, no batch, or a record count
     * of zero or less.
     */
    @Override
    public void updateFromServer() {
        final Context context = Api.getInstance().getContext();
        if (context == null) {
            return;
        }

        final SByteObject batchBytes = UnixJNI.S_GetAllQCommodityData();

        if (batchBytes != null) {

            final int count = batchBytes.getNum();
            if (count <= 0) {
                return;
            }

            // This id is written into each inserted row's UpdateId, so buildCommodityBytes can
            // later select exactly this batch; the same id then closes the update in
            // saveStateAfterUpdate.
            final long id = CodeTable.getInstance().saveStateBeforeUpdate(context, "TCommodity");
            // getLen is used as the size of one record: record i starts at offset i * length in
            // getData(), so with a length L, record 2 is copied from byte 2L up to byte 3L - 1.
            final int length = batchBytes.getLen();
            // One buffer is reused for every record. This works because insertCommodity parses it
            // into a new CommodityData before the next copy overwrites it.
            final byte[] buffer = new byte[length];

            // A one-element array, so the anonymous Runnable can advance a counter that is still
            // readable after the transaction ends.
            final int[] processed = {0};

            // All inserts run in a single transaction on the TCommodity DAO session, so the batch
            // is written together rather than committed row by row.
            DatabaseManager
                    .getInstance()
                    .getDaoSession()
                    .getTCommodityDao()
                    .getSession()
                    .runInTx(new Runnable() {
                        @Override
                        public void run() {
                            while (processed[0] < count) {
                                System.arraycopy(batchBytes.getData(), processed[0] * length,
                                        buffer, 0, length);
                                insertCommodity(context, buffer, id);
                                processed[0]++;
                            }
                        }
                    });

            // Marks the update as finished, with the same id, only when the loop has handled all
            // count records.
            if (count == processed[0]) {
                CodeTable.getInstance().saveStateAfterUpdate(context, id);
                EsLog.d("TCommodityCodeInfo", "update commodity data by " + id);
            }
        }
    }

    /**
     * Packs each stored row whose UpdateId equals id into one byte array, ordered by OptionType
     * and then RCommodityId1. Returns null when there is no context or no matching row.
     */
    @Override
    public byte[] buildCommodityBytes(long id) {
        if (Api.getInstance().getContext() == null) {
            return null;
        }

        // 按更新id查询品种数据并打包为字节数组
        Cursor cursor = DatabaseManager.getInstance().getDaoSession().getTCommodityDao().queryBuilder()
                .where(TCommodityDao.Properties.UpdateId.eq(id))
                .orderAsc(TCommodityDao.Properties.OptionType)
                .orderAsc(TCommodityDao.Properties.RCommodityId1).buildCursor().query();

        if (cursor.moveToFirst()) {

            int count = cursor.getCount();
            // Each record gets 384 bytes. The widths written below add up to exactly that when
            // each charToByte field takes one byte: 291 bytes of fixed-width strings, 7 one-byte
            // codes, seven doubles (56), one short (2), one float (4) and six ints (24).
            ByteBuffer buffer = ByteBuffer.allocate(count * 384);
            // Multi-byte numbers are written low byte first, and insertCommodity must read them
            // back in the same byte order.
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            do {
                String commodityNo = cursor.getString(cursor
                        .getColumnIndex(TCommodityDao.Properties.CommodityId.columnName));
                String exchangeNo = cursor.getString(cursor
                        .getColumnIndex(TCommodityDao.Properties.ExchangeNo.columnName));
                String currencyNo = cursor.getString(cursor
                        .getColumnIndex(TCommodityDao.Properties.CurrencyNo.columnName));

                // The name comes from the column of the current language: 0 selects CHSName, 1
                // CHTName and 2 ENUName. Any other language type writes an empty name.
                String commodityName = "";
                int languageType = EsDataApi.getLanguageType();
                if (languageType == 0) {
                    commodityName = cursor
                            .getString(cursor.getColumnIndex(TCommodityDao.Properties
                                    .CHSName.columnName));

                } else if (languageType == 2) {
                    commodityName = cursor.getString(
                            cursor.getColumnIndex(TCommodityDao.Properties.ENUName.columnName));

                } else if (languageType == 1) {
                    commodityName = cursor.getString(
                            cursor.getColumnIndex(TCommodityDao.Properties.CHTName.columnName));
                }

                double commodityDot = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.CommodityDot.columnName));
                String optiontype = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.OptionType.columnName));
                String spreadDirect = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.SpreadDirect.columnName));
                String executeWay = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.ExecuteWay.columnName));
                String coverMode = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.CoverMode.columnName));
                double priceTick = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceTick.columnName));
                int priceDeno = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceDeno.columnName));
                String quoteName = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.QuoteUnitName.columnName));
                String tradingUnitName = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.TradingUnitName.columnName));
                String depositGroupNo = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.DepositGroupNo.columnName));
                float priceMultiplier = cursor.getFloat(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceMultiple.columnName));
                double executeDot = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.ExecuteDot.columnName));
                int maxSingleOrderQty = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.MaxSingleOrderQty.columnName));
                int maxPositionQty = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.MaxPositionQty.columnName));
                String codeNo1 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.RCommodityId1.columnName));
                String codeNo2 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.RCommodityId2.columnName));
                String codeNo3 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.RCommodityId3.columnName));
                String codeNo4 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.RCommodityId4.columnName));
                String operator1 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.Operator1.columnName));
                String operator2 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.Operator2.columnName));
                String operator3 = cursor.getString(cursor.getColumnIndex(
                        TCommodityDao.Properties.Operator3.columnName));
                double ratio1 = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceProp1.columnName));
                double ratio2 = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceProp2.columnName));
                double ratio3 = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceProp3.columnName));
                double ratio4 = cursor.getDouble(cursor.getColumnIndex(
                        TCommodityDao.Properties.PriceProp4.columnName));
                int boughtQty1 = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.QtyProp1.columnName));
                int boughtQty2 = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.QtyProp2.columnName));
                int boughtQty3 = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.QtyProp3.columnName));
                int boughtQty4 = cursor.getInt(cursor.getColumnIndex(
                        TCommodityDao.Properties.QtyProp4.columnName));

                // The write order and widths below match the reads in insertCommodity field for
                // field. Changing the width or position of one field on only one side shifts every
                // field after it.
                buffer.put(ObjectToByteUtil.stringToByte(commodityNo, 21));
                buffer.put(ObjectToByteUtil.stringToByte(exchangeNo, 11));
                buffer.put(ObjectToByteUtil.stringToByte(currencyNo, 11));
                buffer.put(ObjectToByteUtil.stringToByte(commodityName, 51));
                buffer.putDouble(commodityDot);
                buffer.put(ObjectToByteUtil.charToByte(optiontype));
                buffer.put(ObjectToByteUtil.charToByte(spreadDirect));
                buffer.put(ObjectToByteUtil.charToByte(executeWay));
                buffer.put(ObjectToByteUtil.charToByte(coverMode));
                buffer.putDouble(priceTick);
                // PriceDeno is narrowed to two bytes and read back as an unsigned short, so only
                // values from 0 to 65535 survive the round trip. For example, 32768 becomes -32768
                // as a short but is read back as 32768.
                buffer.putShort((short) priceDeno);
                buffer.putFloat(priceMultiplier);
                buffer.putDouble(executeDot);
                buffer.put(ObjectToByteUtil.stringToByte(quoteName, 51));
                buffer.put(ObjectToByteUtil
                        .stringToByte(tradingUnitName, 51));
                buffer.put(ObjectToByteUtil.stringToByte(depositGroupNo, 11));
                buffer.putInt(maxSingleOrderQty);
                buffer.putInt(maxPositionQty);
                buffer.put(ObjectToByteUtil.stringToByte(codeNo1, 21));
                buffer.put(ObjectToByteUtil.stringToByte(codeNo2, 21));
                buffer.put(ObjectToByteUtil.stringToByte(codeNo3, 21));
                buffer.put(ObjectToByteUtil.stringToByte(codeNo4, 21));
                buffer.put(ObjectToByteUtil.charToByte(operator1));
                buffer.put(ObjectToByteUtil.charToByte(operator2));
                buffer.put(ObjectToByteUtil.charToByte(operator3));
                buffer.putDouble(ratio1);
                buffer.putDouble(ratio2);
                buffer.putDouble(ratio3);
                buffer.putDouble(ratio4);
                buffer.putInt(boughtQty1);
                buffer.putInt(boughtQty2);
                buffer.putInt(boughtQty3);
                buffer.putInt(boughtQty4);

            } while (cursor.moveToNext());

            cursor.close();

            // The returned array is the whole backing array, count * 384 bytes long. For example,
            // three rows give 1152 bytes.
            return buffer.array();
        }

        cursor.close();
        return null;
    }

    /**
     * Uses the same table name that updateFromServer passes to saveStateBeforeUpdate.
     */
    @Override
    public void fillTableName(CodeTableCache cache) {
        cache.setTableName("TCommodity");
    }

    /**
     * 插入单条品种数据
     *
     * @param context 上下文，为空时不插入
     * @param bytes   品种字节数组数据
     * @param id      本次更新的id
     */
    private void insertCommodity(Context context, byte[] bytes, long id) {
        if (context == null) {
            return;
        }

        // 更新 TCommodity 基本数据
        ParseUtil parseUtil = ParseUtil.wrap(bytes);
        // ParseUtil takes no offsets, so each read starts where the previous one ended. The order
        // and widths of the reads here must mirror the writes in buildCommodityBytes.
        CommodityData data = new CommodityData();
        String commodityNo = parseUtil.getString(21);
        String exchangeNo = parseUtil.getString(11);
        String currencyNo = parseUtil.getString(11);
        data.setCommodityId(commodityNo);
        data.setExchangeNo(exchangeNo);
        data.setCurrencyNo(currencyNo);
        String name = parseUtil.getString(51);
        // Only the name column for the current language is set here; the other two name columns
        // are not set. With a language type outside 0 to 2, no name is stored at all.
        int languageType = EsDataApi.getLanguageType();
        if (languageType == 0) {
            data.setCHSName(name);
        } else if (languageType == 2) {
            data.setENUName(name);
        } else if (languageType == 1) {
            data.setCHTName(name);
        }

        double dot = parseUtil.getDouble();
        // Each one-byte code is stored as a one-character String, which buildCommodityBytes turns
        // back into a byte with charToByte.
        String optionType = String.valueOf(parseUtil.getChar());
        String spreadDirect = String.valueOf(parseUtil.getChar());
        String execWay = String.valueOf(parseUtil.getChar());
        String coverMode = String.valueOf(parseUtil.getChar());
        double priceTick = parseUtil.getDouble();
        // Read as unsigned, matching the two-byte short that buildCommodityBytes writes.
        int priceDeno = parseUtil.getUnsignedShort();
        float priceMultiplier = parseUtil.getFloat();
        double execDot = parseUtil.getDouble();
        String quoteUnitName = parseUtil.getString(51);
        String tradingUnitName = parseUtil.getString(51);
        String depositGroupNo = parseUtil.getString(11);
        int maxSingleOrderQty = parseUtil.getInt();
        int maxPositionQty = parseUtil.getInt();
        String codeNo1 = parseUtil.getString(21);
        String codeNo2 = parseUtil.getString(21);
        String codeNo3 = parseUtil.getString(21);
        String codeNo4 = parseUtil.getString(21);
        String operator1 = String.valueOf(parseUtil.getChar());
        String operator2 = String.valueOf(parseUtil.getChar());
        String operator3 = String.valueOf(parseUtil.getChar());
        double ratio1 = parseUtil.getDouble();
        double ratio2 = parseUtil.getDouble();
        double ratio3 = parseUtil.getDouble();
        double ratio4 = parseUtil.getDouble();
        int boughtQty1 = parseUtil.getInt();
        int boughtQty2 = parseUtil.getInt();
        int boughtQty3 = parseUtil.getInt();
        int boughtQty4 = parseUtil.getInt();

        data.setCommodityDot(dot);
        data.setOptionType(optionType);
        data.setSpreadDirect(spreadDirect);
        data.setExecuteWay(execWay);
        data.setCoverMode(coverMode);
        data.setPriceTick(priceTick);
        data.setPriceDeno(priceDeno);
        data.setPriceMultiple(priceMultiplier);
        data.setExecuteDot(execDot);
        data.setQuoteUnitName(quoteUnitName);
        data.setTradingUnitName(tradingUnitName);
        data.setDepositGroupNo(depositGroupNo);
        data.setMaxSingleOrderQty(maxSingleOrderQty);
        data.setMaxPositionQty(maxPositionQty);
        data.setRCommodityId1(codeNo1);
        data.setRCommodityId2(codeNo2);
        data.setRCommodityId3(codeNo3);
        data.setRCommodityId4(codeNo4);
        data.setOperator1(operator1);
        data.setOperator2(operator2);
        data.setOperator3(operator3);
        data.setPriceProp1(ratio1);
        data.setPriceProp2(ratio2);
        data.setPriceProp3(ratio3);
        data.setPriceProp4(ratio4);
        data.setQtyProp1(boughtQty1);
        data.setQtyProp2(boughtQty2);
        data.setQtyProp3(boughtQty3);
        data.setQtyProp4(boughtQty4);
        // Tags the row with this update's id, which buildCommodityBytes later filters on.
        data.setUpdateId(id);

        // insertOrReplace overwrites a row with the same primary key, so fetching the same
        // commodities again replaces them instead of failing on a duplicate key.
        DatabaseManager.getInstance().getDaoSession().getTCommodityDao()
                .insertOrReplace(data);
    }
}
