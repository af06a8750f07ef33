/*
 * Implementers expose one ActivityEntry through getActivityEntry.
 */
package app.registry;

public interface ActivityRegistry {
    ActivityEntry getActivityEntry();
}
