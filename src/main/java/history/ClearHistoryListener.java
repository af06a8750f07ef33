package history;

/**
 * Told when the user taps the clear button of a history list.
 */
public interface ClearHistoryListener {
    void onClearClicked();
}
