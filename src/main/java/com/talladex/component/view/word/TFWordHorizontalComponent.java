/*
 * Lays out a wall of word items in rows of four. bindData records the position and rebuilds the
 * container from the data's fills. Each entry is cast to UnitWordsWallVo and wrapped in a
 * WordWallItemView, which handles its own tap, so this component has no click logic.
 */
package com.talladex.component.view.word;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talladex.base.util.DisplayUtils;
import com.talladex.component.R;
import com.talladex.component.model.UnitDataVo;
import com.talladex.component.model.UnitWordsWallVo;
import com.talladex.component.view.BaseComponent;

import java.util.ArrayList;

/**
 * 每行可放4个，超过4个换行
 */
public class TFWordHorizontalComponent extends BaseComponent<UnitDataVo> {
    /**
     * Items per row. Row breaks test i % COLUMN_COUNT, so changing this moves where new rows
     * start.
     */
    private static final int COLUMN_COUNT = 4;
    private LinearLayout wordContainer;

    public TFWordHorizontalComponent(Context context) {
        super(context);
    }

    public TFWordHorizontalComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.component_word_horizontal, this);
        wordContainer = (LinearLayout) findViewById(R.id.wordLayout);
    }

    @Override
    public void bindData(int position, UnitDataVo data) {
        this.position = position;
        // Null data returns before the container is cleared, so rows from the previous binding
        // stay visible.
        if (data == null) {
            return;
        }
        addWords(data);
    }

    private void addWords(UnitDataVo model) {
        // Clearing first makes a rebind replace the old rows, and a null or empty fills list then
        // leaves the container empty.
        wordContainer.removeAllViews();
        ArrayList list = model.getFills();
        if (list == null || list.isEmpty()) {
            return;
        }
        LinearLayout ll = null;
        // One LayoutParams instance is shared by every item, giving each a 10dp right margin,
        // including the last item in a row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DisplayUtils.dpToPx(10.0F);
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at i = 0, 4, 8 and so on; for example, 6 items give rows of 4 and
            // 2. Only the first row has no top margin; later rows get 8dp.
            if (i % COLUMN_COUNT == 0) {
                ll = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if(i==0){
                    layoutParams.setMargins(0, 0, 0, 0);
                }else {
                    layoutParams.setMargins(0, DisplayUtils.dpToPx(8.0F), 0, 0);
                }
                ll.setLayoutParams(layoutParams);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                wordContainer.addView(ll);
            }
            // fills is a raw list, so an entry of any other type throws ClassCastException here.
            UnitWordsWallVo wallItem = (UnitWordsWallVo) list.get(i);
            LinearLayout wordItemView = new WordWallItemView(context, wallItem);
            // The tag is the item's 1-based index in fills; for example, the fifth item gets tag
            // 5.
            wordItemView.setTag(i+1);
            ll.addView(wordItemView, params);
        }
    }
}
