/*
 * Shows a horizontally scrolling strip of timeline cards inside a page component. initView
 * inflates the layout, adds the spacing decoration, and attaches a HorizontalTimelineAdapter with
 * a horizontal LinearLayoutManager. bindData later pushes the data's fills list into that adapter,
 * so initView must have run before bindData.
 */
package com.talladex.component.view.community;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.DisplayUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitTimelineVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class TFTimelineHorizontalComponent extends BaseComponent<UnitDataVo> {

    private RecyclerView timelineRv;

    private HorizontalTimelineAdapter adapter;

    public TFTimelineHorizontalComponent(Context context) {
        super(context);
    }

    public TFTimelineHorizontalComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_timeline_horizontal, this);
        timelineRv = findViewById(R.id.timelineHorizontalRv);
        timelineRv.addItemDecoration(new TimelineItemDecoration());

        adapter = new HorizontalTimelineAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        timelineRv.setLayoutManager(linearLayoutManager);
        timelineRv.setAdapter(adapter);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        // The slot position is stored even when data is null.
        this.position = position;
        if(null == data){
            return;
        }

        // A null fills list skips setItems, so the strip keeps its previous cards instead of being
        // emptied.
        ArrayList<UnitTimelineVo> timelines = data.getFills();
        if(null != timelines){
            adapter.setItems(timelines);
        }
    }

    /**
     * Sets the horizontal gaps: 16dp before the first card, 10dp between cards and 16dp after the
     * last, each converted to pixels through DisplayUtils.
     */
    class TimelineItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemPos = parent.getChildAdapterPosition(view);
            // last comes from the layout state's item count. With a single card, index 0 equals
            // last, but the first branch wins, so that card gets only the 16dp left gap and no
            // right gap.
            int last = state.getItemCount() - 1;

            // -1 means the view has no adapter position, as with a row being removed, so no offset
            // is set.
            if(itemPos == -1){
                return;
            }

            if(layoutManager instanceof LinearLayoutManager){
                if(itemPos == 0) {
                    outRect.left = DisplayUtils.dpToPx(16.0f);
                } else if (itemPos == last) {
                    outRect.left =  DisplayUtils.dpToPx(10.0f);
                    outRect.right = DisplayUtils.dpToPx(16.0f);
                }else{
                    outRect.left =  DisplayUtils.dpToPx(10.0f);
                }
            }
        }
    }
}
