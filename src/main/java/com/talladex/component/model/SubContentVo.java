/*
 * Pairs a piece of content with its position in a string.
 */
package com.talladex.component.model;

import lombok.Data;

@Data
public class SubContentVo {

    /**
     * 在内容串中出现的次序
     */
    private int idx;

    /**
     * 内容
     */
    private String content;
}
