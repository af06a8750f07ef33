package com.talladex.component.view.functionwall;

/**
 * @Description: 功能区活动关注者
 */
public interface FunctionWallListener {

    /**
     * 功能区功能项目端位（编辑后）回调事件
     */
    void onFunctionChanged(int page_id, boolean has_change);

    /**
     * 编辑模式的改变
     */
    void onEditModeChanged(boolean isEditMode);
}
