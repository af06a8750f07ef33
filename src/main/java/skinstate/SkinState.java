package skinstate;

/**
 * The source that tells {@link SkinStateListener}s the skin state (2 is the night skin).
 */
public interface SkinState {
}
