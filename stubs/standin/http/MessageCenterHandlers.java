package standin.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP stand-in's message center (MESSAGE_SERVER msgCenter, readAll) and the community message box (COMMUNITY_SERVER
 * /api/msg/box), what the message center screen asks for. Messages live in memory: {@link #send} is the push server
 * delivering one; a category lists its messages newest first with its unread count, and readAll marks every message
 * read, the caller's community messages too. The center starts with a few unread messages in its categories (system,
 * trade, activity). The box holds the caller's community messages (CommunityHandlers) and those sent to its category;
 * it answers no data while there are none.
 */
public final class MessageCenterHandlers {

    static final String MESSAGES_KEY = "message.center";

    private MessageCenterHandlers() {
    }

    static void registerAll() {
        HttpStandin.register("/message/api/msg/msgCenter", request -> {
            Map<Integer, Map<String, Object>> categories = new LinkedHashMap<>();
            for (Map<String, Object> message : messages()) {
                int categoryId = (Integer) message.get("categoryId");
                if (categoryId == COMMUNITY) {
                    continue;
                }
                Map<String, Object> category = categories.get(categoryId);
                if (category == null) {
                    category = category(categoryId, (String) message.get("categoryName"));
                    categories.put(categoryId, category);
                }
                add(category, message);
            }
            return new ArrayList<>(categories.values());
        });
        HttpStandin.register("/message/api/msg/readAll", request -> {
            for (Map<String, Object> message : messages()) {
                message.put("msgRead", "1");
            }
            CommunityHandlers.readAll(CommunityHandlers.caller(request));
            return null;
        });
        HttpStandin.register("/community/api/msg/box", request -> {
            Map<String, Object> box = null;
            for (Map<String, Object> message : messages()) {
                if ((Integer) message.get("categoryId") == COMMUNITY) {
                    box = box == null ? category(COMMUNITY, (String) message.get("categoryName")) : box;
                    add(box, message);
                }
            }
            for (Map<String, Object> message : CommunityHandlers.boxMessages(CommunityHandlers.caller(request))) {
                box = box == null ? category(COMMUNITY, "社区消息") : box;
                add(box, message);
            }
            return box;
        });
    }

    /** The category id of community messages, shown in the box rather than among the categories. */
    public static final int COMMUNITY = 100;

    /** The push server delivers one unread message of a category, sent now. */
    public static void send(int categoryId, String categoryName, String title, String summary) {
        List<Map<String, Object>> messages = messages();
        synchronized (messages) {
            messages.add(0, message(messages.size() + 1, categoryId, categoryName, title, summary));
        }
    }

    private static Map<String, Object> message(int id, int categoryId, String categoryName, String title, String summary) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", id);
        message.put("categoryId", categoryId);
        message.put("categoryName", categoryName);
        message.put("msgTitle", title);
        message.put("msgSummary", summary);
        message.put("msgContent", summary);
        message.put("msgTime", String.valueOf(System.currentTimeMillis()));
        message.put("msgRead", "0");
        return message;
    }

    /** The messages held, newest first; the seed until the first use. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> messages() {
        return (List<Map<String, Object>>) HttpStandin.state().computeIfAbsent(MESSAGES_KEY, key -> seed());
    }

    private static List<Map<String, Object>> seed() {
        String[][] seed = {
                {"1", "系统消息", "系统维护通知", "本周六 00:00 至 06:00 系统维护，期间暂停行情与交易服务。"},
                {"1", "系统消息", "新版本上线", "新版本支持港股暗盘行情，欢迎更新体验。"},
                {"2", "交易提醒", "委托成交", "您的港股委托已全部成交，请在交易页查看持仓。"},
                {"3", "活动通知", "新客开户礼", "开户即送港股 Level-2 行情 30 天。"}};
        List<Map<String, Object>> messages = new ArrayList<>();
        for (String[] m : seed) {
            messages.add(0, message(messages.size() + 1, Integer.parseInt(m[0]), m[1], m[2], m[3]));
        }
        return messages;
    }

    private static Map<String, Object> category(int categoryId, String name) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("categoryId", categoryId);
        category.put("name", name);
        category.put("img", "");
        category.put("unread", 0);
        category.put("msgs", new ArrayList<Map<String, Object>>());
        return category;
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> category, Map<String, Object> message) {
        ((List<Map<String, Object>>) category.get("msgs")).add(message);
        if ("0".equals(message.get("msgRead"))) {
            category.put("unread", (Integer) category.get("unread") + 1);
        }
    }
}
