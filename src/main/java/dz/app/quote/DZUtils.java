package dz.app.quote;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the quote protocol: request fields and symbols as JSON, and the beans of a reply
 * filled from JSON by their public field names.
 */
public class DZUtils {
    private static boolean debug = false;
    private static boolean pushDebug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        DZUtils.debug = debug;
    }

    public static boolean isPushDebug() {
        return pushDebug;
    }

    public static void setPushDebug(boolean pushDebug) {
        DZUtils.pushDebug = pushDebug;
    }

    /**
     * Exchange id of a market id: markets of one exchange share the thousands, e.g. 2002 gives 2.
     */
    public static int toBigMarket(int marketId) {
        return marketId / 1000;
    }

    public static JSONArray createFields(int[] fields) {
        JSONArray array = new JSONArray();
        if (fields != null) {
            for (int field : fields) array.put(field);
        }
        return array;
    }

    public static <T> JSONArray createFields(List<T> fields) {
        JSONArray array = new JSONArray();
        if (fields != null) {
            for (T field : fields) array.put(field);
        }
        return array;
    }

    /**
     * Each symbol as [market_id, code].
     */
    public static JSONArray createSymbols(List<DZRequest.DZStockParams> symbols) {
        JSONArray array = new JSONArray();
        if (symbols != null) {
            for (DZRequest.DZStockParams symbol : symbols) array.put(symbol.getArrayBody());
        }
        return array;
    }

    /**
     * The public fields of numbers, booleans and strings, by name; null strings are left out.
     */
    public static DZJSONParamsWrapper getClassBaseTypeFields(Object object) {
        DZJSONParamsWrapper wrapper = new DZJSONParamsWrapper();
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            Class<?> type = field.getType();
            if (!type.isPrimitive() && type != String.class && !Number.class.isAssignableFrom(type)
                    && type != Boolean.class) continue;
            try {
                Object value = field.get(object);
                if (value != null) wrapper.put(field.getName(), value);
            } catch (IllegalAccessException e) {
                if (debug) Log.e("行情库", "field " + field.getName(), e);
            }
        }
        return wrapper;
    }

    public static List<String> readFields(JSONArray fields) {
        List<String> list = new ArrayList<>();
        if (fields != null) {
            for (int i = 0; i < fields.length(); i++) list.add(fields.optString(i));
        }
        return list;
    }

    /**
     * Rows of values under valuesName, named by the column list under fieldsName.
     */
    public static <T extends DZBaseBean> List<T> parseList(JSONObject jsonObject, String fieldsName, String valuesName, DZBeanFactory<T> factory) {
        if (jsonObject == null) return new ArrayList<>();
        return parseList(jsonObject.optJSONArray(fieldsName), jsonObject.optJSONArray(valuesName), factory);
    }

    public static <T extends DZBaseBean> List<T> parseList(JSONArray fields, JSONArray valuesArray, DZBeanFactory<T> factory) {
        List<T> list = new ArrayList<>();
        if (fields == null || valuesArray == null) return list;
        List<String> names = readFields(fields);
        for (int i = 0; i < valuesArray.length(); i++) {
            JSONArray row = valuesArray.optJSONArray(i);
            if (row == null) continue;
            JSONObject object = new JSONObject();
            try {
                for (int j = 0; j < names.size() && j < row.length(); j++) object.put(names.get(j), row.get(j));
            } catch (Exception e) {
                continue;
            }
            list.add(fillBean(factory.create(), object));
        }
        return list;
    }

    /**
     * An array of objects, one bean each.
     */
    public static <T extends DZBaseBean> List<T> parseList(JSONArray fieldValues, DZBeanFactory<T> factory) {
        List<T> list = new ArrayList<>();
        if (fieldValues == null) return list;
        for (int i = 0; i < fieldValues.length(); i++) {
            JSONObject object = fieldValues.optJSONObject(i);
            if (object != null) list.add(fillBean(factory.create(), object));
        }
        return list;
    }

    public static <T extends DZBaseBean> List<T> parseSnapshots(JSONObject json, String key, DZBeanFactory<T> factory) {
        return parseList(json == null ? null : json.optJSONArray(key), factory);
    }

    /**
     * Sets each public field whose name the object holds. A list of beans is read from an array
     * of objects, or from {"fields":[...],"data":[[...]]}.
     */
    public static <T extends DZBaseBean> T fillBean(T bean, JSONObject json) {
        return fillObject(bean, json);
    }

    /**
     * Also fills nested objects that are not beans, through their public fields.
     */
    public static <T> T fillObject(T bean, JSONObject json) {
        if (bean == null || json == null) return bean;
        DZBaseBean base = bean instanceof DZBaseBean ? (DZBaseBean) bean : null;
        Field[] fields = base != null ? base.getBeanFields() : bean.getClass().getFields();
        for (Field field : fields) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || !json.has(name)) continue;
            try {
                if (json.isNull(name)) {
                    if ((base == null || !base.skipNullValue()) && !field.getType().isPrimitive()) field.set(bean, null);
                    continue;
                }
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) field.set(bean, json.getInt(name));
                else if (type == long.class || type == Long.class) field.set(bean, json.getLong(name));
                else if (type == double.class || type == Double.class) field.set(bean, json.getDouble(name));
                else if (type == float.class || type == Float.class) field.set(bean, (float) json.getDouble(name));
                else if (type == boolean.class || type == Boolean.class) field.set(bean, json.getBoolean(name));
                else if (type == String.class) field.set(bean, json.getString(name));
                else if (List.class.isAssignableFrom(type)) field.set(bean, readBeanList(field, json.get(name)));
                else if (json.get(name) instanceof JSONObject) {
                    field.set(bean, fillObject(type.getDeclaredConstructor().newInstance(), json.getJSONObject(name)));
                }
            } catch (Exception e) {
                if (debug) Log.e("行情库", "field " + name + " of " + bean.getClass().getSimpleName(), e);
            }
        }
        return bean;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<?> readBeanList(Field field, Object value) {
        Type type = field.getGenericType();
        Class<?> item = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        if (!DZBaseBean.class.isAssignableFrom(item)) {
            List<Object> list = new ArrayList<>();
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
            for (int i = 0; i < array.length(); i++) list.add(array.opt(i));
            return list;
        }
        DZBeanFactory factory = () -> {
            try {
                return (DZBaseBean) item.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        };
        if (value instanceof JSONArray) return parseList((JSONArray) value, factory);
        if (value instanceof JSONObject) return parseList((JSONObject) value, "fields", "data", factory);
        return new ArrayList<>();
    }
}
