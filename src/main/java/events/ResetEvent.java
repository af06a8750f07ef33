package events;

/**
 * A simulated trade account was reset, posted on EventBus; the simulated trade page reloads.
 */
public class ResetEvent {
}
