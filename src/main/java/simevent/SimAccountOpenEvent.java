package simevent;

/**
 * A simulated trade account was opened, posted on EventBus.
 */
public class SimAccountOpenEvent {
}
