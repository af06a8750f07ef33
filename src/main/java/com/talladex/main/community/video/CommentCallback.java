/*
 * Callback with a single no-argument completion signal and no result.
 */
package com.talladex.main.community.video;

public interface CommentCallback {

    void onComplete();
}
