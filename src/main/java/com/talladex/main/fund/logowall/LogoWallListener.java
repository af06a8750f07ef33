/*
 * Callbacks for the drag-state and edit-mode changes broadcast by LogoWallListenerManager.
 */
package com.talladex.main.fund.logowall;

public interface LogoWallListener {
    void onDragStateChanged(boolean dragging);
    void onEditModeChanged(boolean isEditMode);
}
