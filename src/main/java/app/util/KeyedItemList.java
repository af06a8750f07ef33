/*
 * Keeps an in-memory list of keyed items plus a loaded flag that isLoaded reads, and declares
 * initialize and refresh for subclasses to implement. Every list operation is synchronized on the
 * instance, so threads see one consistent list, and copyItems hands out a snapshot that can be
 * iterated outside the lock. Items are matched by getKey using TextUtils.equals; addItem rejects
 * duplicates, but loadItems and replaceItems append whatever they are given.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.range.KeyedItem;

import java.util.ArrayList;
import java.util.List;

public abstract class KeyedItemList<T extends KeyedItem> {

    public final ArrayList<T> items = new ArrayList<T>();

    public boolean loaded = false;

    public abstract void initialize(Context context, String key);

    public abstract void refresh(Context context, String key);

    /**
     * Keys are compared with TextUtils.equals, so two null keys count as equal; a null item or a
     * key already present returns false and leaves the list unchanged.
     */
    public synchronized boolean addItem(T item) {
        boolean exists = false;
        for (T existItem : items) {
            if (item != null && TextUtils.equals(item.getKey(), existItem.getKey())) {
                exists = true;
            }
        }

        if (!exists && item != null) {
            return items.add(item);
        }

        return false;
    }

    /**
     * A null list leaves the contents as they are, even when clear is true; entries are appended
     * without the key check addItem does, so duplicates can enter here.
     */
    public synchronized void loadItems(List<T> items, boolean clear) {
        if (items != null) {
            if (clear) {
                this.items.clear();
            }
            this.items.addAll(items);
        }
    }

    public synchronized void clearItems() {
        this.items.clear();
    }

    /**
     * A null or empty key never matches, even if an item's key is empty.
     */
    public synchronized boolean containsKey(String key) {
        for (T existItem : items) {
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, existItem.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * References are copied into a new list under the lock, so a caller can iterate it while other
     * threads change items; the elements themselves are shared.
     */
    public synchronized List<T> copyItems() {
        List<T> copiedList = new ArrayList<T>(items.size());
        copiedList.addAll(items);

        return copiedList;
    }

    /**
     * Positions out of range return null instead of throwing.
     */
    public synchronized T getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }

        return null;
    }

    public synchronized boolean isEmptyList() {
        return items.isEmpty();
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized boolean removeByKey(String key) {
        return removeFirstMatch(key);
    }

    /**
     * A null item throws NullPointerException from getKey.
     */
    public synchronized boolean removeItem(T item) {
        return removeByKey(item.getKey());
    }

    /**
     * Removes only the first item with this key; later duplicates stay. A null or empty key
     * removes nothing.
     */
    public synchronized boolean removeFirstMatch(String key) {
        T foundItem = null;
        for (T existItem : items) {
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, existItem.getKey())) {
                foundItem = existItem;
                break;
            }
        }

        if (foundItem != null) {
            return items.remove(foundItem);
        }

        return false;
    }

    public synchronized void replaceItems(List<T> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public synchronized void resetLoaded(boolean loaded) {
        this.loaded = false;
    }
}
