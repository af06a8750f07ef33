package com.talladex.main.community.dialog;

import android.content.Intent;

/**
 * 接收外部返回给 Activity 的数据
 */
public interface ActivityResultHandler {
    /**
     * 接收外部返回给 Activity 的数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        外部返回传递的 Intent 数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
