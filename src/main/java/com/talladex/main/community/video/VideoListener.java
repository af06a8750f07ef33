/*
 * Receives an action on a video item with a PositionCallback for a position answer.
 */
package com.talladex.main.community.video;

import com.talladex.common.community.model.video.TFVideoBean;

public interface VideoListener {

    void onVideoAction(TFVideoBean itemData, PositionCallback callback);
}
