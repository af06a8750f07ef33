/*
 * Keeps a synchronized list of observers and calls back each one on notify. A null observer throws
 * a NullPointerException, and one already present by equals is not added twice.
 */
package observer;

import java.util.ArrayList;

public class Observable {
    private final ArrayList<Observer> observers = new ArrayList<>();

    public synchronized void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException();
        } else {
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }

        }
    }

    public synchronized int observerCount() {
        return this.observers.size();
    }

    public synchronized void removeObserver(Observer observer) {
        this.observers.remove(observer);
    }

    public synchronized void clearObservers() {
        this.observers.clear();
    }

    public void notifyObservers() {
        this.notifyObserversWith(null);
    }

    public void notifyObserversWith(Object parameter) {
        Observer[] arrLocal;
        synchronized (this) {
            // Copies the list under the lock and runs the callbacks outside it. Observers can then
            // add or remove others during a callback without touching this loop.
            arrLocal = this.observers.toArray(new Observer[observers.size()]);
        }

        // Walks backwards, so the most recently added observer is called first.
        for (int i = arrLocal.length - 1; i >= 0; i--) {
            arrLocal[i].onNotified(this, parameter);
        }

    }
}
