package com.talladex.common.community.model.discuss;

/**
 * One page of a discussion's timelines, paged as TFDiscussHotPageResponse is.
 */
public class TFDiscussMorePageResponse extends TFDiscussHotPageResponse {
}
