/*
 * Controls the activity's status bar: its color, whether its text and icons are dark, and whether
 * content draws under it. setStatusBarColorCompat and setLightStatusBar go through
 * applyLightStatusBar, which has setStatusBarDarkMode try two reflection-based vendor window hooks
 * and then the platform light-status-bar flag, and sets the color only if one reported success.
 * setStatusBarColor chooses by API level: the window color from 5.0, or on 4.4 the background of
 * the root view an IRootView activity exposes. NO_COLOR marks "no color given" throughout.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import app.range.IRootView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏兼容工具：设置状态栏颜色、状态栏字体深色系以及透明状态栏。
 */
public final class StatusBarCompat {
  /**
   * 设置为默认颜色，这里表示变灰。
   */
  public static final int DEFAULT_COLOR = Color.parseColor("#20000000");
  /**
   * Marker for no color given; it is also the valid ARGB value 0x7FFFFFFF, so that exact color
   * cannot be requested through these methods.
   */
  public static final int NO_COLOR = Integer.MAX_VALUE;

  /**
   * 设置小米状态栏字体深色系
   */
  public static boolean setMiuiStatusBarDark(final Activity activity, final boolean darkmode) {
    // Stays false when the hidden class, field or method is missing at reflection time, which lets
    // setStatusBarDarkMode move on to its next option.
    boolean result = false;
    Window window = activity.getWindow();
    if (window != null) {
      // 小米的在此部分
      try {
        Class<?> clazz = window.getClass();
        Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
        Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
        int darkModeFlag = field.getInt(layoutParams);
        Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
        if (darkmode) {
          setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
        } else {
          setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
        }
        result = true;
        // setSystemUiVisibility replaces the decor view's whole flag set, so layout flags set
        // earlier, such as those from makeStatusBarTransparent, are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (darkmode) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
          } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
          }
        }
      } catch (Exception e) {
        // 小米部分已成功时，后续出错仍返回成功
        Log.e("StatusBarCompat", "设置小米状态栏样式失败:" + e.toString());
      }
    }
    return result;
  }


  /**
   * 带透明遮罩的颜色转换为普通颜色。
   *
   * @param src          原始颜色
   * @param overlayAlpha 透明度。overlayAlpha范围从 [0, 255]，0 表示全透明，255 表示全不透明。
   * @return 转换后不带透明度的颜色值
   */
  public static int blendColor(@ColorInt int src, int overlayAlpha) {
    // Zero overlay returns src untouched, keeping its own alpha; every other path forces the
    // result opaque.
    if (overlayAlpha == 0) {
      return src;
    }
    // The overlay is treated as black, so this is the share of each channel that survives;
    // overlayAlpha 51 gives 1 - 51/255 = 0.8.
    float alpha = 1 - overlayAlpha / 255f;
    // 为了便于理解把它们转换成浮点值，后面将三个通过同样的方法处理
    float srcB = src & 0xFF;
    // Example: src 0xFF336699 with factor 0.8 gives B 153 to 122.9, G 102 to 82.1 and R 51 to 41.3
    // after adding 0.5, truncating to 0x7A, 0x52 and 0x29, so the result is 0xFF29527A.
    float srcG = src >> 8 & 0xFF;
    float srcR = src >> 16 & 0xFF;
    // 先把每个值四舍五入在转换成 int 值
    return (int) (srcB * alpha + 0.5) | ((int) (srcG * alpha + 0.5) << 8) | ((int) (srcR * alpha + 0.5) << 16) | 0XFF000000;
  }

  public static void resetStatusBarColor(Activity activity) {
    // On 5.0 and later this changes nothing, since setStatusBarColor skips NO_COLOR there; on 4.4
    // it paints the root view with DEFAULT_COLOR.
    setStatusBarColor(activity, NO_COLOR);
  }

  /**
   * 设置TopBar颜色，仅仅针对4.4版本及以上可用。<br/>
   * 5.0以下通过实现了IRootView的Activity的根布局背景来设置。
   *
   * @param activity 当前操作的Activity
   * @param color    需要设置的状态栏颜色。
   */
  public static void setStatusBarColor(Activity activity, int color) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 5.0及以上，直接设置状态栏的颜色
      if (color != NO_COLOR) {
        activity.getWindow().setStatusBarColor(color);
      }
    } else if (UiUtils.isKitKat()) {
      // 通过View的背景来设置状态栏颜色，以支持4.4版本
      try {
        IRootView rootActivity = (IRootView) activity;
        View rootView = rootActivity.getRootView();
        if (null != rootView) {
          int colorNew = color == NO_COLOR ? DEFAULT_COLOR : color;//未指定颜色时设置为默认颜色，这里表示变灰。
          rootView.setBackgroundDrawable(new ColorDrawable(colorNew));
        }
      } catch (Throwable throwable) {
        Log.d("StatusBarCompat", "该Activity没有实现IRootView接口", throwable);
      }
    } else {
      Log.d("StatusBarCompat", "不处理标题栏更改颜色。");
    }
  }

  /**
   * 设置状态栏颜色，兼容4.4版本
   *
   * @param activity 当前操作的Activity
   * @param color    需要R.color.XX，不能直接使用色值。
   */
  public static void setStatusBarColorCompat(Activity activity, int color) {
    try {
      // color is a resource id and is resolved through getColor, except NO_COLOR, which is no id
      // and passes through as the marker.
      int colorValue = color == NO_COLOR ? NO_COLOR : getColor(activity, color);
      // darkFont false asks the dark-mode options to turn dark text off; if one succeeds, the
      // color has already been set inside applyLightStatusBar.
      int darkModeResult = applyLightStatusBar(activity, colorValue, false);
      // 未能设置状态栏字体颜色，使用兼容的设置状态栏颜色的方法。
      if (darkModeResult == 0 && color != NO_COLOR) {
        // Reached when no dark-mode option applied, so the color is still set directly.
        setStatusBarColor(activity, colorValue);
      }
    } catch (Exception ex) {
      Log.e("StatusBarCompat", "设置状态栏颜色失败:" + ex.toString());
    }

  }

  /**
   * 设置状态栏的字体颜色变为暗色。
   */
  public static int setLightStatusBar(Activity activity, int color) {
    try {
      return applyLightStatusBar(activity, color, true);
    } catch (Exception e) {
      return 0;
    }

  }

  /**
   * 设置魅族状态栏字体深色系
   */
  public static boolean setMeizuStatusBarDark(Window window, boolean darkmode) {
    boolean result = false;
    if (window != null) {
      try {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both fields are looked up by reflection on the platform LayoutParams; where they are
        // absent getDeclaredField throws and the method returns false.
        Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        int bit = darkFlag.getInt(null);
        int value = meizuFlags.getInt(lp);
        // Only that bit changes: with value 0b0100 and bit 0b1000, dark mode gives 0b1100 and
        // light mode 0b0100.
        if (darkmode) {
          value |= bit;
        } else {
          value &= ~bit;
        }
        meizuFlags.setInt(lp, value);
        window.setAttributes(lp);
        result = true;
      } catch (Exception e) {
        Log.e("StatusBarCompat", "设置魅族状态栏样式失败:" + e.toString());
        result = false;
      }
    }
    return result;
  }

  /**
   * 设置全屏沉浸模式。
   *
   * @param activity 设置Activity；
   * @param on       是否开启。
   */
  public static void setTranslucentStatus(Activity activity, boolean on) {
    if (on) {
      // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window extend past
      // the screen decorations; the off branch removes both.
      WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
      winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      activity.getWindow().setAttributes(winParams);
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
      winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      activity.getWindow().setAttributes(winParams);
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  /**
   * 根据颜色资源ID获取颜色值。
   *
   * @param activity 当前操作的Activity
   * @param id       颜色的ID
   * @return 颜色值。
   */
  @SuppressWarnings("deprecation")
  public static int getColor(final Activity activity, final int id) {
    // Uses the theme-less getColor(int); an unknown id throws, which setStatusBarColorCompat
    // catches and logs.
    return activity.getResources().getColor(id);
  }

  /**
   * 获取状态栏高度
   *
   * @return 状态栏
   */
  public static int getStatusBarHeight(Context context) {
    int result = 0;
    // getIdentifier returns 0 when the framework has no such dimen, leaving the height at 0.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");//获取status_bar_height资源的ID
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);//根据资源ID获取响应的尺寸值
    }
    return result;
  }

  /**
   * 具体应用设置颜色的方法
   */
  public static int applyLightStatusBar(Activity activity, int color, boolean darkFont) {
    int darkModeResult = 0;
    try {
      // An exception from either call is swallowed and whatever result was reached is returned, 0
      // if setStatusBarDarkMode itself threw.
      darkModeResult = setStatusBarDarkMode(activity, darkFont);
      if (darkModeResult != 0) { // 设置颜色
        setStatusBarColor(activity, color);
      }
    } catch (Exception ex) {
    }
    return darkModeResult;
  }

  /**
   * 设置状态栏字体深色系。
   *
   * @return 返回值是0说明没改，1是小米，2是魅族，3是android官方方案
   */
  public static int setStatusBarDarkMode(Activity activity, boolean darkFont) {
    int result = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The first option that succeeds wins, so on 6.0 and later the platform flag is used here
      // only when both vendor hooks fail; below 4.4 the result is 0.
      if (setMiuiStatusBarDark(activity, darkFont)) {
        result = 1;
      } else if (setMeizuStatusBarDark(activity.getWindow(), darkFont)) {
        result = 2;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(darkFont ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
        // 不能判断是否成功。
        result = 3;//android官方方案
      }
    }
    return result;
  }

  /**
   * 使状态栏透明， 4.4和5.0代码不相同。
   * <p>
   * 对于4.4版本的，使用 FLAG_TRANSLUCENT_STATUS。
   * <p>
   * 对于5.0的，绘制系统栏背景并把状态栏颜色设为透明。
   */
  @TargetApi(19)
  public static void makeStatusBarTransparent(Activity activity) {
    int apiLevel = Build.VERSION.SDK_INT;
    if (apiLevel >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = activity.getWindow();
      // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
      // FLAG_TRANSLUCENT_STATUS cleared, so both flags change before the color is made
      // transparent.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.setStatusBarColor(Color.TRANSPARENT);
    } else if (apiLevel >= Build.VERSION_CODES.KITKAT) {
      // On 4.4 the translucent flag is the only option; below 4.4 nothing changes.
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }
}
