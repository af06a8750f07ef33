package com.talladex.quote.dz.optional;

public class DragState {
    public int initialPosition;

    public int startPosition;
    public int endPosition;
    public boolean enabled;

    /**
     * Only initialPosition and enabled come from the arguments. startPosition and endPosition stay
     * at 0.
     */
    public DragState(int initialPosition, boolean enabled) {
        this.initialPosition = initialPosition;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.enabled = enabled;
    }
}
