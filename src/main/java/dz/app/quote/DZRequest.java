/*
 * Base for outgoing quote requests. The constructor fixes mf, sf, reqid and the response class
 * name from subclass overrides. toSendData wraps the subclass body in a header object {mf, sf,
 * req_id, session, body}. getKey hashes that text without the request id, so requests that differ
 * only in id get the same key. Subclasses supply getSf and getBody, and may change the body key or
 * the value sent when the body is null. The nested DZParams and DZStockParams classes build body
 * parts.
 */
package dz.app.quote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import dz.app.quote.model.DZReqResp;
import dz.app.quote.model.DZResultResp;

import java.util.List;

import app.range.KeyedItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DZRequest extends DZBaseReqResp implements DZGetBody, KeyedItem {

    public abstract int getSf();

    public final String targetUrl;

    public String className;

    public DZRequest() {
        this(null);
    }

    public DZRequest(String targetUrl) {
        this(targetUrl, null);
    }

    public JSONArray createFields(int[] fields) {
        return DZUtils.createFields(fields);
    }

    public <T> JSONArray createFields(List<T> fields) {
        return DZUtils.createFields(fields);
    }

    public JSONArray createSymbols(List<DZStockParams> symbols) {
        return DZUtils.createSymbols(symbols);
    }

    /**
     * @param targetUrl 路由url
     * @param reqId 请求标识
     */
    public DZRequest(String targetUrl, String reqId) {
        // getMf, getSf and getRespClass run inside this constructor before subclass fields are
        // set, so their results must not depend on subclass instance state.
        this.targetUrl = targetUrl;
        this.mf = getMf();
        this.sf = getSf();
        if (!TextUtils.isEmpty(reqId)) {
            this.reqid = reqId;
        } else {
            // With no reqId given, the id is the sf text; for example, sf 20 gives "20".
            this.reqid = String.valueOf(sf);
        }
        className = getRespClass();
        if (!TextUtils.isEmpty(reqid)) {
            // "#" separates the id from the class name in getNewReqId and
            // DZResponse.parseBaseData, so an id such as "a#b" becomes "a$b" to keep that split
            // unambiguous.
            reqid = reqid.replace("#", "$");
        }
    }

    /**
     * 获取主功能号
     */
    public int getMf() {
        return MF_QUOTATION;
    }

    @Override
    public abstract DZJSONParamsWrapper getBody();

    @Override
    public JSONArray getArrayBody() {
        return new JSONArray();
    }

    @NonNull
    public String getBodyKey() {
        return "body";
    }

    public Object getObjectWhenGetBodyNull() {
        return null;
    }

    private DZJSONParamsWrapper createHeaderWrapper() {
        DZJSONParamsWrapper wrapper = new DZJSONParamsWrapper();
        wrapper.put("mf", mf);
        wrapper.put("sf", sf);
        // The value is rebuilt from reqid and className on every call instead of being stored.
        wrapper.put("req_id", getNewReqId());
        wrapper.put("session", session);
        return wrapper;
    }

    @NonNull
    public String toSendData() {
        DZJSONParamsWrapper wrapper = createHeaderWrapper();
        DZJSONParamsWrapper body = getBody();
        String bodyKey = getBodyKey();
        if (body != null) {
            wrapper.put(bodyKey, body.get());
        } else {
            // When getBody returns null, the subclass fallback is sent; if that is also null, an
            // empty JSON object goes under the body key.
            Object nullBody = getObjectWhenGetBodyNull();
            wrapper.put(bodyKey, nullBody == null ? new JSONObject() : nullBody);
        }
        return wrapper.get().toString();
    }

    // reqid + "#" + 响应类名
    public String getNewReqId() {
        // For example, reqid "20" and className "x.y.FooResp" give "20#x.y.FooResp"; an empty
        // className falls back to DZResultResp's full name.
        return reqid + "#" + (TextUtils.isEmpty(className) ? DZResultResp.class.getName() : className);
    }

    public String getRespClass() {
        return DZReqResp.getRespClassName(this.getClass().getSimpleName());
    }

    @NonNull
    @Override
    public String toString() {
        return toSendData();
    }

    public final String getTargetUrl() {
        return targetUrl;
    }

    public final String getRespClassName() {
        return getRespClass();
    }

    @Override
    public String getKey() {
        // The full send text is rebuilt and parsed, and req_id or ReqID is dropped when present,
        // so the key is the hash of the remaining JSON text. Keys are int hashes in string form,
        // so different requests can share one.
        String sendData = toSendData();
        try {
            JSONObject jsonObject = new JSONObject(sendData);
            if (!jsonObject.isNull("req_id")) {
                jsonObject.remove("req_id");
            }
            if (!jsonObject.isNull("ReqID")) {
                jsonObject.remove("ReqID");
            }
            return String.valueOf(jsonObject.toString().hashCode());
        } catch (JSONException e) {
            // If the text cannot be parsed, the hash covers the whole text, request id included.
            return String.valueOf(sendData.hashCode());
        }
    }

    /**
     * 请求的基础业务类 基础类型都要加到该类中
     */
    public static class DZParams implements DZGetBody {

        @Override
        public DZJSONParamsWrapper getBody() {
            // The body is built by DZUtils from this instance.
            return DZUtils.getClassBaseTypeFields(this);
        }

        @Override
        public JSONArray getArrayBody() {
            return new JSONArray();
        }
    }

    public static class DZStockParams extends DZParams {
        public final int market_id;
        public final String code;

        public DZStockParams(int market_id, String code) {
            this.market_id = market_id;
            this.code = code;
        }

        @Override
        public JSONArray getArrayBody() {
            // Sends the stock as a two-element array; for example, market 1 and code "ABC" give
            // [1,"ABC"].
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(market_id);
            jsonArray.put(code);
            return jsonArray;
        }
    }
}
