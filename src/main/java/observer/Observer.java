/*
 * A callback that receives the notifying Observable and the argument passed to
 * notifyObserversWith.
 */
package observer;

public interface Observer {
    void onNotified(Observable observable, Object parameter);
}
