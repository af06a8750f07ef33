package events;

/**
 * An event of the app's own event centre ({@link EventCenter}); the int passed along with it
 * tells its kind.
 */
public class Event {
}
