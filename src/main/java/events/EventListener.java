package events;

/**
 * Receives the events that {@link EventCenter} posts.
 */
public interface EventListener {
    void onEvent(Event event, int type);
}
