package request;

import java.util.HashMap;

import com.talladex.base.data.config.AddressConfig;

/**
 * GET of one stock's quote (market set code and stock code) from the stock market server; the
 * answer is handed on as text.
 */
public class QuoteRequestParam implements ApiRequest2 {
    private final HashMap<String, Object> bodies = new HashMap<>();

    public QuoteRequestParam(int setCode, String code) {
        bodies.put("setCode", setCode);
        bodies.put("code", code);
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        return bodies;
    }

    @Override
    public HashMap<String, String> externalHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getServerAddress() {
        return AddressConfig.getInstance().getUrl("STOCK_MARKET_SERVER");
    }

    @Override
    public String getPath() {
        return "/api/quote";
    }
}
