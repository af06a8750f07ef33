/*
 * Mutable box whose public boolean field callers read and overwrite directly.
 */
package com.talladex.main.community.video;

public class BooleanHolder {
    public boolean value;
    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
