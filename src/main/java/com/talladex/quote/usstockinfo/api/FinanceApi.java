/*
 * Base for the finance requests sent to the US_STOCK_SERVER address: every constructor stores two
 * user headers read from AppSettings, and each subclass supplies only its endpoint. getPath
 * prefixes BASE_PATH to buildRequestPath, which puts the endpoint first and then a query of
 * secuCode and setCode, the optional extra pair, paging, time and type, ending with secretKey and
 * org. Each constructor overload fills a different subset of the optional fields, and
 * buildRequestPath relies on their defaults (0 or null) to leave the unused parameters out.
 */
package com.talladex.quote.usstockinfo.api;

import android.text.TextUtils;

import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import request.ApiRequest2;

import java.util.HashMap;

public abstract class FinanceApi implements ApiRequest2 {

    /**
     * Goes before every endpoint in getPath, so endpoints are written without a leading slash.
     */
    private static final String BASE_PATH = "info/api/zt/";

    protected static final String SET_CODE_PARAM = "setCode";

    protected static final String SECU_CODE_PARAM = "secuCode";

    protected static final String PAGE_SIZE_PARAM = "pageSize";

    protected static final String PAGE_NUM_PARAM = "pageNum";

    protected static final String TIME_PARAM = "time";

    protected static final String TYPE_PARAM = "type";

    protected static final String SECRET_KEY_PARAM = "secretKey";

    protected static final String SECRET_KEY_VALUE = "YOUR_SECRET_KEY";

    /**
     * Live maps handed out by externalHeaders and externalBodies; putHeader replaces any earlier
     * value under the same key.
     */
    private HashMap<String, String> headers = new HashMap<>();

    private HashMap<String, Object> bodies = new HashMap<>();

    /**
     * pageSize keeps its default of 0 unless a paging constructor sets it, and that 0 is what
     * turns paging off in buildRequestPath.
     */
    protected int setCode, pageNum, pageSize;

    protected String secuCode, type, time, extraParamName, extraParamValue;

    /**
     * Both headers are read from AppSettings at construction time, so a request built before the
     * user's id or token changes keeps the old values.
     */
    public FinanceApi(final String secuCode, final int setCode) {
        putHeader("x-consumer-custom-id",
                AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization",
                AppSettings.getInstance().getString("user_access_token"));
        this.secuCode = secuCode;
        this.setCode = setCode;
    }

    public FinanceApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize) {
        putHeader("x-consumer-custom-id",
                AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization",
                AppSettings.getInstance().getString("user_access_token"));
        this.secuCode = secuCode;
        this.setCode = setCode;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public FinanceApi(final String secuCode, final int setCode, final int pageNum,
            final int pageSize, final String time) {
        putHeader("x-consumer-custom-id",
                AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization",
                AppSettings.getInstance().getString("user_access_token"));
        this.secuCode = secuCode;
        this.setCode = setCode;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.time = time;
    }

    /**
     * The argument order differs from the other overloads: time and type come before secuCode and
     * setCode.
     */
    public FinanceApi(final String time, final String type, final String secuCode,
            final int setCode) {
        putHeader("x-consumer-custom-id",
                AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization",
                AppSettings.getInstance().getString("user_access_token"));
        this.secuCode = secuCode;
        this.setCode = setCode;
        this.time = time;
        this.type = type;
    }

    /**
     * Adds one caller-named query pair, appended right after setCode whenever the name is
     * non-empty.
     */
    public FinanceApi(final String secuCode, final int setCode, final String extraParamName,
            final String extraParamValue) {
        putHeader("x-consumer-custom-id",
                AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization",
                AppSettings.getInstance().getString("user_access_token"));
        this.secuCode = secuCode;
        this.setCode = setCode;
        this.extraParamName = extraParamName;
        this.extraParamValue = extraParamValue;
    }

    public FinanceApi(final String secuCode, final int setCode, final String extraParamName,
            final String extraParamValue, final int pageNum, final int pageSize) {
        putHeader("x-consumer-custom-id",
                AppSettings.getInstance().getString("user_cust_id"));
        putHeader("authorization",
                AppSettings.getInstance().getString("user_access_token"));
        this.secuCode = secuCode;
        this.setCode = setCode;
        this.extraParamName = extraParamName;
        this.extraParamValue = extraParamValue;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public void putBody(final String key, final Object obj) {
        bodies.put(key, obj);
    }

    public void putHeader(final String key, final String obj) {
        headers.put(key, obj);
    }

    /**
     * Every value is appended as given, with no encoding. For example, a paged request with
     * secuCode 123, setCode 5, pageNum 2 and pageSize 20 gives
     * finance/articleList?secuCode=123&setCode=5&pageNum=2&pageSize=20 followed by the secretKey
     * and org pairs.
     */
    protected String buildRequestPath() {
        StringBuffer sb = new StringBuffer().append(getEndpoint())
                .append("?" + SECU_CODE_PARAM + "=" + secuCode)
                .append("&" + SET_CODE_PARAM + "=" + setCode);
        if (!TextUtils.isEmpty(extraParamName)) {
            sb.append("&" + extraParamName + "=" + extraParamValue);
        }
        // pageNum is only sent alongside a non-zero pageSize, so a pageNum given with pageSize 0
        // is dropped.
        if (pageSize != 0) {
            sb.append("&" + PAGE_NUM_PARAM + "=" + pageNum)
                    .append("&" + PAGE_SIZE_PARAM + "=" + pageSize);
        }
        if (!TextUtils.isEmpty(time)) {
            sb.append("&" + TIME_PARAM + "=" + time);
        }
        if (!TextUtils.isEmpty(type)) {
            sb.append("&" + TYPE_PARAM + "=" + type);
        }
        // These two pairs are always added last, whatever optional parameters came before them.
        sb.append("&" + SECRET_KEY_PARAM + "=" + SECRET_KEY_VALUE)
                .append("&org=" + AppConfig.getInstance().getConfig().getOrg());
        return sb.toString();
    }

    public HashMap<String, Object> externalBodies() {
        return bodies;
    }

    public HashMap<String, String> externalHeaders() {
        return headers;
    }

    protected abstract String getEndpoint();

    /**
     * The path is rebuilt from the current fields on each call, with BASE_PATH in front of the
     * endpoint and query.
     */
    public String getPath() {
        return BASE_PATH + buildRequestPath();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("US_STOCK_SERVER");
    }
}
