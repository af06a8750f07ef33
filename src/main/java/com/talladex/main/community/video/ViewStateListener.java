/*
 * Receives visibility values for the overlay and the controls; the player view sends the overlay
 * GONE once rendering starts.
 */
package com.talladex.main.community.video;

public interface ViewStateListener {

    void setOverlayVisibility(int visibility);

    void setControlVisibility(int visibility);
}
