package simevent;

/**
 * A simulated trade account was reset, posted on EventBus.
 */
public class SimAccountResetEvent {
}
