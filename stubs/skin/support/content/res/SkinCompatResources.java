// Stand-in for skin-support (skin.support.content.res.SkinCompatResources), which no registry serves: written
// from the app's calls only.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource look-ups that honour the current skin: with skin {@code s}, resource {@code name} is replaced by the
 * resource of the same type and package named {@code name_s} when one exists.
 */
public final class SkinCompatResources {
    private static volatile SkinCompatResources instance;

    private final Context appContext;
    private String skinName = "";
    private int strategy = -1;

    private SkinCompatResources(Context context) {
        this.appContext = context;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new SkinCompatResources(app);
        }
    }

    public static SkinCompatResources getInstance() {
        return instance;
    }

    public void setSkin(String skinName, int strategy) {
        this.skinName = skinName;
        this.strategy = strategy;
    }

    public void reset() {
        this.skinName = "";
        this.strategy = -1;
    }

    public String getSkinName() {
        return skinName;
    }

    public boolean isDefaultSkin() {
        return skinName.isEmpty();
    }

    /** The skin's replacement for {@code resId}, or 0 when the skin has none (or the default skin is on). */
    private int getTargetResId(Context context, int resId) {
        if (isDefaultSkin() || resId == 0) {
            return 0;
        }
        Resources res = context.getResources();
        try {
            String name = res.getResourceEntryName(resId) + "_" + skinName;
            return res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    private int skinned(Context context, int resId) {
        int target = getTargetResId(context, resId);
        return target != 0 ? target : resId;
    }

    public int getColor(int resId) {
        return getColor(appContext, resId);
    }

    public Drawable getDrawable(int resId) {
        return getDrawable(appContext, resId);
    }

    public ColorStateList getColorStateList(int resId) {
        return getColorStateList(appContext, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, instance.skinned(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, instance.skinned(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, instance.skinned(context, resId));
    }
}
