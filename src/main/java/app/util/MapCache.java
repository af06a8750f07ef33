/*
 * Wraps a String-keyed HashMap whose accessors all synchronize on the instance. Null or empty keys
 * are never stored or looked up, and put ignores null values, so a null from get means no entry.
 */
package app.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 简易的Map工具类
 */
public class MapCache<V> {

  public final Map<String, V> map;

  public MapCache(int initialCapacity) {
    if (initialCapacity > 0) {
      map = new HashMap<>(initialCapacity);
    } else {
      map = new HashMap<>(10);
    }
  }

  /**
   * 清空所有缓存
   */
  public synchronized void clear() {
    map.clear();
  }

  /**
   * 获取缓存。
   */
  public synchronized V get(String key) {
    if (TextUtils.isEmpty(key)) {
      return null;
    } else {
      return map.get(key);
    }
  }

  /**
   * 设置缓存。
   */
  public synchronized void put(String key, V value) {
    if (TextUtils.isEmpty(key) || value == null) {
      return;
    }
    map.put(key, value);
  }

}
