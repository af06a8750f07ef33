package event;

/**
 * The user picked another skin, posted on EventBus.
 */
public class SkinChangedEvent {
}
