// Stand-in for skin-support-appcompat (androidx.appcompat.app.SkinAppCompatDelegateImpl), which no registry
// serves: written from the app's calls only. It lives in appcompat's package to extend AppCompatDelegateImpl.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import observer.Observable;
import observer.Observer;
import skin.support.SkinCompatManager;
import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * The activity's AppCompat delegate that inflates views through the skin manager's inflaters and, for each view it
 * makes, keeps the background, text colour and image resources of its layout tag; when the skin changes it sets them
 * again from the new skin, and asks views that skin themselves to apply it.
 */
public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl implements Observer {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    private final List<SkinnedView> views = new ArrayList<>();
    private boolean observing;

    private final Activity activity;

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        this.activity = activity;
    }

    /** The activity's one delegate (an activity asks for its delegate again and again). */
    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (DELEGATES) {
            AppCompatDelegate delegate = DELEGATES.get(activity);
            if (delegate == null) {
                delegate = new SkinAppCompatDelegateImpl(activity, callback);
                DELEGATES.put(activity, delegate);
            }
            return delegate;
        }
    }

    @Override
    public View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager != null) {
            for (SkinLayoutInflater inflater : manager.getInflaters()) {
                view = inflater.createView(context, name, attrs);
                if (view != null) {
                    break;
                }
            }
        }
        if (view == null) {
            view = super.createView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createByName(context, name, attrs);
        }
        if (view != null && manager != null) {
            track(view, attrs);
        }
        return view;
    }

    private static View createByName(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // next prefix
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        }
        return null;
    }

    private void track(View view, AttributeSet attrs) {
        SkinnedView skinned = new SkinnedView(view,
                SkinCompatHelper.checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "background", 0)),
                SkinCompatHelper.checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "textColor", 0)),
                SkinCompatHelper.checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "src", 0)));
        if (!(view instanceof SkinCompatSupportable) && skinned.isEmpty()) {
            return;
        }
        views.add(skinned);
        if (!observing) {
            observing = true;
            SkinCompatManager.getInstance().addObserver(this);
        }
        if (!SkinCompatResources.getInstance().isDefaultSkin()) {
            skinned.apply();
        }
    }

    @Override
    public void onNotified(Observable observable, Object parameter) {
        if (SkinCompatManager.getInstance().isSkinWindowBackgroundEnable()) {
            applyWindowBackground();
        }
        for (Iterator<SkinnedView> it = views.iterator(); it.hasNext(); ) {
            if (!it.next().apply()) {
                it.remove();
            }
        }
    }

    /** Sets the theme's window background again from the current skin. */
    private void applyWindowBackground() {
        Window window = activity.getWindow();
        Context context = activity;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = SkinCompatHelper.checkResourceId(a.getResourceId(0, 0));
        a.recycle();
        if (background != 0) {
            window.setBackgroundDrawable(SkinCompatResources.getDrawable(context, background));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (DELEGATES) {
            DELEGATES.values().remove(this);
        }
        if (observing) {
            SkinCompatManager.getInstance().removeObserver(this);
            observing = false;
        }
        views.clear();
    }

    /** One view made by this delegate with the skinned resource ids of its layout tag. */
    private static final class SkinnedView {
        private final WeakReference<View> ref;
        private final int background;
        private final int textColor;
        private final int src;

        SkinnedView(View view, int background, int textColor, int src) {
            this.ref = new WeakReference<>(view);
            this.background = background;
            this.textColor = textColor;
            this.src = src;
        }

        boolean isEmpty() {
            return background == 0 && textColor == 0 && src == 0;
        }

        /** Applies the current skin; false once the view is gone. */
        boolean apply() {
            View view = ref.get();
            if (view == null) {
                return false;
            }
            Context context = view.getContext();
            if (view instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) view).applySkin();
                return true;
            }
            if (background != 0) {
                int l = view.getPaddingLeft(), t = view.getPaddingTop();
                int r = view.getPaddingRight(), b = view.getPaddingBottom();
                view.setBackground(SkinCompatResources.getDrawable(context, background));
                view.setPadding(l, t, r, b);
            }
            if (textColor != 0 && view instanceof TextView) {
                ((TextView) view).setTextColor(SkinCompatResources.getColorStateList(context, textColor));
            }
            if (src != 0 && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(SkinCompatResources.getDrawable(context, src));
            }
            return true;
        }
    }
}
