/*
 * Shows a vertical list of timeline rows inside a page component, and the item view styles the
 * first row as a highlighted entry. initView inflates the layout and attaches a
 * VerticalTimelineAdapter with a vertical LinearLayoutManager. bindData then hands the data's
 * fills list to that adapter, so it relies on initView having run first.
 */
package com.talladex.component.view.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitTimelineVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

public class TFTimelineVerticalComponent extends BaseComponent<UnitDataVo> {

    private RecyclerView timelineRv;

    private VerticalTimelineAdapter adapter;

    public TFTimelineVerticalComponent(Context context) {
        super(context);
    }

    public TFTimelineVerticalComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_timeline_vertical, this);
        timelineRv = findViewById(R.id.timelineVerticalRv);

        adapter = new VerticalTimelineAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        timelineRv.setLayoutManager(linearLayoutManager);
        timelineRv.setAdapter(adapter);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        this.position = position;
        if(null == data){
            return;
        }

        // When fills is null the adapter is not touched, so earlier rows stay on screen. A null
        // data object also returns, after only the slot position has been stored.
        ArrayList<UnitTimelineVo> timelines = data.getFills();
        if(null != timelines){
            adapter.setItems(timelines);
        }
    }

}
