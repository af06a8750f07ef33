/*
 * Pairs a tag id and name with a checked flag, offered as a TagItem.
 */
package com.talladex.common.community.model.living;

import com.talladex.base.widget.tag.TagItem;

import lombok.Data;

@Data
public class TFLiveTag implements TagItem {
    private int id;
    private String tagName;
    private boolean checked;
}
