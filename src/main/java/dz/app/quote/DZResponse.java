/*
 * Base for parsed server replies. parse reads the header through parseBaseData, then passes the
 * body to the subclass parseBody, turning any non-object body into a JSONObject first. code starts
 * at ERR_INIT, so a reply with neither a code nor a body ends as ERR_NULL_BODY. The parseList
 * overloads forward to DZUtils to build bean lists from field and value arrays.
 */
package dz.app.quote;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复类的基类
 */
public abstract class DZResponse extends DZBaseReqResp {
	public static final int ERR_INIT = 202100;
	public static final int ERR_UNKNOWN = 202101;
	public static final int ERR_INSTANTIATION = 202102;
	public static final int ERR_ILLEGAL_ACCESS = 202103;
	public static final int ERR_ClASS_NOT_FOUND = 202104;
	public static final int ERR_JSON_PARSE = 202105;
	public static final int ERR_NULL_BODY = 202106;
	public static final int ERR_SEND = 202107;
	public static final int ERR_CONNECTION_EXCEPTION = 202108;
	public static final int ERR_READ_TIMEOUT = 202109;
	public static final int ERR_REOPEN = 202203;
	public static final int ERR_EMPTY_URL = 202204;
	public static final int SUCCESS = 0;

	public int code;
	public String message;

	/**
	 * 获取body key string值
	 */
	@NonNull
	public String getBodyKey() {
		return "body";
	}

	public DZResponse() {
		this(DZResponse.ERR_INIT, "");
	}

	public DZResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public void parse(JSONObject jsonObject) {
		parseBaseData(jsonObject);
		// opt gives null only for a missing key; a JSON null body is JSONObject.NULL, which
		// reaches the third branch and is wrapped under "data".
		Object jsonBodyObj = jsonObject.opt(getBodyKey());

		if (jsonBodyObj instanceof JSONObject) {
			parseBody((JSONObject) jsonBodyObj);
		} else if (jsonBodyObj instanceof JSONArray) {
			// For example, a body of [1,2] reaches parseBody as {"array":[1,2]}.
			DZJSONParamsWrapper wrapper = new DZJSONParamsWrapper();
			wrapper.put("array", jsonBodyObj);//将JsonArray数据存入key为"array"
			JSONObject json = wrapper.get();
			parseBody(json);
		} else if (jsonBodyObj != null) {
			// For example, a scalar body of 5 reaches parseBody as {"data":5}.
			DZJSONParamsWrapper wrapper = new DZJSONParamsWrapper();
			wrapper.put("data", jsonBodyObj);//将其他为基本数据类型存入key为"data"
			JSONObject json = wrapper.get();
			parseBody(json);
		} else if (code == DZResponse.ERR_INIT) {
			code = DZResponse.ERR_NULL_BODY;
			message = "body is null";
		}
	}

	/**
	 * Copies only the header and status fields, not subclass body data; a null argument does
	 * nothing.
	 */
	public void copy(DZResponse base) {
		if (base != null) {
			code = base.code;
			message = base.message;
			session = base.session;
			reqid = base.reqid;
			mf = base.mf;
			sf = base.sf;
			setUserReqId(base.getUserReqId());
		}
	}

	public void parseBaseData(JSONObject jsonObject) {
		if (jsonObject != null) {
			// optString gives "" for missing keys and optInt gives 0, but code defaults to
			// ERR_INIT so parse can tell that no code was sent.
			reqid = jsonObject.optString("req_id");
			mf = jsonObject.optInt("mf");
			sf = jsonObject.optInt("sf");
			session = jsonObject.optString("session");
			code = jsonObject.optInt("code", DZResponse.ERR_INIT);
			message = jsonObject.optString("msg", "");
			if (!TextUtils.isEmpty(reqid)) {
				int index = reqid.indexOf("#");
				if (index != -1) {
					// Keeps the text before the first "#"; for example, "20#x.y.FooResp" gives
					// "20". Text without "#" is kept whole, and an empty id sets null.
					setUserReqId(reqid.substring(0, index));
				} else {
					setUserReqId(reqid);
				}
			} else {
				setUserReqId(null);
			}
		}
	}

	public abstract void parseBody(JSONObject jsonObject);

	public final <T extends DZBaseBean> List<T> parseList(JSONObject jsonObject, String valuesName, DZBeanFactory<T> factory) {
		// Uses "fields" as the key of the field-name array.
		return parseList(jsonObject, "fields", valuesName, factory);
	}

	public final <T extends DZBaseBean> List<T> parseList(JSONObject jsonObject, String fieldsName, String valuesName, DZBeanFactory<T> factory) {
		return DZUtils.parseList(jsonObject, fieldsName, valuesName, factory);
	}

	public final <T extends DZBaseBean> List<T> parseList(JSONArray fields, JSONArray valuesArray, DZBeanFactory<T> factory) {
		return DZUtils.parseList(fields, valuesArray, factory);
	}

	public final <T extends DZBaseBean> List<T> parseList(JSONArray fieldValues, DZBeanFactory<T> factory) {
		return DZUtils.parseList(fieldValues, factory);
	}

	public final List<String> parseList(JSONArray fieldValues) {
		return DZUtils.readFields(fieldValues);
	}

}
