package observer;

/**
 * Receives each text frame that a quote network connection reads.
 */
public interface DataObserver {
    void onDataReceived(String message);
}
