/*
 * Callback that receives a comment's data, plus a CommentCallback to signal completion.
 */
package com.talladex.main.community.video;

import com.talladex.common.community.model.TFCommunityComments;

public interface CommentReplyListener {

    void onReply(TFCommunityComments data, CommentCallback callback);
}
