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

/**
 * Stand-in for the user server's watch list under /user/api/optional/ that
 * common.optional.api.OptionalStockApi calls (the TF watch list). Per customer (custId, as
 * OptionalHandlers reads it): the stock list the app last uploaded, each stock naming its groups
 * ("1,6") and its place in each ("1_3,6_1"), and the groups the customer made (ids from 6; the
 * system groups 0 to 4 are the app's own). A deleted group also leaves every stock's groups.
 */
final class UserOptionalHandlers {

    private static final String PREFIX = "/user/api/optional/";
    private static final Gson GSON = new Gson();
    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();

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

    static final class Account {
        List<Stock> stocks = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
    }

    private UserOptionalHandlers() {
    }

    static void registerAll() {
        HttpStandin.register(PREFIX + "download", r -> account(r).stocks);
        HttpStandin.register(PREFIX + "upload", r -> {
            Account account = account(r);
            List<Stock> stocks = new ArrayList<>();
            JsonArray list = GSON.fromJson(r.body, JsonObject.class).getAsJsonArray("optional");
            if (list != null) {
                for (JsonElement element : list) {
                    stocks.add(GSON.fromJson(element, Stock.class));
                }
            }
            account.stocks = stocks;
            return null;
        });
        HttpStandin.register(PREFIX + "group/list", r -> sorted(account(r).groups));
        HttpStandin.register(PREFIX + "group/edit", r -> {
            Account account = account(r);
            String id = r.param("groupId");
            Group group;
            if (id == null || id.isEmpty()) {
                group = new Group();
                group.groupId = 6;
                for (Group other : account.groups) {
                    group.groupId = Math.max(group.groupId, other.groupId + 1);
                }
                account.groups.add(group);
            } else {
                group = find(account, Integer.parseInt(id));
            }
            group.groupName = r.param("groupName");
            group.position = Integer.parseInt(r.param("position"));
            return group;
        });
        HttpStandin.register(PREFIX + "group/delete", r -> {
            Account account = account(r);
            Group group = find(account, Integer.parseInt(r.param("groupId")));
            account.groups.remove(group);
            String id = String.valueOf(group.groupId);
            for (Stock stock : account.stocks) {
                stock.groupId = without(stock.groupId, id, false);
                stock.groupPosition = without(stock.groupPosition, id, true);
            }
            return null;
        });
        HttpStandin.register(PREFIX + "group/sort", r -> {
            Account account = account(r);
            for (JsonElement element : GSON.fromJson(r.body, JsonObject.class).getAsJsonArray("groups")) {
                Group sorted = GSON.fromJson(element, Group.class);
                find(account, sorted.groupId).position = sorted.position;
            }
            return null;
        });
    }

    private static synchronized Account account(HttpStandin.Request r) throws HttpStandin.Failure {
        return ACCOUNTS.computeIfAbsent(OptionalHandlers.cust(r), c -> new Account());
    }

    private static Group find(Account account, int groupId) throws HttpStandin.Failure {
        for (Group group : account.groups) {
            if (group.groupId == groupId) {
                return group;
            }
        }
        throw new HttpStandin.Failure(1001, "no such group");
    }

    /** The groups, highest position first. */
    private static List<Group> sorted(List<Group> groups) {
        List<Group> sorted = new ArrayList<>(groups);
        sorted.sort(Comparator.comparingInt((Group g) -> g.position).reversed());
        return sorted;
    }

    /** A comma list without the group's entry: "1,6" less 6 is "1"; with places, "1_3,6_1" less 6 is "1_3". */
    private static String without(String list, String groupId, boolean places) {
        if (list == null) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (String entry : list.split(",")) {
            String id = places ? entry.split("_")[0] : entry;
            if (!id.equals(groupId)) {
                kept.append(kept.length() == 0 ? "" : ",").append(entry);
            }
        }
        return kept.toString();
    }
}
