/*
 * Base for callbacks that receive a list plus a status code and message; the constants pair each
 * code with its message, and createList gives implementations an empty ArrayList to fill.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表回调，包含状态代码跟消息。
 */
public abstract class ListCallback<T> {

  public final static int CODE_SUCCESS = 0;
  public final static int CODE_EMPTY_DATA = 2018;
  public final static int CODE_ERROR_PARSE = -2018;

  public final static String MSG_SUCCESS = "Success";
  public final static String MSG_EMPTY_DATA = "empty data";
  public final static String MSG_ERROR_PARSE = "error parse";

  public abstract void onResult(final List<T> data, int code, String msg);

  /**
   * 返回一个空的List
   */
  public final List<T> createList(final int initialCapacity) {
    return new ArrayList<T>(initialCapacity);
  }

}
