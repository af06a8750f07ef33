/*
 * Saves and reads a single string under the key "names" in private SharedPreferences. The file
 * name falls back to the class's simple name, and directory falls back to the app's files path,
 * whenever the given value is null or empty.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 偏好设置
 */
@SuppressWarnings("unused")
public class PrefStore {
    public final String prefsName;
    public final String directory;
    public final Context context;

    public PrefStore(Context context, String directory) {
        this(context, null, directory);
    }

    public PrefStore(Context context, String prefsName, String directory) {
        this.context = context;
        this.prefsName = TextUtils.isEmpty(prefsName) ? PrefStore.class.getSimpleName() : prefsName;
        this.directory = TextUtils.isEmpty(directory) ? context.getFilesDir().getPath() : directory;
    }

    public String getSavedNames() {
        SharedPreferences shared = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return shared.getString("names", null);
    }

    public void saveNames(String names) {
        // Null or empty input is ignored, so this method cannot clear a saved value.
        if (TextUtils.isEmpty(names))
            return;
        SharedPreferences shared = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("names", names);
        // commit() writes synchronously on the calling thread; its boolean success result is
        // discarded.
        editor.commit();
    }

}
