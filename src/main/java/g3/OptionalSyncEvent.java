package g3;

/**
 * Posted on EventBus after the watch list was synchronised and saved.
 */
public class OptionalSyncEvent {
}
