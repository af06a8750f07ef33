/*
 * Lombok @Data holder for one post in a unit: id, URL, index, background image, author id,
 * nickname, avatar and title.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class UnitTimelineVo {

    private int timelineId;
    private String timelineUrl;
    private int idx;
    private String bgImg;
    private int authorId;
    private String nickName;
    private String headimgurl;
    private String title;

}
