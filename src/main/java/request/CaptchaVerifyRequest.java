package request;

import java.util.HashMap;

import com.talladex.base.data.config.AddressConfig;

/**
 * POST of a solved captcha (the captcha app id, its random string and ticket) to the user
 * server for verification.
 */
public class CaptchaVerifyRequest implements ApiRequest2 {
    private final HashMap<String, Object> bodies = new HashMap<>();

    public CaptchaVerifyRequest(String appId, String randstr, String ticket) {
        bodies.put("appId", appId);
        bodies.put("randstr", randstr);
        bodies.put("ticket", ticket);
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
        return AddressConfig.getInstance().getUrl("USER_SERVER");
    }

    @Override
    public String getPath() {
        return "api/uc/captcha/verify";
    }
}
