/*
 * Reads and writes values in a named SharedPreferences file, one static call per value. Every
 * helper except clearPrefs and removePref passes the name through resolveName, so a null or empty
 * name means DEFAULT_PREFS_NAME; those two use the name exactly as given. The typed puts commit
 * synchronously. putObject serializes an object with Java serialization, stores it as a Base64
 * string and saves with apply, and getObject reverses those steps.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class PrefsUtil {

    /**
     * 保存为对象数据
     */
    public static void putObject(Context context, String name, String key, Object obj) {
        SharedPreferences sp = getPrefs(context, name);
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objOut;
        try {
            objOut = new ObjectOutputStream(byteOut);
            // obj and everything it references must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException, which is printed, and nothing is stored.
            objOut.writeObject(obj);
            String objStr;
            // Base64.DEFAULT inserts line breaks, which the DEFAULT decode in getObject accepts.
            objStr = Base64.encodeToString(byteOut.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objStr);
            // apply writes in the background and returns nothing, so the caller cannot tell
            // whether the write reached disk.
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的对象数据
     */
    public static Object getObject(Context context, String name, String key) {
        Object obj = null;
        SharedPreferences sp = getPrefs(context, name);
        String objStr = sp.getString(key, "");
        // A missing key and a stored empty string both give null.
        if (TextUtils.isEmpty(objStr)) {
            return null;
        }
        ByteArrayInputStream byteIn;
        try {
            byte[] base64 = Base64.decode(objStr.getBytes(), Base64.DEFAULT);
            byteIn = new ByteArrayInputStream(base64);
            ObjectInputStream objIn;
            objIn = new ObjectInputStream(byteIn);
            try {
                // The stored class must be loadable; a ClassNotFoundException leaves obj null.
                obj = objIn.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static final String DEFAULT_PREFS_NAME = "sp_data";

    /**
     * Maps null or "" to DEFAULT_PREFS_NAME and returns any other name as is, so applying it twice
     * gives the same result.
     */
    public static String resolveName(String name) {
        return TextUtils.isEmpty(name) ? DEFAULT_PREFS_NAME : name;
    }

    public static boolean clearPrefs(Context context, String name) {
        // name is not resolved here, so it must be the real file name. commit returns whether the
        // clear was written.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Use this to tell a missing key apart from a stored value equal to the default of the getters
     * without a default parameter.
     */
    public static boolean hasKey(Context context, String name, String key) {
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAllPrefs(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        // The returned map must not be modified; copy it before changing entries.
        return sp.getAll();
    }

    /**
     * Missing key returns false. The float, int and long getters without a default return -1, so a
     * stored -1 looks the same as a missing key.
     */
    public static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static float getFloat(Context context, String name, String key) {
        return getFloat(context, name, key, -1f);
    }

    public static float getFloat(Context context, String name, String key, float defaultValue) {
        // Like the other typed getters, this throws ClassCastException if the key holds a value of
        // another type.
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultValue);
    }

    public static int getInt(Context context, String name, String key) {
        return getInt(context, name, key, -1);
    }

    public static int getInt(Context context, String name, String key, final int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String name, String key) {
        return getLong(context, name, key, -1L);
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        // This is the resolving lookup that putObject and getObject use; the typed methods repeat
        // the same lookup inline.
        return context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key) {
        // resolveName is applied here and again in the overload, which changes nothing. The
        // default is null.
        return getString(context, resolveName(name), key, null);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * commit blocks until the write reaches disk and returns whether it succeeded. All the put
     * methods below behave the same way.
     */
    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean putFloat(Context context, String name, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context context, String name, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(resolveName(name), Context.MODE_PRIVATE).edit();
        // A null value makes putString remove the key, as SharedPreferences treats it.
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean removePref(Context context, String name, final String key) {
        // As in clearPrefs, name is used without resolveName.
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }
}
