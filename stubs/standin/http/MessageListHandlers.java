package standin.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message server's list of one category and its read mark (MESSAGE_SERVER /api/msg/listMsg,
 * /api/msg/read), on the messages that {@link MessageCenterHandlers} holds (not the real service):
 * listMsg answers a category's messages (msgType is the category id) newest first, at most
 * pageSize of them, with the category's total; read marks the listed ids (msgIds, comma-separated)
 * read, which the message center's unread counts then show.
 */
final class MessageListHandlers {

    private MessageListHandlers() {
    }

    static void registerAll() {
        HttpStandin.register("/message/api/msg/listMsg", request -> {
            int category = Integer.parseInt(request.param("msgType"));
            String pageSize = request.param("pageSize");
            int limit = pageSize == null ? Integer.MAX_VALUE : Integer.parseInt(pageSize);
            List<Map<String, Object>> list = new ArrayList<>();
            int total = 0;
            for (Map<String, Object> message : messages()) {
                if ((Integer) message.get("categoryId") != category) {
                    continue;
                }
                total++;
                if (list.size() < limit) {
                    Map<String, Object> row = new LinkedHashMap<>(message);
                    row.put("msgType", category);
                    row.putIfAbsent("needLogin", "0");
                    list.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", total);
            data.put("list", list);
            return data;
        });
        HttpStandin.register("/message/api/msg/read", request -> {
            List<String> ids = Arrays.asList(String.valueOf(request.param("msgIds")).split(","));
            for (Map<String, Object> message : messages()) {
                if (ids.contains(String.valueOf(message.get("id")))) {
                    message.put("msgRead", "1");
                }
            }
            return null;
        });
    }

    private static List<Map<String, Object>> messages() {
        List<Map<String, Object>> messages = MessageCenterHandlers.messages();
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
