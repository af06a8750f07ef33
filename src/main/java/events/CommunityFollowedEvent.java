package events;

/**
 * The user followed community accounts, posted on EventBus.
 */
public class CommunityFollowedEvent {
}
