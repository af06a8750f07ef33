/*
 * Holds the parameter names that the community requests use as body keys. The same names also
 * appear as literals in the query strings that several request classes assemble by hand. Changing
 * a value here changes only the body keys; the query strings spell their names separately, so both
 * must keep matching what the server expects.
 */
package com.talladex.common.community.api;

public class ParamKeys {
    public final static String custIdKey = "custId";
    public final static String clientVersionKey = "clientVersion";
    public final static String machineCodeKey = "machineCode";
    public final static String pageNumKey = "pageNum";
    public final static String pageSizeKey = "pageSize";
    public final static String resourceIdKey = "resourceId";
    public final static String resourceTypeKey = "resourceType";
    public final static String userIdKey = "userId";
    public final static String timelineIdKey = "timelineId";
    public final static String adviseKey = "advise";
    public final static String typeKey = "type";
    public final static String optionKey = "option";
    public final static String voteIdKey = "voteId";
    public final static String orgCommentIdKey = "orgCommentId";
    public final static String commentIdKey = "commentId";
    public final static String commentTypeKey = "commentType";
    public final static String contentKey = "content";
    public final static String tagIdKey = "tagId";
    public final static String msgTypeKey = "msgType";
}
