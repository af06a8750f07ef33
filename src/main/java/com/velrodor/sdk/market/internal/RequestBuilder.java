package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.internal.utils.MarketEnumConverter;

/**
 * 构建行情请求类
 */
final class RequestBuilder {

    /**
     * Only type 6 is checked, and it needs at least one code; every other type passes.
     */
    static boolean isValid(MarketRequest request) {
        if (request.type == MarketRequest.REQ_TYPE_6) {
            final RequestParams params = request.params;
            if (params == null || params.getCodeCount() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a request type to its factory call. Some branches change the caller's params first.
     * Type 4 rewrites the code list, and type 5 may set a single id. Types 17, 19, 22, 32, 41, 42,
     * 43, 51, 57, 59 and 60 mark the params as custom-key, which makes MarketRequest.isWindowed
     * true. Any other type, including 1, 39, 44 and 49, throws IllegalArgumentException.
     */
    static MarketRequest createRequest(Context context, int reqType, RequestParams params, ResponseListener listener) {
        if (reqType == MarketRequest.REQ_TYPE_2) {
            return MarketRequestFactory.createType2Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_3) {
            return MarketRequestFactory.createType3Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_4) {
            // Both values are read from the first id before params is cleared below.
            int code = MarketEnumConverter.resolveType(params.getFirstId(), params.getCode(0));
            String name = MarketEnumConverter.resolveSuffix(params.getFirstId());
            // With no suffix, a single-code type 4 request is built, using the option variant for
            // option ids. With a suffix, a type 5 request is built with the suffix as its name.
            if (TextUtils.isEmpty(name)) {
                params.clear();
                params.addCode(code, params.getName(0));
                if (MarketEnumConverter.isOptionId(params.getFirstId())) {
                    return MarketRequestFactory.createType4OptionRequest(context, params, listener);
                }
                return MarketRequestFactory.createType4Request(context, params, listener);
            } else {
                params.clear();
                params.addCode(code, name);
                return MarketRequestFactory.createType5Request(context, params, listener);
            }
        } else if (reqType == MarketRequest.REQ_TYPE_5) {
            // A warrant name turns a type 5 request into a type 4 one, with the single id taken
            // from that name.
            if (MarketEnumConverter.isWarrantName(params.getName(0))) {
                params.setSingleId(MarketEnumConverter.toSingleId(params.getName(0)));
                return MarketRequestFactory.createType4Request(context, params, listener);
            }
            return MarketRequestFactory.createType5Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_23) {
            return MarketRequestFactory.createType23Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_6) {
            return MarketRequestFactory.createType6Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_7) {
            return MarketRequestFactory.createType7Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_8) {
            return MarketRequestFactory.createType8Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_9) {
            // 有排序时走与类型11相同的请求
            if (params.getSortType() > 0) {
                return MarketRequestFactory.createType11Request(context, params, listener);
            }
            return MarketRequestFactory.createType9Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_10) {
            return MarketRequestFactory.createType10Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_11) {
            return MarketRequestFactory.createType11Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_12) {
            return MarketRequestFactory.createType12Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_62) {
            return MarketRequestFactory.createType62Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_13) {
            return MarketRequestFactory.createType13Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_14) {
            return MarketRequestFactory.createType14Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_15) {
            return MarketRequestFactory.createType15Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_16) {
            return MarketRequestFactory.createType16Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_17) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType17Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_18) {
            return MarketRequestFactory.createType18Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_19) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType19Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_22) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType22Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_20) {
            return MarketRequestFactory.createType20Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_21) {
            return MarketRequestFactory.createType21Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_24) {
            return MarketRequestFactory.createType24Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_26) {
            return MarketRequestFactory.createType26Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_27) {
            return MarketRequestFactory.createType27Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_28) {
            return MarketRequestFactory.createType28Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_29) {
            return MarketRequestFactory.createType29Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_32) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType32Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_41) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType41Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_42) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType42Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_43) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType43Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_45) {
            // The size check guards getName(0); a non-empty first name switches type 45 to the
            // type 46 request.
            if (params.getNameList().size() > 0 && !TextUtils.isEmpty(params.getName(0))) {
                return MarketRequestFactory.createType46Request(context, params, listener);
            }
            return MarketRequestFactory.createType45Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_46) {
            return MarketRequestFactory.createType46Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_47) {
            return MarketRequestFactory.createType47Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_48) {
            return MarketRequestFactory.createType48Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_50) {
            return MarketRequestFactory.createType50Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_51) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType51Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_53) {
            return MarketRequestFactory.createType53Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_52) {
            return MarketRequestFactory.createType52Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_54) {
            return MarketRequestFactory.createType54Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_55) {
            return MarketRequestFactory.createType55Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_56) {
            return MarketRequestFactory.createType56Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_57) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType57Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_58) {
            return MarketRequestFactory.createType58Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_59) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType59Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_60) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.createType60Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_61) {
            return MarketRequestFactory.createType61Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_63) {
            return MarketRequestFactory.createType63Request(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_64) {
            return MarketRequestFactory.createType64Request(context, params, listener);
        }
        throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
    }

    /**
     * Overwrites the sequence id. QuoteRequestManager uses this to send a cancel under the id of
     * the request being cancelled.
     */
    static MarketRequest createRequestWithId(Context context, int reqId, int reqType, RequestParams params, ResponseListener listener) {
        MarketRequest request = createRequest(context, reqType, params, listener);
        request.reqId = reqId;
        return request;
    }

    /**
     * Keeps the sequence id and stores key as the tag. QuoteRequestManager passes its reqId here
     * and reads it back from response.connection.tag.
     */
    static MarketRequest createRequestWithKey(Context context, Object key, int reqType, RequestParams params, ResponseListener listener) {
        MarketRequest request = createRequest(context, reqType, params, listener);
        request.tag = key;
        return request;
    }

}
