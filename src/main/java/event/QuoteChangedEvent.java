package event;

/**
 * The shown quote changed (handicap or broker view), posted on EventBus.
 */
public class QuoteChangedEvent {
}
