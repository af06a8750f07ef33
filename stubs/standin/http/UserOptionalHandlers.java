package standin.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.market.MarketData;

/**
 * Stand-in for the user server's watch list under /user/api/optional/ that
 * common.optional.api.OptionalStockApi calls (the TF watch list, and the web pages' add and delete). It keeps no state
 * of its own: it is each customer's watch list of OptionalHandlers (custId as OptionalHandlers reads it, the one the
 * 自选 page shows) in this API's form. A stock names its set code as the app sent it, its groups ("1,6") and its
 * place in each ("1_3,6_1", the head highest); an uploaded list replaces the customer's stocks. The groups here are
 * the customer's added groups (a new one takes an id from 6; 0 to 4 are the app's own); a deleted group leaves its
 * stocks' groups.
 */
final class UserOptionalHandlers {

    private static final String PREFIX = "/user/api/optional/";
    private static final Gson GSON = new Gson();

    static final class Stock {
        int setCode;
        String code;
        String name;
        int category;
        int position;
        String groupId;
        String groupPosition;
    }

    static final class Group {
        int groupId;
        String groupName;
        int position;
    }

    private UserOptionalHandlers() {
    }

    static void registerAll() {
        HttpStandin.register(PREFIX + "download", r -> download(groups(r)));
        HttpStandin.register(PREFIX + "upload", r -> {
            List<OptionalHandlers.Group> groups = groups(r);
            JsonArray list = GSON.fromJson(r.body, JsonObject.class).getAsJsonArray("optional");
            upload(groups, list == null ? new JsonArray() : list);
            return null;
        });
        HttpStandin.register(PREFIX + "group/list", r -> {
            List<Group> list = new ArrayList<>();
            for (OptionalHandlers.Group group : groups(r)) {
                if (group.groupId > 4) {
                    list.add(of(group));
                }
            }
            list.sort(Comparator.comparingInt((Group g) -> g.position).reversed());
            return list;
        });
        HttpStandin.register(PREFIX + "group/edit", r -> {
            List<OptionalHandlers.Group> groups = groups(r);
            String id = r.param("groupId");
            OptionalHandlers.Group group;
            if (id == null || id.isEmpty()) {
                group = new OptionalHandlers.Group();
                group.custId = groups.get(0).custId;
                group.groupType = "custom";
                group.groupId = 6;
                for (OptionalHandlers.Group other : groups) {
                    group.groupId = Math.max(group.groupId, other.groupId + 1);
                }
                groups.add(group);
            } else {
                group = find(groups, Integer.parseInt(id));
            }
            group.groupName = r.param("groupName");
            group.position = Integer.parseInt(r.param("position"));
            return of(group);
        });
        HttpStandin.register(PREFIX + "group/delete", r -> {
            List<OptionalHandlers.Group> groups = groups(r);
            groups.remove(find(groups, Integer.parseInt(r.param("groupId"))));
            return null;
        });
        HttpStandin.register(PREFIX + "group/sort", r -> {
            List<OptionalHandlers.Group> groups = groups(r);
            for (JsonElement element : GSON.fromJson(r.body, JsonObject.class).getAsJsonArray("groups")) {
                Group sorted = GSON.fromJson(element, Group.class);
                find(groups, sorted.groupId).position = sorted.position;
            }
            return null;
        });
    }

    private static List<OptionalHandlers.Group> groups(HttpStandin.Request r) throws HttpStandin.Failure {
        return OptionalHandlers.groups(OptionalHandlers.cust(r));
    }

    /** An added group (the app's own, 0 to 4, are not the user's to change). */
    private static OptionalHandlers.Group find(List<OptionalHandlers.Group> groups, int groupId) throws HttpStandin.Failure {
        OptionalHandlers.Group group = OptionalHandlers.find(groups, groupId);
        if (group == null || groupId <= 4) {
            throw new HttpStandin.Failure(1001, "no such group");
        }
        return group;
    }

    private static Group of(OptionalHandlers.Group group) {
        Group answer = new Group();
        answer.groupId = group.groupId;
        answer.groupName = group.groupName;
        answer.position = group.position;
        return answer;
    }

    /** Each stock once, first in its market's group, with its groups and places; positions count down from the first. */
    private static List<Stock> download(List<OptionalHandlers.Group> groups) {
        Map<String, Stock> stocks = new LinkedHashMap<>();
        for (OptionalHandlers.Group group : groups) {
            if (group.groupId == 0 || group.groupId == 4) {
                continue;
            }
            for (OptionalHandlers.Stock held : group.optionalStockList) {
                Stock stock = stocks.computeIfAbsent(held.marketCode + ":" + held.stockCode, key -> new Stock());
                // A stock added on the 自选 page names its market by its market code, as the pages do.
                stock.setCode = held.setCode != null ? held.setCode : held.marketCode;
                stock.code = held.stockCode;
                stock.name = held.stockName;
                stock.category = held.category;
                stock.groupId = (stock.groupId == null ? "" : stock.groupId + ",") + group.groupId;
                stock.groupPosition = (stock.groupPosition == null ? "" : stock.groupPosition + ",")
                        + group.groupId + "_" + held.groupPosition;
            }
        }
        int position = stocks.size();
        for (Stock stock : stocks.values()) {
            stock.position = position--;
        }
        return new ArrayList<>(stocks.values());
    }

    /**
     * The uploaded stocks replace the customer's: each joins the groups that its places name, in the order of the
     * places. A stock that the data set knows by its set code as a market id (as the pages send it) joins its
     * exchange's market group instead of the one the app chose.
     */
    private static void upload(List<OptionalHandlers.Group> groups, JsonArray list) {
        Map<OptionalHandlers.Group, List<OptionalHandlers.Stock>> placed = new LinkedHashMap<>();
        for (OptionalHandlers.Group group : groups) {
            if (group.groupId != 0 && group.groupId != 4) {
                placed.put(group, new ArrayList<>());
            }
        }
        for (JsonElement element : list) {
            Stock stock = GSON.fromJson(element, Stock.class);
            MarketData.Symbol symbol = MarketData.get().find(stock.setCode, stock.code);
            for (String entry : stock.groupPosition == null ? new String[0] : stock.groupPosition.split(",")) {
                String[] place = entry.split("_");
                int id = Integer.parseInt(place[0]);
                OptionalHandlers.Group group = OptionalHandlers.find(groups,
                        id <= 3 && symbol != null ? OptionalHandlers.marketGroup(symbol.exchangeId) : id);
                if (group == null || !placed.containsKey(group)) {
                    continue;
                }
                OptionalHandlers.Stock held = new OptionalHandlers.Stock();
                held.custId = group.custId;
                held.groupId = group.groupId;
                held.groupPosition = Integer.parseInt(place[1]);
                held.marketCode = symbol != null ? symbol.marketId : stock.setCode;
                held.exchangeId = symbol != null ? symbol.exchangeId : 0;
                held.symbolFlag = symbol != null ? symbol.symFlag : 0;
                held.stockCode = stock.code;
                held.stockName = stock.name;
                held.createTime = String.valueOf(System.currentTimeMillis());
                held.setCode = stock.setCode;
                held.category = stock.category;
                placed.get(group).add(held);
            }
        }
        for (Map.Entry<OptionalHandlers.Group, List<OptionalHandlers.Stock>> entry : placed.entrySet()) {
            entry.getValue().sort(Comparator.comparingInt((OptionalHandlers.Stock held) -> held.groupPosition).reversed());
            entry.getKey().optionalStockList = entry.getValue();
            OptionalHandlers.number(entry.getKey());
        }
    }
}
