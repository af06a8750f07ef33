package skinning;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import skin.support.app.SkinLayoutInflater;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * Makes the FrameLayouts and RelativeLayouts of the app's layouts follow the skin: their
 * background resource is taken from the current skin.
 */
public class AppSkinInflaterFactory implements SkinLayoutInflater {
    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "FrameLayout":
                return new SkinFrameLayout(context, attrs);
            case "RelativeLayout":
                return new SkinRelativeLayout(context, attrs);
            default:
                return null;
        }
    }

    static class SkinFrameLayout extends FrameLayout implements SkinCompatSupportable {
        private final SkinCompatBackgroundHelper backgroundHelper;

        SkinFrameLayout(Context context, AttributeSet attrs) {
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

    static class SkinRelativeLayout extends RelativeLayout implements SkinCompatSupportable {
        private final SkinCompatBackgroundHelper backgroundHelper;

        SkinRelativeLayout(Context context, AttributeSet attrs) {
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
