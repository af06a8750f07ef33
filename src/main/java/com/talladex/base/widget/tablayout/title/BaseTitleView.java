/*
 * A single-line, end-ellipsized TextView used as a pager tab title that switches colour and
 * typeface between its selected and deselected states. Constructors replace the default text size,
 * padding and gravity only for arguments other than -1, then call init to apply them and load the
 * day accent and vice colours. onSkinTypeChanged records the skin mode and reloads colours, using
 * the night variants for mode 2. onNotified reloads the day colours only outside mode 2, and both
 * repaint according to the selected flag. The getContent* methods report where the text sits.
 */
package com.talladex.base.widget.tablayout.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.talladex.base.R;

import font.FontLoader;
import observer.Observable;
import observer.Observer;
import pager.PagerTitleView;
import skin.support.content.res.SkinCompatResources;
import theme.SkinObserver;
import theme.SkinType;

@SuppressLint("AppCompatCustomView")
public class BaseTitleView extends TextView implements PagerTitleView, Observer, SkinObserver {
    /**
     * Passed to TextView.setTextSize(float), so it is read as sp.
     */
    protected int textSize = 12;
    protected int selectedColor;
    protected int normalColor;
    protected boolean selected = false;
    /**
     * Constructors replace these only when the argument is not -1. init passes them to setPadding
     * as they stand.
     */
    protected int paddingLeft = -1;
    protected int paddingRight = -1;
    protected int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    protected boolean centerTitle = false;
    /**
     * Stays 0 until onSkinTypeChanged runs; a value of 2 selects the night colours.
     */
    private int skinMode = 0;
    /**
     * Stored by init for the FontLoader lookups in onSelected and onDeselected.
     */
    protected Context context;

    public BaseTitleView(Context context) {
        super(context);
        init(context);
    }

    public BaseTitleView(Context context, int textSize, int paddingLeft, int paddingRight, int gravity) {
        super(context);
        if (textSize != -1) {
            this.textSize = textSize;
        }
        if (paddingLeft != -1) {
            this.paddingLeft = paddingLeft;
        }
        if (paddingRight != -1) {
            this.paddingRight = paddingRight;
        }
        if (gravity != -1) {
            this.gravity = gravity;
        }
        // Must come after the fields are set, because init applies gravity, padding and text size
        // from them.
        init(context);
    }


    public BaseTitleView(Context context, int textSize, int gravity, boolean centerTitle, int paddingLeft, int paddingRight) {
        super(context);
        if (gravity != -1) {
            this.gravity = gravity;
        }
        if (textSize != -1) {
            this.textSize = textSize;
        }
        if (paddingLeft != -1) {
            this.paddingLeft = paddingLeft;
        }
        if (paddingRight != -1) {
            this.paddingRight = paddingRight;
        }
        this.centerTitle = centerTitle;
        init(context);
    }

    public BaseTitleView(Context context, int textSize, int gravity, boolean centerTitle) {
        super(context);
        if (gravity != -1) {
            this.gravity = gravity;
        }
        if (textSize != -1) {
            this.textSize = textSize;
        }
        this.centerTitle = centerTitle;
        init(context);
    }

    @Override
    public void onSkinTypeChanged(SkinType skinType, int mode) {
        this.skinMode = mode;
        // mode 2 uses the night colors
        if (skinMode == 2) {
            selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color_night);
            normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color_night);
        } else {
            selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
            normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
        }
        // Reapplies the colour for the current state, so a selected tab keeps the accent colour
        // after the switch.
        setTextColor(selected ? selectedColor : normalColor);
    }

    @Override
    public void onNotified(Observable observable, Object arg) {
        // In night mode this notification is ignored, so the day colours cannot replace the night
        // ones.
        if (skinMode != 2) {
            selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
            normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
            setTextColor(selected ? selectedColor : normalColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        selected = true;
        // The typeface comes from the FontLoader instance for the stored context. postInvalidate
        // schedules the redraw and may be called from any thread.
        setTypeface(FontLoader.getInstance(context).getSelectedTypeface());
        setTextColor(selectedColor);
        postInvalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        selected = false;
        setTypeface(FontLoader.getInstance(context).getNormalTypeface());
        setTextColor(normalColor);
        postInvalidate();
    }

    /**
     * Empty, so this title changes only when selection completes; a subclass may override it to
     * blend gradually.
     */
    @Override
    public void onSelectProgress(int index, int totalCount, float progress, boolean leftToRight) {

    }

    @Override
    public void onDeselectProgress(int index, int totalCount, float progress, boolean leftToRight) {

    }

    /**
     * Public and overridable. Because constructors call it, an override runs before the subclass's
     * own field initializers.
     */
    public void init(Context context) {
        this.context = context;
        this.selectedColor = SkinCompatResources.getInstance().getColor(R.color.global_accent_color);
        this.normalColor = SkinCompatResources.getInstance().getColor(R.color.global_vice_color);
        this.setGravity(gravity);
        this.setPadding(paddingLeft, 0, paddingRight, 0);
        this.setSingleLine();
        this.setTextSize(textSize);
        this.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getContentBottom() {
        // Centres the font's full extent (top to bottom) on this view's middle, measured from the
        // view's own top. A height of 40 with an extent of 16 gives 28.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 + height / 2);
    }

    @Override
    public int getContentLeft() {
        // For multi-line text, the line with the most characters is measured. Because the
        // comparison is strict, the first such line wins ties; "ab\ncdef" measures "cdef".
        Rect bound = new Rect();
        String title = "";
        if (getText().toString().contains("\n")) {
            String[] realTitle = getText().toString().split("\\n");
            for (String line : realTitle) {
                if (line.length() > title.length()) {
                    title = line;
                }
            }
        } else {
            title = getText().toString();
        }
        getPaint().getTextBounds(title, 0, title.length(), bound);
        int contentWidth = bound.width();
        // Centred text starts at the view's middle minus half the text width: left 100, right 300
        // and width 60 give 170. Otherwise the text starts after the left padding.
        if (centerTitle) {
            return getLeft() + (getRight() - getLeft()) / 2 - contentWidth / 2;
        } else {
            return getLeft() + getPaddingLeft();
        }
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String title = "";
        if (getText().toString().contains("\n")) {
            String[] realTitle = getText().toString().split("\\n");
            for (String line : realTitle) {
                if (line.length() > title.length()) {
                    title = line;
                }
            }
        } else {
            title = getText().toString();
        }
        getPaint().getTextBounds(title, 0, title.length(), bound);
        int contentWidth = bound.width();
        // Finds the left edge the same way as getContentLeft, then adds the measured text width.
        int left = 0;
        if (centerTitle) {
            left = getLeft() + (getRight() - getLeft()) / 2 - contentWidth / 2;
        } else {
            left = getLeft() + getPaddingLeft();
        }
        return left + contentWidth;
    }

    @Override
    public int getContentTop() {
        // Mirror of getContentBottom: for height 40 and extent 16, the top is 12.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float height = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 - height / 2);
    }

    @Override
    public void setTitle(String title) {
        setText(title);
    }


}
