package com.star.mobile;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the Esunny trading API's native bridge (com.star.mobile.UnixJNI, a JNI library that
 * no registry serves), so that the code table runs on a JVM. It keeps the code-table records that
 * Java syncs to it, one per code, and hands the commodity records back as a batch. There is no
 * quote server behind it: the quote addresses it is started with are only kept.
 */
public class UnixJNI {

    private static final int COMMODITY_RECORD_LEN = 384;

    private static final Map<String, byte[]> commodities = new LinkedHashMap<>();
    private static final Map<String, byte[]> contracts = new LinkedHashMap<>();
    private static final Map<String, byte[]> currencies = new LinkedHashMap<>();
    private static final Map<String, byte[]> exchanges = new LinkedHashMap<>();
    private static byte[] optionCommodityArea = new byte[0];

    private static String quoteAddress;
    private static String hisQuoteAddress;

    /** Commodity record: the code is its first field, 21 bytes. */
    public static synchronized void S_SyncSCommodity(byte[] data) {
        commodities.put(code(data, 21), data.clone());
    }

    /** Contract record: commodity code (21 bytes), then the contract code (51 bytes). */
    public static synchronized void S_SyncSContract(byte[] data) {
        contracts.put(code(data, 21, 51), data.clone());
    }

    /** Currency record: the code is its first field, 11 bytes. */
    public static synchronized void S_SyncSCurrency(byte[] data) {
        currencies.put(code(data, 0, 11), data.clone());
    }

    /** Exchange record: the code is its first field, 11 bytes. */
    public static synchronized void S_SyncSExchange(byte[] data) {
        exchanges.put(code(data, 0, 11), data.clone());
    }

    /** Reserves the area for len bytes of option commodity records. */
    public static synchronized void S_SyncOptionCommodityData(byte[] data, int len) {
        optionCommodityArea = new byte[len];
        System.arraycopy(data, 0, optionCommodityArea, 0, Math.min(len, data.length));
    }

    /**
     * All commodity records held, back to back, or null when none is held.
     */
    public static synchronized SByteObject S_GetAllQCommodityData() {
        if (commodities.isEmpty()) {
            return null;
        }
        byte[] all = new byte[commodities.size() * COMMODITY_RECORD_LEN];
        int i = 0;
        for (byte[] record : commodities.values()) {
            System.arraycopy(record, 0, all, i * COMMODITY_RECORD_LEN, Math.min(record.length, COMMODITY_RECORD_LEN));
            i++;
        }
        return new SByteObject(commodities.size(), COMMODITY_RECORD_LEN, all);
    }

    public static synchronized void S_QuoteStartup(String ip, int port) {
        quoteAddress = ip + ":" + port;
    }

    public static synchronized void S_HisQuoteStartup(String ip, int port) {
        hisQuoteAddress = ip + ":" + port;
    }

    private static String code(byte[] data, int len) {
        return code(data, 0, len);
    }

    private static String code(byte[] data, int offset, int len) {
        int end = offset;
        while (end < offset + len && end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, Charset.defaultCharset());
    }
}
