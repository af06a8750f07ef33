package com.talladex.quote.usstockinfo.model;

import com.talladex.base.widget.tag.TagItem;

import lombok.Data;

/**
 * <desc>
 *      标签
 * </desc>
 */
@Data
public class TFBriefTag implements TagItem {

    /**
     * <desc>
     *    标签id
     * </desc>
     */
    private int id;

    /**
     * <desc>
     *    tag标题
     * </desc>
     */
    private String tagName;

    /**
     * <desc>
     *    是否被选择
     * </desc>
     */
    private boolean checked;
}
