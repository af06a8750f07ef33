/*
 * Message tag holding an id, a name and a checked flag, exposed as a TagItem through accessors
 * that Lombok generates.
 */
package com.talladex.common.community.model.message;

import com.talladex.base.widget.tag.TagItem;

import lombok.Data;

@Data
public class TFMessageTag implements TagItem {

    private int id;
    private String tagName;
    private boolean checked;
}
