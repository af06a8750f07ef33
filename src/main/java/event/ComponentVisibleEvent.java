package event;

/**
 * A component page became visible or hidden; components of that page start or stop their quotes.
 */
public class ComponentVisibleEvent {
    private final int position;
    private final boolean visible;

    public ComponentVisibleEvent(int position, boolean visible) {
        this.position = position;
        this.visible = visible;
    }

    public int getPosition() {
        return position;
    }

    public boolean isVisible() {
        return visible;
    }
}
