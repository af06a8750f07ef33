/*
 * Item decoration that adds a 10dp gap to the right of every item in a RecyclerView, converting dp
 * to pixels through DisplayUtils.dpToPx on each query.
 */
package com.talladex.main.community.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DisplayUtils;

public class RightSpaceDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = DisplayUtils.dpToPx(10.0F);
    }
}
