package standin.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The HTTP stand-in's handlers for what com.talladex.base itself asks of the servers: the remote
 * app configuration (the find-page widgets, banners, suggested stocks and the rest that ConfigRepository reads),
 * kept in memory and replaced by a POST.
 */
final class BaseHandlers {

    static final String CONFIG_KEY = "base.config";

    /** The config served until one is posted: the logo wall's empty lists and the watch list's suggested stocks (the TF
     * and the Dz quote's, by set code and by market id). */
    static final String SEED = "{\"logoConfig\":{\"push_tag\":0,\"default_logos\":[],\"logos\":[],\"groups\":[]},"
            + "\"recommendStockConfig\":[{\"setCode\":2,\"code\":\"00700\",\"name\":\"腾讯控股\",\"category\":6},"
            + "{\"setCode\":2,\"code\":\"00005\",\"name\":\"汇丰控股\",\"category\":6},"
            + "{\"setCode\":2,\"code\":\"09988\",\"name\":\"阿里巴巴-W\",\"category\":6},"
            + "{\"setCode\":13,\"code\":\"AAPL\",\"name\":\"苹果\",\"category\":6},"
            + "{\"setCode\":13,\"code\":\"BABA\",\"name\":\"阿里巴巴\",\"category\":6},"
            + "{\"setCode\":1,\"code\":\"600519\",\"name\":\"贵州茅台\",\"category\":6}],"
            + "\"dzRecommendStockConfig\":[{\"setCode\":2002,\"code\":\"00700\",\"name\":\"腾讯控股\"},"
            + "{\"setCode\":2002,\"code\":\"00005\",\"name\":\"汇丰控股\"},{\"setCode\":2002,\"code\":\"09988\",\"name\":\"阿里巴巴-W\"},"
            + "{\"setCode\":47000,\"code\":\"AAPL\",\"name\":\"苹果\"},{\"setCode\":50000,\"code\":\"BABA\",\"name\":\"阿里巴巴\"},"
            + "{\"setCode\":1,\"code\":\"600519\",\"name\":\"贵州茅台\"}]}";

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
                Map<String, Object> seed = new LinkedHashMap<>();
                seed.put("updateTime", 1L);
                seed.put("json", SEED);
                return seed;
            }
            return config;
        });
    }
}
