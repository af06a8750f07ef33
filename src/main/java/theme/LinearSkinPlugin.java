package theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Makes the LinearLayouts of the app's layouts follow the skin: their background resource is
 * taken from the current skin.
 */
public class LinearSkinPlugin implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return "LinearLayout".equals(name) ? new SkinLinearLayout(context, attrs) : null;
    }

    static class SkinLinearLayout extends LinearLayout implements SkinCompatSupportable {
        private final SkinCompatBackgroundHelper backgroundHelper;

        SkinLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            backgroundHelper = new SkinCompatBackgroundHelper(this);
            backgroundHelper.loadFromAttributes(attrs, 0);
        }

        @Override
        public void setBackgroundResource(int resId) {
            super.setBackgroundResource(resId);
            if (backgroundHelper != null) {
                backgroundHelper.onSetBackgroundResource(resId);
            }
        }

        @Override
        public void applySkin() {
            backgroundHelper.applySkin();
        }
    }
}
