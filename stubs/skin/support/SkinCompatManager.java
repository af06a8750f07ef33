// Stand-in for skin-support (skin.support.SkinCompatManager), which no registry serves: written from the app's
// calls only. Skins are the app's own resources with the skin's suffix (the build-in strategy).
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import observer.Observable;
import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;

/**
 * Holds the current skin, keeps it across starts, and tells its observers when it changes. A skin named "night" with
 * the build-in strategy makes every skinned resource {@code name} resolve to {@code name_night} where that exists.
 */
public class SkinCompatManager extends Observable {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    private static final String PREFS = "skin_support";
    private static final String KEY_NAME = "skin-name";
    private static final String KEY_STRATEGY = "skin-strategy";

    private static volatile SkinCompatManager instance;

    private final Context appContext;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private boolean skinWindowBackgroundEnable = true;

    private SkinCompatManager(Context context) {
        this.appContext = context;
        SkinCompatResources.init(appContext);
    }

    /** Sets the manager up for the application of {@code context} (anew if that application is a new one). */
    public static synchronized SkinCompatManager init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new SkinCompatManager(app);
        }
        return instance;
    }

    /** Sets the manager up for the whole app; activities take part through SkinAppCompatDelegateImpl. */
    public static SkinCompatManager withoutActivity(Application application) {
        return init(application);
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return appContext;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return Collections.unmodifiableList(inflaters);
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        this.skinWindowBackgroundEnable = enable;
        return this;
    }

    public boolean isSkinWindowBackgroundEnable() {
        return skinWindowBackgroundEnable;
    }

    public String getCurSkinName() {
        return SkinCompatResources.getInstance().getSkinName();
    }

    /** Loads the skin saved by the last change (none: the default look). */
    public void loadSkin() {
        SharedPreferences prefs = prefs();
        String name = prefs.getString(KEY_NAME, "");
        int strategy = prefs.getInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_NONE);
        if (name.isEmpty() || strategy == SKIN_LOADER_STRATEGY_NONE) {
            restoreDefaultTheme();
        } else {
            loadSkin(name, null, strategy);
        }
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (strategy != SKIN_LOADER_STRATEGY_BUILD_IN || skinName == null || skinName.isEmpty()) {
            if (listener != null) {
                listener.onFailed("unsupported skin " + skinName + " / strategy " + strategy);
            }
            return;
        }
        SkinCompatResources.getInstance().setSkin(skinName, strategy);
        prefs().edit().putString(KEY_NAME, skinName).putInt(KEY_STRATEGY, strategy).apply();
        notifyUpdateSkin();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void restoreDefaultTheme() {
        SkinCompatResources.getInstance().reset();
        prefs().edit().putString(KEY_NAME, "").putInt(KEY_STRATEGY, SKIN_LOADER_STRATEGY_NONE).apply();
        notifyUpdateSkin();
    }

    public void notifyUpdateSkin() {
        notifyObservers();
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
