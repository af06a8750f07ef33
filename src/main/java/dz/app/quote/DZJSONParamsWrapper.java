/*
 * Mutable builder around one org.json JSONObject. The put overloads add or replace keys; lists,
 * arrays and nested wrappers are turned into JSON arrays and objects; toString gives the JSON
 * text. A JSONException from a put is printed and swallowed, so the key stays unchanged and the
 * caller is not told. DZRequest builds its headers with this class, and DZResponse uses it to wrap
 * non-object bodies.
 */
package dz.app.quote;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装业务参数的类, 内部利用JSONObject 增加/修改字段
 * {@link DZJSONParamsWrapper#toString()}
 */
public class DZJSONParamsWrapper {

    public final JSONObject json;

    public DZJSONParamsWrapper(){
        json = new JSONObject();
    }

    /**
     * Returns the live field rather than a copy, so changes made through it show up in toString
     * and later puts.
     */
    public JSONObject get() {
        return json;
    }

    public void put(String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DZJSONParamsWrapper(String name, String value){
        this();
        put(name, value);
    }

    public void put(String name, int value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String name, long value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NaN or infinite value makes org.json throw, which lands in the catch block and leaves the
     * key unset.
     */
    public void put(String name, double value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String name, boolean value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The float is widened to double, so NaN and infinity fail the same way as in the double
     * overload.
     */
    public void put(String name, float value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list is skipped and leaves json untouched. A wrapper element is added as its inner
     * JSONObject and any other element as given; for example, [wrapperA, 5] becomes [{...}, 5]. If
     * a put throws, the key is not set at all.
     */
    public <T> void put(String key, List<T> value) {
        if (value != null) {
            try {
                JSONArray jsonArr = new JSONArray();
                for (T o : value) {
                    if (o instanceof DZJSONParamsWrapper) {
                        jsonArr.put(((DZJSONParamsWrapper) o).get());
                    } else {
                        jsonArr.put(o);
                    }
                }
                json.put(key, jsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works the same way as the List overload; T[] needs object elements, so primitive arrays such
     * as int[] cannot be passed here.
     */
    public <T> void put(String key, T[] value) {
        if (value != null) {
            try {
                JSONArray jsonArr = new JSONArray();
                for (Object o : value) {
                    if (o instanceof DZJSONParamsWrapper) {
                        jsonArr.put(((DZJSONParamsWrapper) o).get());
                    } else {
                        jsonArr.put(o);
                    }
                }
                json.put(key, jsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty map does nothing. Every value goes through put(String, Object), with
     * wrappers unwrapped first, so a List value is not turned into a JSONArray by this method.
     */
    public <T> void put(Map<String, T> defineds) {
        if (defineds != null && defineds.size() > 0) {
            for (String key : defineds.keySet()) {
                T obj = defineds.get(key);
                if (obj instanceof DZJSONParamsWrapper) {
                    put(key, ((DZJSONParamsWrapper) obj).get());
                } else {
                    put(key, defineds.get(key));
                }
            }
        }
    }

    /**
     * A null wrapper is skipped, so an existing value under the key is kept.
     */
    public void put(String key, DZJSONParamsWrapper params) {
        if (params != null) {
            try {
                json.put(key, params.get());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        // json is assigned in both constructors and is final, so this returns the JSON text.
        if (json != null) {
            return json.toString();
        }
        return super.toString();
    }


}
