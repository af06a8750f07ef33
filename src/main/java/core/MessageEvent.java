package core;

/**
 * An EventBus message that the quote toolkit's fragments subscribe to.
 */
public class MessageEvent {
}
