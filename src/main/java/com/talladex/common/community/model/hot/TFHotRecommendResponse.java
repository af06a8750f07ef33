/*
 * Lombok data holder for one recommended entry, pairing a customer's display details with ids for
 * group and template.
 */
package com.talladex.common.community.model.hot;

import lombok.Data;

@Data
public class TFHotRecommendResponse {
    private String createTime;

    private int custId;

    private int follow;

    private int groupId;

    private String headimgurl;

    private int id;

    private String nickName;

    private String remark;

    private int templateId;

    private int type;

}
