package skinstate;

/**
 * A layout that repaints itself when the skin state changes (2 is the night skin).
 */
public interface SkinStateListener {
    void onSkinStateChanged(SkinState skinState, int state);
}
