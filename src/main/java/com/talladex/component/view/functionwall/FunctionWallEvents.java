/*
 * Holds one shared FunctionWallEvents, created on the first getInstance call, and relays
 * function-change and edit-mode events to each registered FunctionWallListener in the order they
 * registered.
 */
package com.talladex.component.view.functionwall;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 功能区活动者
 */
public class FunctionWallEvents {

    public static FunctionWallEvents instance = null;

    /**
     * 页面监听者列表
     */
    private List<FunctionWallListener> listeners;

    public FunctionWallEvents() {
        // A copy-on-write list lets a listener add or remove listeners during a notify loop, since
        // the loop keeps iterating over the snapshot it started with.
        this.listeners = new CopyOnWriteArrayList<FunctionWallListener>();
    }

    /**
     * 获取单例
     *
     * @return FunctionWallEvents
     */
    public static FunctionWallEvents getInstance() {

        if (instance == null) {
            instance = new FunctionWallEvents();
        }

        return instance;
    }

    /**
     * 添加关注者
     */
    public void addListener(FunctionWallListener listener) {

        // A listener equal to one already registered is not added again, so it is called once per
        // event.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }


    /**
     * 功能区功能项的编辑
     */
    public void notifyFunctionChanged(int page_id, boolean has_change) {
        for (FunctionWallListener item : listeners) {
            item.onFunctionChanged(page_id, has_change);
        }
    }

    public void notifyEditModeChanged(boolean isEditMode) {
        for (FunctionWallListener item : listeners) {
            item.onEditModeChanged(isEditMode);
        }
    }

    /**
     * 移除关注者
     */
    public void removeListener(FunctionWallListener listener) {

        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
}
