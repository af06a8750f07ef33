package com.talladex.quote.dz.optional;

public class DragState {
    public int groupId;

    public int startPosition;
    public int endPosition;
    public boolean enabled;

    /**
     * Only groupId and enabled come from the arguments. startPosition and endPosition stay
     * at 0.
     */
    public DragState(int groupId, boolean enabled) {
        this.groupId = groupId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.enabled = enabled;
    }
}
