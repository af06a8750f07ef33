package com.talladex.base.widget.tag;

/**
 * One tag of a {@link TFTagLayout}: the layout checks and unchecks it as the user picks tags.
 */
public interface TagItem {

    boolean isChecked();

    void setChecked(boolean checked);
}
