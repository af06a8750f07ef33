package standin.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP stand-in's message center (MESSAGE_SERVER msgCenter, readAll) and the community message box (COMMUNITY_SERVER
 * /api/msg/box), what the message center screen asks for. Messages live in memory: {@link #send} is the push server
 * delivering one; a category lists its messages newest first with its unread count, and readAll marks every message
 * read. The box answers no data while the community has sent nothing.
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
            return box;
        });
    }

    /** The category id of community messages, shown in the box rather than among the categories. */
    public static final int COMMUNITY = 100;

    /** The push server delivers one unread message of a category, sent now. */
    public static void send(int categoryId, String categoryName, String title, String summary) {
        List<Map<String, Object>> messages = messages();
        synchronized (messages) {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", messages.size() + 1);
            message.put("categoryId", categoryId);
            message.put("categoryName", categoryName);
            message.put("msgTitle", title);
            message.put("msgSummary", summary);
            message.put("msgTime", String.valueOf(System.currentTimeMillis()));
            message.put("msgRead", "0");
            messages.add(0, message);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages() {
        return (List<Map<String, Object>>) HttpStandin.state().computeIfAbsent(MESSAGES_KEY, key -> new ArrayList<>());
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
