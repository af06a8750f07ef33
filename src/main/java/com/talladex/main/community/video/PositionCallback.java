/*
 * Callback that delivers one integer position.
 */
package com.talladex.main.community.video;

public interface PositionCallback {

    void onPosition(int position);
}
