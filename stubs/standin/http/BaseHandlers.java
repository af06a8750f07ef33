package standin.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP stand-in's handlers for what com.talladex.base itself asks of the servers: the remote
 * app configuration (the find-page widgets, banners and the rest that ConfigRepository reads),
 * kept in memory and replaced by a POST.
 */
final class BaseHandlers {

    static final String CONFIG_KEY = "base.config";

    private BaseHandlers() {
    }

    static void registerAll() {
        HttpStandin.register("/app/config", request -> {
            Map<String, Object> state = HttpStandin.state();
            if ("POST".equals(request.method) && request.body != null && !request.body.isEmpty()) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("updateTime", System.currentTimeMillis());
                config.put("json", request.body);
                state.put(CONFIG_KEY, config);
            }
            Object config = state.get(CONFIG_KEY);
            if (config == null) {
                Map<String, Object> empty = new LinkedHashMap<>();
                empty.put("updateTime", 0L);
                empty.put("json", "{}");
                return empty;
            }
            return config;
        });
    }
}
