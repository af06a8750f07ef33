package messageevents;

import com.talladex.message.model.TFMessageCategoryData;

/**
 * The message centre's data was reloaded, posted on EventBus.
 */
public class MessageDataEvent {
    public final TFMessageCategoryData data;

    public MessageDataEvent(TFMessageCategoryData data) {
        this.data = data;
    }
}
