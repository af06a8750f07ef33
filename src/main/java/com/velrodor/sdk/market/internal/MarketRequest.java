/*
 * Describes one market-data request: a type code, the network request object, an optional Taf Jce
 * payload, the parameters and the listener to be told of the result. Each instance takes the next
 * number from a process-wide counter as its reqId, which builders may overwrite, and it can carry
 * an arbitrary tag. The helper predicates read the type and parameters so the request manager can
 * tell push requests, custom-key requests and multi-page types apart.
 */
package com.velrodor.sdk.market.internal;

import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.taf.network.NetworkRequest;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行情请求类
 */
public final class MarketRequest {

    /*
     * 请求类型
     */
    public static final int REQ_TYPE_1 = 1;

    public static final int REQ_TYPE_2 = 2;

    public static final int REQ_TYPE_3 = 3;

    public static final int REQ_TYPE_4 = 4;

    public static final int REQ_TYPE_5 = 5;

    public static final int REQ_TYPE_6 = 6;

    public static final int REQ_TYPE_7 = 7;

    public static final int REQ_TYPE_8 = 8;

    public static final int REQ_TYPE_9 = 9;

    public static final int REQ_TYPE_10 = 10;

    public static final int REQ_TYPE_11 = 11;

    public static final int REQ_TYPE_12 = 12;

    public static final int REQ_TYPE_13 = 13;

    public static final int REQ_TYPE_14 = 14;

    public static final int REQ_TYPE_15 = 15;

    public static final int REQ_TYPE_16 = 16;

    /**
     * Constants are not declared in numeric order and some numbers are skipped; code compares only
     * the values.
     */
    public static final int REQ_TYPE_18 = 18;

    public static final int REQ_TYPE_17 = 17;

    public static final int REQ_TYPE_19 = 19;

    public static final int REQ_TYPE_22 = 22;

    public static final int REQ_TYPE_20 = 20;

    public static final int REQ_TYPE_21 = 21;


    public static final int REQ_TYPE_23 = 23;

    public static final int REQ_TYPE_24 = 24;

    public static final int REQ_TYPE_26 = 26;

    public static final int REQ_TYPE_27 = 27;

    public static final int REQ_TYPE_28 = 28;

    public static final int REQ_TYPE_29 = 29;

    public static final int REQ_TYPE_32 = 32;

    public static final int REQ_TYPE_39 = 39;

    public static final int REQ_TYPE_41 = 41;

    public static final int REQ_TYPE_42 = 42;

    public static final int REQ_TYPE_43 = 43;

    public static final int REQ_TYPE_44 = 44;

    public static final int REQ_TYPE_45 = 45;

    public static final int REQ_TYPE_46 = 46;

    public static final int REQ_TYPE_47 = 47;

    public static final int REQ_TYPE_48 = 48;

    public static final int REQ_TYPE_49 = 49;

    public static final int REQ_TYPE_50 = 50;

    public static final int REQ_TYPE_51 = 51;

    public static final int REQ_TYPE_52 = 52;

    public static final int REQ_TYPE_53 = 53;

    public static final int REQ_TYPE_54 = 54;

    public static final int REQ_TYPE_55 = 55;

    public static final int REQ_TYPE_56 = 56;

    public static final int REQ_TYPE_57 = 57;

    public static final int REQ_TYPE_58 = 58;

    public static final int REQ_TYPE_59 = 59;

    public static final int REQ_TYPE_60 = 60;

    public static final int REQ_TYPE_61 = 61;

    public static final int REQ_TYPE_62 = 62;

    public static final int REQ_TYPE_63 = 63;

    public static final int REQ_TYPE_64 = 64;


    /**
     * 请求序列（自增）
     */
    private static final AtomicInteger requestIdSeq = new AtomicInteger(0);

    /**
     * 行情请求唯一ID
     */
    public int reqId = requestIdSeq.incrementAndGet();

    /**
     * 行情请求类型，
     */
    public final int type;
    /**
     * toString calls getClass on this, so it must be non-null for a request to be printed.
     */
    public final NetworkRequest network;
    /**
     * Taf Jce请求
     */
    public final JceStruct jceRequest;

    /**
     * Null when the constructor got null params; isWindowed, isPushRequest and toString check for
     * that before reading it.
     */
    public final RequestParams params;
    /**
     * Read by QuoteRequestManager.mergeCachedData: when true, cached tick and transaction lists
     * are emptied and cached price-volume data is replaced rather than merged. The manager sets it
     * back to false after each response.
     */
    boolean refresh = false;
    public boolean finished = false;
    public final ResponseListener listener;

    /**
     * QuoteRequestManager stores its own reqId here as an Integer and casts it back in its
     * response listener, since reqId keeps the sequence number.
     */
    public Object tag;

    /**
     * Builds a request of type 0 with no payload, params or listener, so isWindowed and
     * isPushRequest return false and toString reports wn=0.
     */
    public MarketRequest(NetworkRequest network) {
        this(0, network, null, null, null);
    }

    /**
     * 构造函数
     *
     * @param type        行情请求类型
     * @param network     网络请求
     * @param jceRequest  Taf Jce请求
     * @param params      行情请求参数
     * @param listener    回调接口
     */
    public MarketRequest(int type, NetworkRequest network, JceStruct jceRequest, RequestParams params,
                         ResponseListener listener) {
        this.type = type;
        this.network = network;
        this.jceRequest = jceRequest;
        // Keeps what params.clone() returns, not the caller's reference; QuoteRequestManager later
        // mutates this stored object through request.params.
        this.params = (params == null ? null : params.clone());
        this.listener = listener;
    }

    /**
     * True only when params exist and report a custom key, which RequestBuilder turns on for
     * several types.
     */
    public boolean isWindowed() {
        final RequestParams params = this.params;
        return (params != null && params.isUseCustomKey());
    }

    public boolean isMultiPageType() {
        int type = this.type;
        return type == REQ_TYPE_47 || type == REQ_TYPE_48 || type == REQ_TYPE_49 || type == REQ_TYPE_61;
    }

    /**
     * Category 1 marks a push request; QuoteRequestManager merges cached data for these and, when
     * cancelling one, dispatches it again with category 2.
     */
    public boolean isPushRequest() {
        return (params != null && params.getCategory() == 1);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: reqId 5, a network object of class Foo, count 20, category 1 and one code 3
        // named A give "reqId=5, Foo,wn=20 Push,3_A".
        builder.append("reqId=").append(reqId).append(", ").append(network.getClass().getSimpleName())
            .append(",wn=").append(params != null ? params.getCount() : 0);
        if (type == REQ_TYPE_13) {
            builder.append(" for MF");
        }
        if (params != null) {
            if (params.getCategory() == 1) {
                builder.append(" Push");
            } else if (params.getCategory() == 2) {
                builder.append(" CPush");
            }
            for (int i = 0, len = params.getCodeCount(); i < len; i++) {
                builder.append(",").append(params.getCode(i)).append("_").append(params.getName(i));
            }
        }
        return builder.toString();
    }
}
