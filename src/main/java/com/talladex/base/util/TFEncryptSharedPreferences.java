package com.talladex.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored AES-encrypted (a random IV per value) in the named
 * preferences file. Every value is kept as text; the typed getters parse it back. The app's key
 * is made once at random and kept in its own private preferences file.
 */
public class TFEncryptSharedPreferences implements SharedPreferences {

    private static final String KEY_FILE = "tf_encrypt_key";

    private final SharedPreferences prefs;
    private final SecretKeySpec key;

    private TFEncryptSharedPreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        key = new SecretKeySpec(appKey(context), "AES");
    }

    public static SharedPreferences getNamedInstance(Context context, String name) {
        return new TFEncryptSharedPreferences(context, name);
    }

    private static byte[] appKey(Context context) {
        SharedPreferences keyPrefs = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        String stored = keyPrefs.getString("key", null);
        if (stored == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP);
            keyPrefs.edit().putString("key", stored).commit();
        }
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    private String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(data, 0, all, iv.length, data.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null for a value that does not decrypt with this app's key. */
    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String read(String name) {
        Object stored = prefs.getAll().get(name);
        return stored instanceof String ? decrypt((String) stored) : null;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                String value = decrypt((String) entry.getValue());
                if (value != null) {
                    all.put(entry.getKey(), value);
                }
            }
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        String value = read(name);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        String value = read(name);
        if (value == null) {
            return defValues;
        }
        Set<String> set = new HashSet<>();
        for (String part : value.split("\n", -1)) {
            if (!part.isEmpty()) {
                set.add(part);
            }
        }
        return set;
    }

    @Override
    public int getInt(String name, int defValue) {
        return VersionUtils.parseIntWithDefault(read(name), defValue);
    }

    @Override
    public long getLong(String name, long defValue) {
        return VersionUtils.parseLongWithDefault(read(name), defValue);
    }

    @Override
    public float getFloat(String name, float defValue) {
        try {
            return Float.parseFloat(read(name));
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String value = read(name);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String name) {
        return prefs.contains(name);
    }

    @Override
    public Editor edit() {
        return new EncryptEditor(prefs.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private class EncryptEditor implements Editor {
        private final Editor editor;

        EncryptEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String name, Object value) {
            if (value == null) {
                editor.remove(name);
            } else {
                editor.putString(name, encrypt(String.valueOf(value)));
            }
            return this;
        }

        @Override
        public Editor putString(String name, String value) {
            return put(name, value);
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            return put(name, values == null ? null : String.join("\n", values));
        }

        @Override
        public Editor putInt(String name, int value) {
            return put(name, value);
        }

        @Override
        public Editor putLong(String name, long value) {
            return put(name, value);
        }

        @Override
        public Editor putFloat(String name, float value) {
            return put(name, value);
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            return put(name, value);
        }

        @Override
        public Editor remove(String name) {
            editor.remove(name);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
