package event;

/**
 * Watch-list groups were reloaded; type 0 asks the page to select the group with groupId.
 */
public class GroupSelectEvent {
    public final int type;
    public final int groupId;

    public GroupSelectEvent(int type, int groupId) {
        this.type = type;
        this.groupId = groupId;
    }
}
