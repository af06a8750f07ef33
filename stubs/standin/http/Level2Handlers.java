package standin.http;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the user server's level-2 quote service (USER_SERVER /api/level2/: power, packs, token, user/order,
 * order) and the quote gateway that takes its tokens (dzQuoteIp of app_config.json, POST gateway/list). Not the real
 * service. State: the pack catalogue (a small seed list), each customer's orders, the tokens handed out, and whether
 * the server places the caller in mainland China ({@link #IN_CN_KEY}, false until set). A bought pack runs 30 days a
 * month from the end of the customer's running pack of the same kind (or from now); the powers are the kinds whose
 * last order has not ended, with the days left. The gateway lists the quote WebSocket stand-in ({@link #GATEWAY_KEY},
 * host:port, 127.0.0.1:9300 unless set) for a token that this service handed out, and refuses any other.
 */
public final class Level2Handlers {

    /** Boolean: the server places the caller in mainland China (where the basic HK pack counts). */
    public static final String IN_CN_KEY = "level2.inCn";
    /** String host:port of the quote WebSocket stand-in that the gateway hands out. */
    public static final String GATEWAY_KEY = "quote.gateway";
    /** The gateway's path on this server; app_config.json's dzQuoteIp names it. */
    public static final String GATEWAY_PATH = "/quote-gateway/";

    private static final String ORDERS_KEY = "level2.orders";
    private static final String TOKENS_KEY = "level2.tokens";
    private static final int INVALID_TOKEN = 327104;
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /** id, hqType (0 HK, 1 US), packType (1 full, 0 basic: mainland China only), months, fee, name */
    private static final List<Object[]> PACKS = Arrays.asList(
            new Object[]{1, 0, 1, 1, "100", "港股Lv2高级行情"},
            new Object[]{2, 0, 1, 3, "280", "港股Lv2高级行情（季度）"},
            new Object[]{3, 0, 0, 1, "30", "港股Lv2基础行情（内地）"},
            new Object[]{4, 1, 1, 1, "10", "美股Lv1高级行情"});

    private Level2Handlers() {
    }

    static void registerAll() {
        HttpStandin.register("/user/api/level2/power", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isInCn", Boolean.TRUE.equals(HttpStandin.state().get(IN_CN_KEY)));
            data.put("powers", powers(customer(request)));
            return data;
        });
        HttpStandin.register("/user/api/level2/packs", request -> {
            List<Map<String, Object>> packs = new ArrayList<>();
            for (Object[] pack : PACKS) {
                if (String.valueOf(pack[1]).equals(request.param("hqType"))) {
                    packs.add(pack(pack));
                }
            }
            return packs;
        });
        HttpStandin.register("/user/api/level2/token", request -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", UUID.randomUUID().toString().replace("-", ""));
            token.put("rd", String.valueOf((int) (Math.random() * 1000000)));
            token.put("custId", toInt(customer(request)));
            tokens().add((String) token.get("token"));
            return token;
        });
        HttpStandin.register("/user/api/level2/user/order", request -> {
            List<Map<String, Object>> list = new ArrayList<>(orders(customer(request)));
            Collections.reverse(list);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        HttpStandin.register("/user/api/level2/order", request -> {
            String customer = customer(request);
            if (customer.isEmpty() || "0".equals(customer)) {
                throw new HttpStandin.Failure(401, "请先登录");
            }
            Object[] pack = null;
            for (Object[] candidate : PACKS) {
                if (String.valueOf(candidate[0]).equals(request.param("packId"))) {
                    pack = candidate;
                }
            }
            if (pack == null) {
                throw new HttpStandin.Failure(400, "套餐不存在");
            }
            return order(customer, pack, request.param("account"));
        });
        HttpStandin.register(GATEWAY_PATH + "gateway/list", request -> {
            String token = request.header("token");
            Map<String, Object> result = new LinkedHashMap<>();
            if (token == null || !tokens().contains(token)) {
                result.put("code", INVALID_TOKEN);
                result.put("message", "token invalid");
                return new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
            }
            Map<String, Object> gateway = new LinkedHashMap<>();
            gateway.put("code", "standin");
            gateway.put("url", HttpStandin.state().getOrDefault(GATEWAY_KEY, "127.0.0.1:9300"));
            gateway.put("regionType", 0);
            gateway.put("linkCount", 0);
            result.put("code", 0);
            result.put("message", "success");
            result.put("result", Collections.singletonList(gateway));
            return new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        });
    }

    private static String customer(HttpStandin.Request request) {
        String customer = request.param("custId");
        if (customer == null || customer.isEmpty()) {
            customer = request.header("x-consumer-custom-id");
        }
        return customer == null ? "" : customer;
    }

    private static Map<String, Object> pack(Object[] pack) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", pack[0]);
        map.put("hqType", pack[1]);
        map.put("packType", pack[2]);
        map.put("month", pack[3]);
        map.put("fee", pack[4]);
        map.put("packName", pack[5]);
        map.put("content", pack[3] + "个月");
        map.put("status", 1);
        return map;
    }

    private static Map<String, Object> order(String customer, Object[] pack, String account) {
        List<Map<String, Object>> orders = orders(customer);
        synchronized (orders) {
            long now = System.currentTimeMillis();
            long start = now;
            for (Map<String, Object> order : orders) {
                if (order.get("hqType").equals(pack[1]) && order.get("packType").equals(pack[2])) {
                    start = Math.max(start, (Long) order.get("endMillis"));
                }
            }
            int days = 30 * (Integer) pack[3];
            long end = start + days * DAY;
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", String.format(Locale.ROOT, "L2%d%04d", now, orders.size() + 1));
            order.put("custId", toInt(customer));
            order.put("packId", pack[0]);
            order.put("packName", pack[5]);
            order.put("hqType", pack[1]);
            order.put("packType", pack[2]);
            order.put("days", String.valueOf(days));
            order.put("payFee", pack[4]);
            order.put("payType", 1);
            order.put("serialNo", UUID.randomUUID().toString());
            order.put("lastUser", account == null ? customer : account);
            order.put("createTime", time(now));
            order.put("updateTime", time(now));
            order.put("startTime", time(start));
            order.put("endTime", time(end));
            order.put("endMillis", end);
            orders.add(order);
            return order;
        }
    }

    /** The kinds (hqType, packType) whose last order has not ended yet, with the whole days left. */
    private static List<Map<String, Object>> powers(String customer) {
        Map<String, Map<String, Object>> powers = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        List<Map<String, Object>> orders = orders(customer);
        synchronized (orders) {
            for (Map<String, Object> order : orders) {
                long end = (Long) order.get("endMillis");
                if (end <= now) {
                    continue;
                }
                String kind = order.get("hqType") + "/" + order.get("packType");
                Map<String, Object> power = powers.get(kind);
                if (power == null) {
                    power = new LinkedHashMap<>();
                    power.put("id", order.get("packId"));
                    power.put("custId", order.get("custId"));
                    power.put("hqType", order.get("hqType"));
                    power.put("packType", order.get("packType"));
                    power.put("createTime", order.get("createTime"));
                    powers.put(kind, power);
                }
                power.put("endTime", order.get("endTime"));
                power.put("updateTime", order.get("updateTime"));
                power.put("days", (int) ((end - now + DAY - 1) / DAY));
            }
        }
        return new ArrayList<>(powers.values());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orders(String customer) {
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>)
                HttpStandin.state().computeIfAbsent(ORDERS_KEY, key -> new ConcurrentHashMap<>());
        return all.computeIfAbsent(customer, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static List<String> tokens() {
        return HttpStandin.list(TOKENS_KEY);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    private static int toInt(String customer) {
        try {
            return Integer.parseInt(customer);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
