package com.talladex.base.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talladex.base.widget.tag.adapter.TagAdapter;
import com.talladex.base.widget.tag.adapter.TagViewHolder;

/**
 * A row of tags from a {@link TagAdapter}. In single-check mode a tapped or selected tag becomes
 * the only checked one, and every tag is drawn again from its item.
 */
public class TFTagLayout extends LinearLayout {

    /** Taps check nothing; the listener alone decides. */
    public static final int CHECKED_MODE_NONE = 0;
    /** One tag at a time is checked. */
    public static final int CHECKED_MODE_SINGLE = 1;

    private TagAdapter<? extends TagItem, ? extends TagViewHolder> adapter;

    private int tagCheckedMode = CHECKED_MODE_NONE;

    private OnTagClickListener onTagClickListener;

    public TFTagLayout(Context context) {
        this(context, null);
    }

    public TFTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnTagClickListener {
        void onTagClick(TFTagLayout parent, View view, int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckedMode = mode;
    }

    public TagAdapter<? extends TagItem, ? extends TagViewHolder> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<? extends TagItem, ? extends TagViewHolder> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TagViewHolder holder = adapter.createViewHolder(this);
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItemAt(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(TFTagLayout.this, v, position);
                    }
                }
            });
            addView(holder.itemView);
        }
        bindAll();
    }

    /** Checks the tag at position (single-check mode) without telling the listener. */
    public void selectItemAt(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        if (tagCheckedMode == CHECKED_MODE_SINGLE) {
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getData().get(i).setChecked(i == position);
            }
        }
        bindAll();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindAll() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TagAdapter) adapter).bindViewHolder((TagViewHolder) getChildAt(i).getTag(), i);
        }
    }
}
