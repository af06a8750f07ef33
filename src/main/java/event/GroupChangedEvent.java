package event;

/**
 * A watch-list group changed (type 0: group added or renamed, select it; 1: its stocks changed).
 */
public class GroupChangedEvent {
    public final int type;
    public final String groupId;

    public GroupChangedEvent(int type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }
}
