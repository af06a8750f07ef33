package v2;

import java.util.HashMap;

import com.talladex.base.data.config.AddressConfig;

import request.ApiRequest2;

/**
 * GET of the caller's public IP address as text ("ip,..."; the first part is kept as
 * local_ip), from the user server.
 */
public class StringRequestType implements ApiRequest2 {
    @Override
    public HashMap<String, Object> externalBodies() {
        return new HashMap<>();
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
        return "/api/common/ip";
    }
}
