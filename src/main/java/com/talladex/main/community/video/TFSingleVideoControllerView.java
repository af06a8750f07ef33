/*
 * Video controller view that keeps all of TFVideoControllerView's behaviour and only supplies the
 * single-video layout through getResLayoutId.
 */
package com.talladex.main.community.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talladex.main.R;

public class TFSingleVideoControllerView extends TFVideoControllerView{

    public TFSingleVideoControllerView(Context context) {
        super(context);
    }

    public TFSingleVideoControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.view_single_video_controll;
    }


}
