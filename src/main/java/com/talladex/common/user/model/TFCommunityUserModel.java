/*
 * Community user entry with the follow relation, group, template and type fields, plus profile
 * display data; Lombok adds the accessors.
 */
package com.talladex.common.user.model;

import lombok.Data;

@Data
public class TFCommunityUserModel {

    public String createTime;
    public int custId;
    // 该用户对另一用户的关注情况，0无关注，1单方关注，2互相关注
    public int follow;
    public int groupId;
    public String headimgurl;
    public int id;
    public String nickName;
    public String remark;
    public int templateId;
    public int type;

}
