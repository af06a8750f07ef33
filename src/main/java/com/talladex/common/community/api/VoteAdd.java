/*
 * Builds the request that casts a vote for one option. The constructor sets only the auth headers
 * and keeps the vote id and option. buildPath puts option before voteId after the common
 * parameters, so for vote 3 and option 1 the path ends with &option=1&voteId=3.
 */
package com.talladex.common.community.api;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.util.CommonUtils;

public class VoteAdd extends BaseCommunityRequest {
    private final static String PATH = "/api/topic/vote/add";
    
    private int voteId;
    private int option;
    
    public VoteAdd(int voteId, int option) {
        addHeader("x-consumer-custom-id", AppSettings.getInstance().getValue("user_cust_id"));
        addHeader("authorization", AppSettings.getInstance().getValue("user_access_token"));
        this.voteId = voteId;
        this.option = option;
    }

    @Override
    protected String buildPath() {
        StringBuffer pathbuff = new StringBuffer();
        pathbuff.append(PATH);
        pathbuff.append("?clientVersion=" + CommonUtils.getAppVersionName());
        pathbuff.append("&custId=" + AppSettings.getInstance().getValue("user_cust_id"));
        pathbuff.append("&machineCode=" + CommonUtils.getGuid());
        pathbuff.append("&option=" + option);
        pathbuff.append("&voteId=" + voteId);
        return pathbuff.toString();
    }
}
