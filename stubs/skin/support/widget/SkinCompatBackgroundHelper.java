// Stand-in for skin-support (skin.support.widget.SkinCompatBackgroundHelper), which no registry serves: written
// from the app's calls only.
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

/** Keeps a view's background resource and sets it again from the current skin. */
public class SkinCompatBackgroundHelper extends SkinCompatHelper {
    private final View view;
    private int backgroundResId = INVALID_ID;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background},
                defStyleAttr, 0);
        try {
            backgroundResId = a.getResourceId(0, INVALID_ID);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applySkin();
    }

    @Override
    public void applySkin() {
        int resId = checkResourceId(backgroundResId);
        if (resId == INVALID_ID || SkinCompatResources.getInstance() == null) {
            return;
        }
        int paddingLeft = view.getPaddingLeft(), paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight(), paddingBottom = view.getPaddingBottom();
        view.setBackground(SkinCompatResources.getDrawable(view.getContext(), resId));
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
