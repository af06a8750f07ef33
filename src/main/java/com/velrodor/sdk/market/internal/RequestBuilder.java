/*
 * Turns a request type and its parameters into a MarketRequest by picking a builder in
 * MarketRequestFactory, first rewriting the params in place for some types. Types 17, 19, 22, 32,
 * 41, 42, 43, 51, 57, 59 and 60 turn on the custom key, types 4 and 5 reshape the codes, and types
 * 9 and 45 choose between two builders from the params. createRequestWithId and
 * createRequestWithKey wrap createRequest to set the reqId or the tag, and isValid rejects type 6
 * requests that carry no codes.
 */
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
     * Only type 6 is checked: it needs non-null params with at least one code; every other type
     * passes.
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
     * Several branches change the passed params object in place, so callers see the cleared codes
     * and custom-key flag afterwards, and branches that read params need it non-null. Types 1, 39,
     * 44 and 49, type 0 and any value without a branch throw IllegalArgumentException.
     */
    static MarketRequest createRequest(Context context, int reqType, RequestParams params, ResponseListener listener) {
        if (reqType == MarketRequest.REQ_TYPE_2) {
            return MarketRequestFactory.buildRegStatusRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_3) {
            return MarketRequestFactory.buildStockBaseInfoRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_4) {
            // The resolved code and the suffix both come from the first id and first code,
            // computed before params.clear() runs.
            int code = MarketEnumConverter.resolveType(params.getFirstId(), params.getCode(0));
            String name = MarketEnumConverter.resolveSuffix(params.getFirstId());
            if (TextUtils.isEmpty(name)) {
                // With no suffix the first name and the option test are also read before clearing,
                // so the rebuilt params keep one code under the original first name.
                String firstName = params.getName(0);
                boolean isOption = MarketEnumConverter.isOptionId(params.getFirstId());
                params.clear();
                params.addCode(code, firstName);
                if (isOption) {
                    return MarketRequestFactory.buildOptionStockRequest(context, params, listener);
                }
                return MarketRequestFactory.buildType2StockSimpleRequest(context, params, listener);
            } else {
                // With a suffix the params shrink to the resolved code, named by that suffix.
                params.clear();
                params.addCode(code, name);
                return MarketRequestFactory.buildBlock2StockRequest(context, params, listener);
            }
        } else if (reqType == MarketRequest.REQ_TYPE_5) {
            // A first name accepted by isWarrantName becomes a single id and goes to the simple
            // builder; any other name goes to the block builder, as a suffixed type 4 does.
            if (MarketEnumConverter.isWarrantName(params.getName(0))) {
                params.setSingleId(MarketEnumConverter.toSingleId(params.getName(0)));
                return MarketRequestFactory.buildType2StockSimpleRequest(context, params, listener);
            }
            return MarketRequestFactory.buildBlock2StockRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_23) {
            return MarketRequestFactory.buildStock2BlockRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_6) {
            return MarketRequestFactory.buildStockHqRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_7) {
            // Types 7 and 8 are the types whose push responses QuoteRequestManager merges into its
            // tick and transaction caches.
            return MarketRequestFactory.buildTickDataRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_8) {
            return MarketRequestFactory.buildTransDataRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_9) {
            // 有排序时走与类型11相同的请求
            if (params.getSortType() > 0) {
                return MarketRequestFactory.buildHisMinuteRequest(context, params, listener);
            }
            return MarketRequestFactory.buildRtMinDataRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_10) {
            return MarketRequestFactory.buildHisMinBatchRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_11) {
            return MarketRequestFactory.buildHisMinuteRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_12) {
            return MarketRequestFactory.buildKLineRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_62) {
            return MarketRequestFactory.buildHqxInfoRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_13) {
            return MarketRequestFactory.buildSingleStockHqRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_14) {
            return MarketRequestFactory.buildMoneyFlowRankRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_15) {
            return MarketRequestFactory.buildOrderQueueRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_16) {
            return MarketRequestFactory.buildPriceOrderRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_17) {
            // The custom key makes isUseCustomKey true, which MarketRequest.isWindowed reports and
            // QuoteRequestManager.sendRequestWithMode checks before sending a paired request.
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildDxjlByDateRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_18) {
            return MarketRequestFactory.buildStockDdzRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_19) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildIndexByIntervalRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_22) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildConditionalIndexByDateRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_20) {
            return MarketRequestFactory.buildBrokerQueueRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_21) {
            return MarketRequestFactory.buildStockAhListRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_24) {
            return MarketRequestFactory.buildStockAhRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_26) {
            return MarketRequestFactory.buildOptionStockHqRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_27) {
            return MarketRequestFactory.buildHkWarrantRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_28) {
            return MarketRequestFactory.buildMoneyFlowRankSimRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_29) {
            return MarketRequestFactory.buildWarrantHkRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_32) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildFactorRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_41) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildIndexByDateRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_42) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildLeadBlockRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_43) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildBlockChangesRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_45) {
            // The size check runs first so getName(0) is read only when names exist; a non-empty
            // first name picks the batch builder shared with type 46, otherwise the rank builder
            // is used.
            if (params.getNameList().size() > 0 && !TextUtils.isEmpty(params.getName(0))) {
                return MarketRequestFactory.buildStockDdeBatchRequest(context, params, listener);
            }
            return MarketRequestFactory.buildDdeRankRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_46) {
            return MarketRequestFactory.buildStockDdeBatchRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_47) {
            // Types 47 and 48, like 61 below, are among those MarketRequest.isMultiPageType
            // reports.
            return MarketRequestFactory.buildRegIndexRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_48) {
            return MarketRequestFactory.buildRegStockIndexRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_50) {
            // Type 50 responses are merged by price in QuoteRequestManager's price-volume cache.
            return MarketRequestFactory.buildVolPriceRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_51) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildChipRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_53) {
            // Type 53 shares its builder with the option path of type 4.
            return MarketRequestFactory.buildOptionStockRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_52) {
            return MarketRequestFactory.buildOptionBaseInfoRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_54) {
            return MarketRequestFactory.buildOptionUnderlyingDictRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_55) {
            return MarketRequestFactory.buildFxDataRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_56) {
            return MarketRequestFactory.buildYyDataRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_57) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildLatestDataRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_58) {
            return MarketRequestFactory.buildDxjlRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_59) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildSnapRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_60) {
            params.setCustomKey(true, null);
            return MarketRequestFactory.buildAdjustmentRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_61) {
            return MarketRequestFactory.buildStockPoolPreviewRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_63) {
            return MarketRequestFactory.buildFutureNameListRequest(context, params, listener);
        } else if (reqType == MarketRequest.REQ_TYPE_64) {
            return MarketRequestFactory.buildType2StockRequest(context, params, listener);
        }
        throw new IllegalArgumentException("reqType mismatch, reqType=" + reqType);
    }

    /**
     * Overwrites the sequence number with the given id, though the constructor still drew one from
     * the counter; cancelRequest uses this so its category 2 request carries the original reqId.
     */
    static MarketRequest createRequestWithId(Context context, int reqId, int reqType, RequestParams params, ResponseListener listener) {
        MarketRequest request = createRequest(context, reqType, params, listener);
        request.reqId = reqId;
        return request;
    }

    /**
     * Keeps the sequence id and stores key as the tag. QuoteRequestManager passes its reqId here
     * and reads it back from response.request.tag.
     */
    static MarketRequest createRequestWithKey(Context context, Object key, int reqType, RequestParams params, ResponseListener listener) {
        MarketRequest request = createRequest(context, reqType, params, listener);
        // QuoteRequestManager passes an int, so the key arrives here boxed as an Integer.
        request.tag = key;
        return request;
    }

}
