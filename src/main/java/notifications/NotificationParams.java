package notifications;

import lombok.Data;

/**
 * What a push notification shows: its id (one id replaces the previous notification), icons and
 * texts.
 */
@Data
public class NotificationParams {
    private int notifyId;
    private int smallIcon;
    private int largeIcon;
    private String title;
    private String content;
    private String ticker;
}
