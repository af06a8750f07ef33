/*
 * A vertical, centered LinearLayout that inflates an icon, title and button layout into itself and
 * sets it up from styled attributes. Attributes that are absent keep the layout's own values,
 * except that the title and button are hidden when no text is given for them. Setters change the
 * icon and title afterwards, and the click listeners report this view, not the inner child, as the
 * clicked view.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velrodor.base.ui.R;

/**
 * 空页面
 */
public class UPEmptyView extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private View buttonView;

    public UPEmptyView(Context context) {
        super(context);
        init(context, null);
    }

    public UPEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UPEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The layout is inflated with this view as root and attached to it, so the returned view
        // is this layout and the lookups search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.up_base_ui_empty_view, this);
        iconView = (ImageView) view.findViewById(R.id.up_base_ui_empty_icon);
        titleView = (TextView) view.findViewById(R.id.up_base_ui_empty_title);
        buttonView = view.findViewById(R.id.up_base_ui_empty_btn);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPBaseUIEmptyView);
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyIcon)) {
            iconView.setImageResource(typedArray.getResourceId(R.styleable.UPBaseUIEmptyView_emptyIcon, 0));
        }
        // The cast requires the icon's parent to be a LinearLayout. The params are changed in
        // place before the first layout, so no setLayoutParams call is needed.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyIconWidth)) {
            params.width = typedArray.getDimensionPixelSize(R.styleable.UPBaseUIEmptyView_emptyIconWidth, 0);
        }
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyIconHeight)) {
            params.height = typedArray.getDimensionPixelSize(R.styleable.UPBaseUIEmptyView_emptyIconHeight, 0);
        }
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyTitle)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(typedArray.getString(R.styleable.UPBaseUIEmptyView_emptyTitle));
        } else {
            titleView.setVisibility(GONE);
        }
        // Only the presence of the attribute is checked, so any value adds the reload icon to the
        // right of the title. It also makes the title visible, even without title text.
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyShowReloadIcon)) {
            titleView.setVisibility(VISIBLE);
            titleView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.up_base_ui_empty_subtitle_padding));
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.drawable.up_base_ui_icon_empty_refresh), null);
        }
        // The button is shown only when it has text; a button image alone leaves the button GONE.
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyButtonText)) {
            buttonView.setVisibility(VISIBLE);
            TextView buttonText = (TextView) buttonView.findViewById(R.id.up_base_ui_empty_btn_text);
            buttonText.setText(typedArray.getString(R.styleable.UPBaseUIEmptyView_emptyButtonText));
        } else {
            buttonView.setVisibility(GONE);
        }
        if (typedArray.hasValue(R.styleable.UPBaseUIEmptyView_emptyButtonImage)) {
            ImageView buttonImageView = (ImageView) buttonView.findViewById(R.id.up_base_ui_empty_btn_image);
            buttonImageView.setImageResource(typedArray.getResourceId(R.styleable.UPBaseUIEmptyView_emptyButtonImage, 0));
            buttonImageView.setVisibility(VISIBLE);
        }
        // Recycled after all attribute reads, since the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setButtonClickListener(final View.OnClickListener clickListener) {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // This view is passed in place of the inner button, so callers see the empty
                    // view as the click source.
                    clickListener.onClick(UPEmptyView.this);
                }
            }
        });
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // An empty or null title hides the view; the int overload below always shows it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setTitleClickListener(final View.OnClickListener clickListener) {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // As with the button, the listener receives this view rather than the title
                    // TextView.
                    clickListener.onClick(UPEmptyView.this);
                }
            }
        });
    }

    public void setTitle(int strId) {
        titleView.setText(strId);
        // This overload makes the title visible whatever the resource text is, unlike
        // setTitle(String).
        titleView.setVisibility(VISIBLE);
    }
}
