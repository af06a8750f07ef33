/*
 * A tab title built as a container, inflated from a layout that holds a text view and an optional
 * badge image. It has the same selection and skin colour handling as the plain text title. The
 * constructor stores gravity, text size, centring and the badge flag, then initView inflates the
 * layout, shows or hides the badge, loads the day colours and styles the text. Selection toggles a
 * bold typeface and the colour on the inner text view. The getContent* methods measure the inner
 * text but position it using this container's bounds and padding.
 */
package com.talladex.base.widget.tablayout.title;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.carbon.widget.LinearLayout;

import observer.Observable;
import observer.Observer;
import pager.PagerTitleView;
import skin.support.content.res.SkinCompatResources;
import theme.SkinObserver;
import theme.SkinType;

public class TabNewTitleView extends LinearLayout implements PagerTitleView, Observer, SkinObserver {

    protected int textSize = 12;
    protected int selectedColor;
    protected int normalColor;
    protected boolean selected = false;
    protected int paddingLeft = -1;
    protected int paddingRight = -1;
    protected int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    protected boolean centerTitle = false;
    /**
     * Read once in initView to choose the badge's visibility.
     */
    protected boolean showNewBadge = false;

    private TextView titleView;
    private ImageView newBadgeView;
    /**
     * Stays 0 until onSkinTypeChanged runs; a value of 2 selects the night colours.
     */
    private int skinMode = 0;


    public TabNewTitleView(Context context, int textSize, int gravity, boolean centerTitle, boolean showNewBadge) {
        super(context);
        if (gravity != -1) {
            this.gravity = gravity;
        }
        if (textSize != -1) {
            this.textSize = textSize;
        }
        this.centerTitle = centerTitle;
        this.showNewBadge = showNewBadge;
        // Must come after the fields are set, because initView reads gravity, text size and the
        // badge flag.
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children here, which lets the
        // following findViewById calls find the title and badge.
        LayoutInflater.from(context).inflate(R.layout.tab_new_title_view,this);
        this.titleView = findViewById(R.id.title);

        this.newBadgeView = findViewById(R.id.title_new_iv);
        // GONE rather than INVISIBLE, so a hidden badge takes up no space.
        if (showNewBadge) {
            newBadgeView.setVisibility(VISIBLE);
        } else {
            newBadgeView.setVisibility(GONE);
        }

        this.selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
        this.normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
        // Gravity is set on the container, so it places the text and badge inside it.
        this.setGravity(gravity);
        this.setPadding(paddingLeft, 0, paddingRight, 0);
        titleView.setSingleLine();
        titleView.setTextSize(textSize);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSkinTypeChanged(SkinType skinType, int mode) {
        this.skinMode = mode;
        // mode 2 uses the night colors
        if(skinMode == 2){
            selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color_night);
            normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color_night);
        }else{
            selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
            normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
        }
        // Applied to the inner text view, matching the current selected flag.
        titleView.setTextColor(selected ? selectedColor : normalColor);
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // Outside night mode only, so the day colours cannot replace the night ones.
        if(skinMode != 2){
            selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
            normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
            titleView.setTextColor(selected ? selectedColor : normalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        // Uses the platform's default bold face, not a loaded font.
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextColor(selectedColor);
        postInvalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleView.setTextColor(normalColor);
        postInvalidate();
    }

    @Override
    public void onSelectProgress(int index, int totalCount, float progress, boolean leftToRight) {
    }

    @Override
    public void onDeselectProgress(int index, int totalCount, float progress, boolean leftToRight) {
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics fontMetrics = titleView.getPaint().getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        // getHeight here is the container's height, while the font extent comes from the inner
        // text view.
        return (int) (getHeight() / 2 + height / 2);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String title = "";
        // Multi-line text is measured by its line with the most characters, and the first line
        // wins ties.
        if (titleView.getText().toString().contains("\n")) {
            String[] realTitle = titleView.getText().toString().split("\\n");
            for (String line : realTitle) {
                if (line.length() > title.length()) {
                    title = line;
                }
            }
        } else {
            title = titleView.getText().toString();
        }
        titleView.getPaint().getTextBounds(title, 0, title.length(), bound);
        int contentWidth = bound.width();
        // Centring uses the container's bounds in its parent. For example, left 0, right 200 and a
        // text width of 80 give 60.
        if (centerTitle) {
            return getLeft() + (getRight() - getLeft()) / 2 - contentWidth / 2;
        } else {
            // Uses the container's left padding, not the text view's offset within it.
            return getLeft() + getPaddingLeft();
        }
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String title = "";
        if (titleView.getText().toString().contains("\n")) {
            String[] realTitle = titleView.getText().toString().split("\\n");
            for (String line : realTitle) {
                if (line.length() > title.length()) {
                    title = line;
                }
            }
        } else {
            title = titleView.getText().toString();
        }
        titleView.getPaint().getTextBounds(title, 0, title.length(), bound);
        int contentWidth = bound.width();
        int left = 0;
        if (centerTitle) {
            left = getLeft() + (getRight() - getLeft()) / 2 - contentWidth / 2;
        } else {
            left = getLeft() + getPaddingLeft();
        }
        // The right edge is the computed left edge plus the measured text width.
        return left + contentWidth;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fontMetrics = titleView.getPaint().getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 - height / 2);
    }

    @Override
    public void setTitle(String title) {
        // Changes only the inner text; the badge's visibility stays as it is.
        titleView.setText(title);
    }


}
