/*
 * Static Android helpers that resize views, fit TextView text, convert units, show or hide the
 * keyboard, track keyboard height, detect the navigation bar, read theme and resource values, and
 * build popups, HTML and colors. The text-fitting entry points all end in autoSizeText, either
 * directly or after a view.post: autoFitText goes through autoSizeTextWithMax and
 * postAutoSizeText, and autoFitTextNow goes through autoFitTextDefault. autoSizeText measures the
 * text with a copied TextPaint and steps the pixel size by 2 until it fits a floor or cap.
 * Keyboard height comes from the gap between the root view height and the visible window frame,
 * with the navigation bar height removed according to the static navigationBarShown flag. Theme
 * lookups use obtainStyledAttributes and recycle the TypedArray before returning plain values.
 */
package app.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.range.LayoutCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for view sizing, text fitting, keyboard, popups and theme resources. The delayed
 * helpers post to the view's queue so they run after the current layout pass. density and
 * navigationBarShown are static state shared by all callers.
 */
public final class UiUtils {

    /**
     * Log tag for most Log calls here; the network check logs under its own tag.
     */
    public static final String TAG = "UIUtils";

    /**
     * Applies both sizes at once, truncating each float toward zero (120.9 becomes 120), so
     * negative layout constants such as -1 pass through unchanged. Nothing happens when the view
     * or its layout params are null.
     */
    public static void setViewSize(final View view, final float width, final float height) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = (int) width;
                params.height = (int) height;

                // Assigning the params back, rather than only mutating them, is what makes the
                // view lay out again with the new size.
                view.setLayoutParams(params);
            }
        }

    }

    /**
     * The same truncating resize, run later from the view's message queue; the layout params are
     * read when the task runs, not when this is called.
     */
    public static void setViewSizeDelayed(final View view, final float width, final float height) {
        if (view != null) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    setViewSize(view, width, height);
                }

            });
        }

    }

    /**
     * 根据宽高比调整视图高度
     *
     * @param view
     * @param ratio
     */
    public static void setViewHeightByRatio(final View view, final float ratio) {

        // The ratio is width over height, so the new height is measuredWidth / ratio: width 1080
        // with ratio 1.5 gives 720.
        if (view != null) {

            // A zero ratio is skipped so the division below never divides by zero.
            if (ratio != 0) {

                view.post(new Runnable() {
                    @Override
                    public void run() {

                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        int measuredWidth = view.getMeasuredWidth();
                        // A measured width of 0 means the view has not been measured yet; the
                        // height is then left alone and nothing retries.
                        if (params != null && measuredWidth != 0) {
                            params.height = (int) (measuredWidth / ratio);
                            view.setLayoutParams(params);
                        }
                    }
                });
            }
        }

    }

    /**
     * 根据宽和宽高比设置视图的宽高
     *
     * @param view
     * @param width
     * @param ratio
     */
    public static void setViewSizeByRatio(final View view, final float width, final float ratio) {

        // Height is width / ratio truncated to int, so width 300 with ratio 0.75 gives 400. A zero
        // width or ratio does nothing, and a null view is handled by setViewSizeDelayed.
        if (width != 0 && ratio != 0) {

            UiUtils.setViewSizeDelayed(view, width, (int) (width / ratio));
        }

    }

    /**
     * Posts a width-only change with the exact int value, so layout constants can be passed; null
     * view or params leave it unchanged.
     */
    public static void setViewWidthDelayed(final View view, final int width) {
        if (view != null) {
            view.post(new Runnable() {

                @Override
                public void run() {

                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        params.width = width;
                        view.setLayoutParams(params);
                    }
                }

            });
        }
    }

    /**
     * Posts a height-only change with the exact int value, reading the layout params when the task
     * runs.
     */
    public static void setViewHeightDelayedDirect(final View view, final int height) {
        if (view != null) {
            view.post(new Runnable() {

                @Override
                public void run() {

                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        params.height = height;
                        view.setLayoutParams(params);
                    }
                }

            });
        }
    }

    /**
     * Immediate height-only change; does nothing without a view or layout params.
     */
    public static void setViewHeight(final View view, final int height) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.height = height;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Posted form of setViewHeight, so the params seen are those present when the queue reaches
     * the task.
     */
    public static void setViewHeightDelayed(final View view, final int height) {
        if (view != null) {
            view.post(new Runnable() {

                @Override
                public void run() {
                    setViewHeight(view, height);
                }

            });
        }
    }


    /**
     * 设置当前视图所有上层布局均不拦截触摸事件
     *
     * @param view
     */
    public static void disallowInterceptAll(View view) {

        // Walks from the direct parent up to the root and asks each one not to intercept touches.
        // A null view throws inside the try and is only logged.
        try {

            ViewParent current = view.getParent();

            do {

                if (current != null) {

                    current.requestDisallowInterceptTouchEvent(true);

                    current = current.getParent();
                }

            } while (current != null);

        } catch (Exception ex) {

            ex.printStackTrace();

            Log.i(TAG, "设置当前视图所有上层布局均不拦截触摸事件。");
        }
    }

    /**
     * 挪动列表中项目的位置
     *
     * @param list
     * @param fromIndex 项目原来的位置。
     * @param toIndex   项目挪至的位置。
     * @return 目标列表。
     */
    public static <T> List<T> moveListItem(List<T> list, int fromIndex, int toIndex) {

        // Removes first, so toIndex counts positions in the shortened list: [a,b,c,d] moved from 0
        // to 2 becomes [b,c,a,d]. Index or unsupported-operation errors are swallowed and the same
        // list instance is returned.
        try {

            T t = list.remove(fromIndex);

            //先移除，再插入。
            list.add(toIndex, t);

        } catch (Exception ex) {
        }

        return list;
    }

    /**
     * 软键盘模式不是隐藏且存在焦点视图时，隐藏软键盘。
     *
     * @param context
     */
    public static void hideKeyboard(Activity context) {

        // The whole softInputMode value is compared, so a mode that also carries adjust bits is
        // unequal to the hidden state and the hide still runs.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();

        if (params.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {

            // Hiding needs a window token, taken here from the focused view; with no focus nothing
            // is hidden.
            View current = context.getCurrentFocus();

            if (current != null) {

                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(current.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }

    }

    /**
     * 按窗口的DecorView隐藏软键盘。
     *
     * @param activity
     */
    public static void hideSoftInputFromDecorView(Activity activity) {
        // peekDecorView does not create the decor view, so before the window content exists this
        // returns null and the method does nothing.
        View decorView = activity.getWindow().peekDecorView();

        if (decorView != null && decorView.getWindowToken() != null) {

            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                // Flag 0 asks for the keyboard to be hidden without the HIDE_NOT_ALWAYS
                // restriction used by hideKeyboard.
                inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    /**
     * 删除视图父节点
     */
    public static void removeFromParent(View view) {

        // A null view, a view without a parent, or a parent that is not a ViewGroup leaves
        // everything as it was.
        if (view == null) return;

        ViewParent parent = view.getParent();

        if (parent instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(view);
        }

    }

    /**
     * 扩大点击区域
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        // Each value grows the hit rectangle outward in pixels, in the parent's coordinates: a hit
        // rect of (10,10,50,50) with 20 on every side becomes (-10,-10,70,70). The view is also
        // enabled as a side effect.
        if (view != null && view.getParent() != null) {
            ((View) view.getParent()).post(new Runnable() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                public void run() {
                    Rect bounds = new Rect();
                    view.setEnabled(true);
                    view.getHitRect(bounds);
                    bounds.top -= top;
                    bounds.bottom += bottom;
                    bounds.left -= left;
                    bounds.right += right;

                    // A parent holds a single touch delegate, so expanding a second child of the
                    // same parent replaces the first child's delegate.
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                    // The parent is read again when the task runs; if the view was detached
                    // meanwhile, getParent is null, isInstance is false and nothing is set.
                    if (View.class.isInstance(view.getParent())) {
                        ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });
        }
    }

    /**
     * 重置扩大后的点击区域
     */
    public static void resetTouchArea(final View view) {
        // Replaces the parent's delegate with one whose bounds are empty, so no touch falls inside
        // it and nothing is forwarded to the view. Any delegate set for another child of that
        // parent is replaced too.
        if (view != null && view.getParent() != null) {
            ((View) view.getParent()).post(new Runnable() {
                public void run() {
                    Rect bounds = new Rect();
                    bounds.setEmpty();
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                    if (View.class.isInstance(view.getParent())) {
                        ((View) view.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });
        }
    }

    /**
     * 获取文字的Bounds
     *
     * @param paint
     * @param text
     * @return
     */
    public static Rect getTextBounds(Paint paint, String text) {
        // The bounds are the tight glyph box measured from the baseline origin, so top is usually
        // negative. A null text throws.
        Rect bounds = new Rect();

        paint.getTextBounds(text, 0, text.length(), bounds);

        return bounds;
    }

    /**
     * 获取文字的高度
     *
     * @return
     */
    public static float getTextHeight(Paint paint) {
        // Ascent is negative, so bottom minus ascent adds both parts: ascent -28 and bottom 8 give
        // 36. Leading is not included.
        Paint.FontMetrics fm = paint.getFontMetrics();

        return fm.bottom - fm.ascent;
    }

    /**
     * Adding 0.5 before truncating rounds positive results to nearest: 10 dp at density 2.625 is
     * 26.25, becomes 26.75 and truncates to 26. A null context treats density as 1.
     */
    public static int dipToPixels(final Context context, final float dip) {
        if (context == null) {
            return (int) dip;
        }

        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());

        return (int) (pixels + 0.5);
    }

    /**
     * Pixels divided by density, rounded the same way: 100 px at density 2.625 is 38.1, giving 38.
     */
    public static int pixelsToDip(final Context context, final float px) {
        if (context == null) {
            return (int) px;
        }

        final float density = context.getResources().getDisplayMetrics().density;

        return (int) ((px / density) + 0.5f);
    }

    /**
     * applyDimension with the sp unit scales by the display's scaledDensity, which also reflects
     * the user's font scale.
     */
    public static int spToPixels(final Context context, final float sp) {
        if (context == null) {
            return (int) sp;
        }

        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());

        return (int) (pixels + 0.5);
    }

    /**
     * Divides by scaledDensity, so a pixel value in gives sp out, rounded half up: 45 at
     * scaledDensity 3 is 15, plus 0.5 truncates to 15. The int result drops any fractional sp,
     * which autoSizeText relies on when passing sizes to setTextSize.
     */
    public static int scaledDensityToPixels(final Context context, final float sp) {
        if (context == null) {
            return (int) sp;
        }

        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) ((sp / scaledDensity) + 0.5f);
    }

    /**
     * 根据main与follow值选取色彩
     *
     * @param main   首色彩
     * @param follow 次色彩
     * @param value  对应色彩的依据数值
     * @return
     */
    public static int pickColorByRange(Context context, double value, @androidx.annotation.AttrRes int main,
                                       @androidx.annotation.AttrRes int follow, int drawId) {
        // Resolves the two theme attributes to colors, with dark gray for any that are missing.
        // drawId is passed through unchanged as the third, empty-value color.
        int[] colors = UiUtils.getThemeColors(context, new int[]{main, follow});

        return pickColorFromArray(context, value, new int[]{
                colors[0], colors[1], drawId
        });
    }

    /**
     * 根据main与follow值选取色彩
     *
     * @param colors 首色彩、次色彩和用于空时的色彩。
     * @param value  对应色彩的依据数值
     * @return
     */
    public static int pickColorFromArray(Context context, double value, int[] colors) {
        // Only the first three entries are read; any extra ones are ignored.
        if (colors == null || colors.length < 3) {
            throw new IllegalArgumentException("colors.length must >= 3");
        }

        int main = colors[0];
        int follow = colors[1];
        int drawId = colors[2];

        // Which value counts as empty or positive is decided by NumberFormatUtil and PreciseMath.
        // A value that is neither empty nor positive, such as zero or a negative, gets the follow
        // color.
        if (NumberFormatUtil.isEmptyValue(value)) {
            return drawId;

        } else {

            if (PreciseMath.isPositive(value)) {

                return main;
            }
        }

        return follow;
    }

    /**
     * 根据Alpha(基值为255)的百分比转换为颜色。
     *
     * @return
     */
    public static int withAlpha(float alpha, final int color) {
        // The fraction maps to 0..255 with truncation and clamping: 0.5 gives 127, 1.5 gives 255,
        // -0.2 gives 0. The RGB part of the input is kept and its own alpha is discarded.
        int colorAlpha = Math.min(255, Math.max(0, (int) (255 * alpha)));

        int baseColor = 0x00ffffff & color;

        // The alpha sits in bits 24..31 and the RGB in bits 0..23, so adding them is the same as
        // OR. Alpha 255 yields a negative int, which is the normal form of an opaque ARGB color.
        return (colorAlpha << 24) + baseColor;

    }

    /**
     * Measures the whole text as one line plus horizontal padding against the measured width. Line
     * wrapping is not considered, and before measurement the width is 0, so any text wider than 0
     * counts as overflowing.
     */
    public static boolean isTextOverflowing(TextView view) {
        String text = view.getText().toString();
        int width = view.getMeasuredWidth();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();

        float textWidth = view.getPaint().measureText(text) + paddingLeft + paddingRight;

        return textWidth > width;
    }

    /**
     * 根据宽高自动调整字体。
     *
     * @param view 需要调整字体的视图
     */
    public static void autoFitText(TextView view, final float maxSp) {

        // maxSp becomes both the starting size and the growth cap. The floor is 10 sp and growth
        // needs more than 6 characters, both set through autoSizeTextWithMax.
        autoSizeTextWithMax(view, maxSp, 6);
    }

    /**
     * 在视图布局后根据宽高自动调整字体。
     * related:{@link #postAutoSizeText(TextView, float, float, int)}
     *
     * @param view    需要调整字体的视图
     * @param startSp 初始字体大小，大于0时先设置，并作为放大时的上限。
     */
    public static void autoSizeTextWithMax(TextView view, float startSp, final int minGrowLength) {

        // Fixes the shrink floor at 10 sp and defers the work until the view has been posted, when
        // a measured width is more likely.
        postAutoSizeText(view, startSp, 10, minGrowLength);
    }

    /**
     * 根据宽高自动调整字体。
     *
     * @param view          需要调整字体的视图
     * @param startSp       初始字体大小，大于0时先设置，并作为放大时的上限；不大于0时不放大。
     * @param floorSp       缩小时的字体下限（sp）。
     * @param minGrowLength 文字长度超过此值时才逐步放大，否则直接使用startSp。
     */
    public static void autoSizeText(TextView view, float startSp, final float floorSp, final int minGrowLength) {
        // Sizes are in pixels internally. floorSp is the shrink floor in sp, and startSp is the
        // starting size and growth cap in sp. Each value given to setTextSize is pixels divided by
        // scaledDensity, so it is in sp. Example: 48 px at scaledDensity 3 becomes 16 sp.
        if (view == null || TextUtils.isEmpty(view.getText().toString())) {
            // Empty or null text is left alone, so no size is changed.
            return;
        }

        // setTextSize(float) takes sp, while getTextSize below returns pixels. From here on every
        // comparison is in pixels.
        if (startSp > 0) {
            //原始大小(尽量调大),因为需要放大缩小的原因。
            view.setTextSize(startSp);
        }

        Context context = view.getContext();
        String text = view.getText().toString();
        float maxWidth = view.getMeasuredWidth();
        float padding = view.getPaddingLeft() + view.getPaddingRight();

        float textSize = view.getTextSize();
        // A copy of the view's paint is measured, so trial sizes never touch the paint the view
        // draws with.
        TextPaint textPaint = new TextPaint(view.getPaint());
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        // Shrink floor in pixels. Example: floorSp 10 at scaledDensity 3 gives 30 px. Further
        // down, this variable is reused as the final pixel size.
        float floorPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, floorSp, context.getResources().getDisplayMetrics());
        // called before the view is drawn
        if (maxWidth == 0 || textWidth == 0) {
            // With a zero width the view was not measured; if startSp was positive it has already
            // been applied before this early return.
            Log.d(TAG, "不设置缩放字体，跳过");
            return;
        }

        //需要缩小
        if (textWidth + padding >= maxWidth) {
            // Each pass shrinks by 2 px and measures again until text plus padding is narrower
            // than the view or the floor is reached.
            while ((textWidth + padding) >= maxWidth) {

                textSize -= 2;
                textPaint.setTextSize(textSize);
                textWidth = textPaint.measureText(text);

                // At or below the floor the text is forced onto one ellipsized line at the floor
                // size: floor 30 px at scaledDensity 3 is set as 10 sp.
                if (textSize <= floorPx) {
                    view.setSingleLine(true);
                    view.setEllipsize(TextUtils.TruncateAt.END);

                    view.setTextSize(scaledDensityToPixels(context, floorPx));

                    break;
                }
            }

            // Only reached with a size above the floor when the loop ended because the text fits.
            // Rounding to whole sp can land slightly above the fitting size: 44 px at
            // scaledDensity 3 is 14.67 sp, rounded to 15 sp, or 45 px.
            if (textSize > floorPx) {

                view.setTextSize(scaledDensityToPixels(context, textSize));
            }

        } else {

            // Without a positive startSp, text that already fits keeps its current size.
            if (!(startSp > 0)) {
                return;
            }

            // Growth only happens when startSp > 0. The cap is startSp in pixels. Text no longer
            // than minGrowLength characters goes straight to the cap.
            float capPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, startSp, context.getResources().getDisplayMetrics());

            // Text of minGrowLength characters or fewer skips measuring and goes straight to the
            // cap.
            if (text.length() > minGrowLength) {
                // 增大字体，直到其上限。
                while ((textWidth + padding) < maxWidth && textSize < capPx) {
                    // Grows by 2 px while the text still fits and the size is below the cap.
                    // Because startSp was applied above, textSize starts at the size set from
                    // startSp, which matches capPx, so this loop normally does not run.
                    textSize += 2;
                    textPaint.setTextSize(textSize);
                    textWidth = textPaint.measureText(text);
                }

                //回退
                textSize -= 2;

                //回退后不小于下限时才采用。
                if (!(textSize <= floorPx)) {
                    // floorPx now holds the chosen pixel size. If the stepped-back size is at or
                    // below the floor, the floor itself is used.
                    floorPx = textSize;
                }

            } else {

                floorPx = capPx;
            }

            // The chosen pixel size goes through the same whole-sp rounding as the shrink branch.
            view.setTextSize(scaledDensityToPixels(context, floorPx));
        }
    }

    public static void autoFitTextDefault(TextView view) {

        // A start size of 0 means shrink only: text that fits keeps its size, and text that
        // doesn't shrinks toward a 10 sp floor.
        autoSizeText(view, 0, 10, 6);
    }

    /**
     * 相关{@link #autoFitTextDefault(TextView)}
     *
     * @param view
     */
    public static void postAutoFitText(final TextView view) {
        // Empty text is rejected before posting, and autoSizeText checks it again when the task
        // runs.
        if (view != null) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                return;
            }

            view.post(new Runnable() {
                @Override
                public void run() {
                    autoFitTextDefault(view);
                }
            });
        }
    }

    /**
     * 相关{@link #autoSizeText(TextView, float, float, int)}
     *
     * @param view
     */
    public static void postAutoSizeText(final TextView view, final float startSp, final float floorSp, final int minGrowLength) {
        // Posting lets autoSizeText read the view's measured width after the pending layout rather
        // than now.
        if (view != null) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                return;
            }

            view.post(new Runnable() {
                @Override
                public void run() {
                    autoSizeText(view, startSp, floorSp, minGrowLength);
                }
            });
        }
    }

    /**
     * 更新文字大小
     *
     * @param view
     */
    public static void autoFitTextNow(TextView view) {
        // Runs at once when the view already has a width; otherwise it defers a single attempt
        // through the view's queue.
        if (view != null) {
            if (TextUtils.isEmpty(view.getText().toString()))
                return;

            if (view.getMeasuredWidth() > 0) {
                autoFitTextDefault(view);

            } else {
                postAutoFitText(view);
            }
        }

    }

    /**
     * Copies the decor view's drawing cache into a new bitmap before the cache is destroyed, so
     * the returned bitmap stays usable afterwards.
     */
    public static Bitmap captureScreenshot(final Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);

        Bitmap shot = Bitmap.createBitmap(view.getDrawingCache());

        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return shot;
    }

    public static String getStringById(final Context context, final int id) {
        if (context == null) {
            // A null context gives null rather than a string.
            return null;
        }
        return context.getResources().getString(id);
    }

    /**
     * 按资源标识数组获取字符串内容列表。
     *
     * @param context
     * @param resIds
     * @return
     */
    public static String[] getStrings(final Context context, final int[] resIds) {
        // Keeps the output aligned with the input: an id of 0 gives an empty string at that index,
        // so [id, 0] gives [its text, ""].
        if (context == null || resIds == null) {
            return null;
        }

        String[] strings = new String[resIds.length];

        for (int i = 0; i < resIds.length; i++) {

            if (resIds[i] == 0) {
                strings[i] = "";

            } else {

                strings[i] = context.getResources().getString(resIds[i]);

            }
        }

        return strings;
    }

    /**
     * getDimension returns pixels as a float; a null context gives 0.
     */
    public static float getDimension(final Context context, final int id) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimension(id);
    }

    /**
     * The first call needs an Activity, because the context is cast to read the display. Every
     * later call returns the cached static value, whatever context is passed.
     */
    public static float getDensity(final Context context) {

        if (density == 0.0) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

            display.getMetrics(outMetrics);

            density = outMetrics.density;
        }

        return density;
    }

    /**
     * Zero means not cached yet. The field is public, so any assignment changes what getDensity
     * returns.
     */
    public static float density;

    public static DisplayMetrics getDisplayMetrics(final Context context) {
        // A null context falls back to the system resources, whose metrics describe the display
        // but not the app's configuration.
        Resources resources = (context == null) ? Resources.getSystem() : context.getResources();

        return resources.getDisplayMetrics();
    }

    public static ColorStateList getColorStateList(final Context context, final int id) {
        // From API 23 the theme-aware overload resolves theme attributes inside the color state
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColorStateList(id, context.getTheme());
        }

        return context.getResources().getColorStateList(id);
    }

    public static Drawable getDrawable(final Context context, final int id) {
        if (context == null) {
            return null;
        }

        // Returns null for a null context; otherwise the drawable is loaded without a theme.
        return context.getResources().getDrawable(id);
    }

    public static int getColor(final Context context, final int id) {
        if (context == null) {
            // Black is the fallback for a null context.
            return Color.BLACK;
        }
        return context.getResources().getColor(id);
    }

    public static boolean isKitKat() {

        // True only for the KitKat range, below Lollipop. The other checks below are open-ended
        // lower bounds.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isLollipop() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isKitKatOrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isMarshmallow() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNougat() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isNougatMr1OrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isOreo() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isROrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 计算屏幕宽高比分别与0.462、0.5625的差值。
     *
     * @param context
     * @return
     */
    public static Pair<Float, Float> getAspectRatioDeviations(Context context) {
        // The ratio is width over height: 1080 x 1920 gives 0.5625, so the result pair is (0.1005,
        // 0).
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float ratio = dm.widthPixels * 1.0f / dm.heightPixels;

        float tallDiff = Math.abs(0.462f - ratio);
        float standardDiff = Math.abs(0.5625f - ratio);

        return new Pair<>(tallDiff, standardDiff);
    }

    /**
     * 当前是否有已连接的网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns on the first connected entry, logging each entry checked until then. With no
        // manager or no entries the answer is false.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            NetworkInfo[] infos = manager.getAllNetworkInfo();

            if (infos != null && infos.length > 0) {
                for (NetworkInfo info : infos) {
                    Log.d("网络管理", String.format("网络状态[%s]，类型[%s]", info.getState().toString(), info.getTypeName()));

                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void addKeyboardListener(final View view, final LayoutCallback<Integer> callback) {

        // The navigation bar height is read once, when the listener is registered, and is not
        // updated on later layouts.
        final int navBarHeight = getNavigationBarHeight(view.getContext());

        ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                view.getWindowVisibleDisplayFrame(r);

                int screenHeight = view.getRootView().getHeight();

                // The covered part below the visible frame is the keyboard plus any navigation
                // bar: a 126 px bar under an 800 px keyboard gives 926.
                int heightDifference = screenHeight - r.bottom;

                /**
                 * 判定逻辑：
                 * 1.键盘显示，可获取到键盘高度。
                 * 2.键盘隐藏，需要区分导航栏。当隐藏时差为导航栏高度时视为键盘处于隐藏状态。
                 */
                if (heightDifference == navBarHeight && !navigationBarShown) {// 此时输入法收起

                    // A gap equal to exactly the bar height while the flag is off is taken as
                    // keyboard hidden with the bar showing; the flag turns on and the reported
                    // height becomes 0.
                    navigationBarShown = true;

                } else if (navigationBarShown && heightDifference == 0) {

                    // A zero gap while the flag is on means no bar at the bottom, so the flag
                    // turns off and later gaps are reported in full.
                    navigationBarShown = false;

                }

                /**
                 * 减去导航栏,只获取键盘高度
                 */
                int finalHeight = heightDifference - (navigationBarShown ? navBarHeight : 0);

                if (callback != null) {

                    // Reports the keyboard height and the visible frame top on every global
                    // layout, including repeats with the same values.
                    callback.onLayoutChanged(finalHeight, r.top, "success");
                }

            }
        };

        ViewTreeObserver vto = view.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(keyboardLayoutListener);

        // The listener is stored as the view's tag, replacing any tag already set, so the caller
        // can read it back to remove it from the tree observer.
        view.setTag(keyboardLayoutListener);
    }

    /**
     * 自适应键盘所遮盖
     *
     * @param view        需要滚动的视图
     * @param contentView 内容布局
     */
    public static void adjustScrollForKeyboard(final View view, final View contentView) {

        // The listener is added for good and runs on every global layout of the tree.
        ViewTreeObserver vto = view.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();

                view.getWindowVisibleDisplayFrame(r);

                int screenHeight = view.getRootView().getHeight();

                int heightDifference = screenHeight - r.bottom;

                // A gap over 200 px is treated as keyboard shown; anything smaller scrolls back to
                // the top.
                if (heightDifference > 200) {
                    // 减去视图与内容布局的高度差及导航栏
                    int offset = heightDifference - (view.getHeight() - contentView.getHeight())
                            - getNavigationBarHeightIfShown(view.getContext());
                    if (offset > 0) {
                        view.scrollTo(0, offset);
                    }

                } else {
                    view.scrollTo(0, 0);
                }
            }
        });

    }

    /**
     * Starts true and is shared by every listener from addKeyboardListener, which both reads and
     * flips it; being public, other code can change it too.
     */
    public static boolean navigationBarShown = true;

    /**
     * 获取导航栏的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Only the presence of the config_showNavigationBar resource id is checked here; its value
        // is not read, unlike getNavigationBarHeightIfShown.
        int result = 0;

        Resources resources = context.getResources();

        int resId = resources.getIdentifier("config_showNavigationBar", "bool", "android");

        if (resId != 0) {
            int rid = resources.getIdentifier("navigation_bar_height", "dimen", "android");

            result = resources.getDimensionPixelSize(rid);
        }

        return result;
    }

    /**
     * 导航栏显示时获取其高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeightIfShown(Context context) {
        // Returns the bar height only when the dimension exists and hasNavigationBar says a bar is
        // present; otherwise 0.
        int result = 0;

        Resources resources = context.getResources();

        int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resId > 0 && hasNavigationBar(context)) {

            result = resources.getDimensionPixelSize(resId);
        }

        return result;
    }

    /**
     * 是否有navigationBar
     *
     * @param context
     * @return
     */
    public static boolean hasNavigationBar(Context context) {
        // Starts from the platform's config_showNavigationBar boolean, then lets a system property
        // override it.
        Resources res = context.getResources();

        String deviceSign = "config_showNavigationBar";

        int resId = res.getIdentifier(deviceSign, "bool", "android");

        boolean hasNavigation = false;

        if (resId > 0) {
            hasNavigation = res.getBoolean(resId);
        }

        try {
            @SuppressWarnings("rawtypes")
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");

            @SuppressWarnings("unchecked")
            Method m = systemPropertiesClass.getMethod("get", String.class);

            // The property is read through reflection on the static get method, so the receiver
            // passed to invoke is ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            //判断是否隐藏了底部虚拟操作按键
            if ("1".equals(navBarOverride)) {
                return false;

            } else if ("0".equals(navBarOverride)) {
                return true;
            }

        } catch (Exception e) {

            Log.w(TAG, e);
        }

        return hasNavigation;
    }

    /**
     * 自定义Popwindow
     *
     * @param context
     * @param contentView         内容布局
     * @param outsideTapDismissed 其外点击时是否关闭
     * @param onDismissCb         关闭时的回调方法
     * @return 设置好的PopupWindow
     */
    public static PopupWindow createPopupWindow(final Activity context,
                                                View contentView,
                                                boolean outsideTapDismissed,
                                                final PopupWindow.OnDismissListener onDismissCb) {

        // Full width and content height; the caller still positions and shows it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // An empty drawable gives the window a background without painting anything.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Focusable lets the popup take key events, such as back, while shown.
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(outsideTapDismissed);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // dismiss is called again from inside the dismiss callback before the caller's
                // listener, which runs only when one was supplied.
                popupWindow.dismiss();

                if (onDismissCb != null) {

                    onDismissCb.onDismiss();
                }
            }
        });


        return popupWindow;
    }

    /**
     * 将图片按屏幕宽度等比缩放，并按视图高度居中裁剪后设为视图背景
     */
    public static void setBlurredBackground(final Activity activity, final View view, int drawableId) {
        final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A resource that can't be decoded returns without touching the view.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);

        if (bitmap == null) {
            return;
        }

        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        //按比例算出原图大小缩放至指定screenWidth大小后的高度;
        int scaleHeight = Math.round(sourceHeight * screenWidth * 1.0f / sourceWidth);

        //将bitmap缩放至按比例算出的大小，用于加快裁剪速度;
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, screenWidth, scaleHeight, false);

        // The crop waits for a pre-draw pass so the view's measured height is known; the listener
        // is never removed, so it runs before every draw.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // After the first crop the scaled bitmap is recycled, so later passes return at
                // once and the background stays as set.
                if (scaled.isRecycled()) {
                    return true;
                }

                try {
                    //视图的当前高度;
                    int currViewHeight = view.getMeasuredHeight();
                    //重新计算裁剪起始位置;
                    int cutStartRaw = (scaled.getHeight() - currViewHeight) / 2;
                    //重新绘制裁剪矩形部分;
                    Bitmap cutBitmap = Bitmap.createBitmap(scaled, 0, cutStartRaw, scaled.getWidth(), scaled.getHeight() - cutStartRaw * 2);

                    // When the crop spans the whole image, createBitmap can return the source
                    // itself, so it is recycled only when a different bitmap came back.
                    if (!cutBitmap.equals(scaled)) {
                        scaled.recycle();
                        System.gc();
                    }

                    view.setBackground(new BitmapDrawable(activity.getResources(), cutBitmap));

                } catch (Exception ex) {

                    // A view taller than the image makes the start negative and createBitmap
                    // throw, so the uncropped scaled image is used instead.
                    view.setBackground(new BitmapDrawable(activity.getResources(), scaled));

                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    /**
     * 获取屏幕大小
     *
     * @param context
     * @return
     */
    public static Rect getScreenRect(Context context) {
        // Screen size comes from display metrics, with system resources used for a null context.
        DisplayMetrics dm = UiUtils.getDisplayMetrics(context);

        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 解析html文本。
     *
     * @param html 需要解析的内容（支持Html格式）
     * @return
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {

        // Uses the single-argument form, which applies the legacy HTML parsing mode.
        return Html.fromHtml(html);
    }

    public static String buildHtmlBody(String bodyHtml, int baseColor, int textColor, int borderColor) {
        String color = colorToHex(textColor);
        // The first %s receives the text color and the second the table header border color.
        String css = "<style>body {color:%s} table {border-collapse: collapse;} th{ border: 1px solid %s; }</style>";
        // The body tag inlines zero margin and padding plus the background and text colors; the
        // style block is written inside the body, after it.
        String bodyTag = String.format("<body  style=\"margin:0;padding:0;background:%s;color:%s\">", colorToHex(baseColor), color);
        StringBuilder html = new StringBuilder();
        html.append(bodyTag);
        html.append(String.format(css, color, colorToHex(borderColor)));//表格样式
        html.append(bodyHtml);
        html.append("</body>");

        return html.toString();
    }

    /**
     * Alpha is dropped and each channel is padded to two lowercase hex digits: red 10, green 200,
     * blue 5 give #0ac805.
     */
    public static String colorToHex(int color) {
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        if (red.length() == 1) {
            red = "0" + red;

        } else if (red.length() == 0) {
            red = "00";
        }

        if (green.length() == 1) {
            green = "0" + green;

        } else if (green.length() == 0) {
            green = "00";
        }

        if (blue.length() == 1) {
            blue = "0" + blue;

        } else if (blue.length() == 0) {
            blue = "00";
        }

        return "#" + red + green + blue;
    }


    public static Drawable getThemeDrawable(Context context, int attr) {

        // Returns null when no drawable entry comes back; the entry itself is null when the theme
        // does not set the attribute.
        Drawable[] info = getThemeDrawables(context, new int[]{attr});

        if (info != null && info.length > 0) {

            return info[0];
        }

        return null;
    }

    public static int getThemeColor(Context context, int attr) {
        // Missing attributes resolve to dark gray through getThemeColors.
        int[] colors = getThemeColors(context, new int[]{attr});
        return colors[0];
    }

    public static int[] getThemeColors(Context context, int[] colors) {
        if (context == null) {
            // Without a context every requested slot is dark gray; a null or empty request still
            // yields a one-element array.
            if (colors == null || colors.length == 0) {
                return new int[]{Color.DKGRAY};
            }
            int[] colorsInt = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                colorsInt[i] = Color.DKGRAY;
            }
            return colorsInt;
        }

        TypedArray a = context.obtainStyledAttributes(colors);

        int[] colorsInt = new int[colors.length];

        for (int i = 0; i < colors.length; i++) {
            // Dark gray is the default for any attribute the theme does not define.
            colorsInt[i] = a.getColor(i, Color.DKGRAY);
        }

        // The TypedArray is recycled only after all values are copied out, since a recycled array
        // must not be read.
        a.recycle();

        return colorsInt;
    }

    public static void deleteNotificationChannel(final Context context, int id) {

        try {

            // An id of -1 means there is nothing to delete, and channels exist only from Oreo on.
            if (id != -1 && UiUtils.isOreo()) {

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The channel id is the package name with the number appended: package p and id 3
                // give p3.
                final String channelId = String.format("%s%s", context.getPackageName(), id);

                mNotificationManager.deleteNotificationChannel(channelId);

            }

        } catch (Exception ex) {

            // Failures, including a missing notification service, are only printed.
            ex.printStackTrace();
        }
    }

    public static Drawable[] getThemeDrawables(Context context, int[] attributes) {

        // A null request returns null rather than an empty array.
        if (attributes == null) {
            return null;
        }

        TypedArray a = context.obtainStyledAttributes(attributes);

        int length = attributes.length;
        Drawable[] drawables = new Drawable[length];

        for (int index = 0; index < length; index++) {
            // Each slot is null when the theme leaves that attribute unset.
            drawables[index] = a.getDrawable(index);
        }

        a.recycle();

        return drawables;
    }


    public static boolean isKeyguardLocked(final Context context) {

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        boolean is = false;

        if (keyguardManager != null) {

            is = keyguardManager.inKeyguardRestrictedInputMode();
        }

        return is;
    }

    public static int getResourceIdFromAttr(Context context, int attrId) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{attrId});
        // Gives 0 when the attribute is not a resource reference.
        int resourceId = typedArray.getResourceId(0, 0);

        typedArray.recycle();

        return resourceId;
    }

    public static int[] getResourceIdsFromAttrs(Context context, int[] attrs) {

        try {

            // Any failure returns an empty array; entries that are not resource references become
            // -1.
            TypedArray typedArray = context.obtainStyledAttributes(attrs);

            int[] resourceIds = new int[typedArray.length()];

            for (int i = 0; i < resourceIds.length; i++) {

                resourceIds[i] = typedArray.getResourceId(i, -1);
            }

            typedArray.recycle();

            return resourceIds;

        } catch (Exception ex) {

        }

        return new int[0];
    }

    public static int[] getResourceIds(final Resources res, final int id) {

        try {

            // Reads an array resource; items that are not resource references become -1, and a
            // missing array gives an empty result.
            TypedArray typedArray = res.obtainTypedArray(id);

            int[] resourceIds = new int[typedArray.length()];

            for (int i = 0; i < resourceIds.length; i++) {

                resourceIds[i] = typedArray.getResourceId(i, -1);
            }

            typedArray.recycle();

            return resourceIds;

        } catch (Exception ex) {

            return new int[0];
        }
    }

    public static String[] getStringArray(final Resources res, final int id) {

        try {

            // Reads the string value of each item in an array resource; a failure gives an empty
            // array.
            TypedArray sta = res.obtainTypedArray(id);

            String[] strs = new String[sta.length()];

            for (int i = 0; i < sta.length(); i++) {

                strs[i] = sta.getString(i);
            }

            sta.recycle();

            return strs;

        } catch (Exception ex) {

            return new String[0];
        }
    }

    /**
     * 显示系统键盘
     *
     * @param view
     */
    public static void showSoftInput(final View view) {

        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            // SHOW_IMPLICIT marks the request as not explicitly asked for by the user; the view is
            // the one receiving input.
            inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * 将列表中的非空元素依次拼接，每个元素后追加分隔符。
     *
     * @param list
     * @param split 分隔符
     * @return
     */
    public static <T> String joinToString(final List<T> list, final String split) {

        // A separator follows every non-null item, including the last: [a, null, b] with "," gives
        // "a,b,". A null or empty list gives "".
        String copyStr = "";

        if (list != null && list.size() > 0) {

            for (T item : list) {

                if (item != null) {

                    copyStr += item.toString() + split;
                }
            }
        }

        return copyStr;
    }

    /**
     * 获取文件的uri
     */
    public static Uri getFileUri(Context context, File file, String applicationId) {

        // Delegates to DeviceUtil.toUri with the same context, file and application id.
        return DeviceUtil.toUri(context, file, applicationId);
    }

    public static <T> List<T> listOf(T... elements) {

        // The result is always a fresh, growable ArrayList, unlike the fixed-size view returned by
        // Arrays.asList. An untyped null argument arrives as a null array and gives an empty list.
        if (elements != null && elements.length > 0) {

            ArrayList<T> items = new ArrayList<T>(elements.length);

            items.addAll(Arrays.asList(elements));

            return items;
        }

        return new ArrayList<T>(0);
    }

    /**
     * 复制文本至剪贴板。
     *
     * @param plain 剪贴板中的文本。
     */
    public static void copyToClipboard(Context context, String plain) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (cm != null) {
            // The clip always carries the label "Label" alongside the plain text.
            ClipData clip = ClipData.newPlainText("Label", plain);

            cm.setPrimaryClip(clip);
        }

    }

    public static void hideSoftInput(final Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {

            if (context instanceof Activity) {
                // Hides through the decor view's window token, so a hidden keyboard stays hidden.
                hideSoftInputFromDecorView((Activity) context);

            } else {
                // Without an activity window this toggles instead of hiding, so the outcome
                // depends on whether the keyboard is currently shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 请求焦点，触摸模式下使用requestFocusFromTouch。
     *
     * @param view
     */
    public static void requestFocusCompat(View view) {
        // In touch mode plain requestFocus does not move focus to views that are only focusable in
        // non-touch mode, so the touch variant is used there.
        if (view.isInTouchMode()) {
            view.requestFocusFromTouch();

        } else {
            view.requestFocus();
        }
    }

    /**
     * 向上查找指定id的父布局。
     *
     * @param view
     * @param id
     * @return 找不到时返回null
     */
    public static View findParentById(View view, int id) {
        // Starts at the parent, so the view's own id is never matched, and stops at the first
        // parent that is not a ViewGroup. The nearest matching ancestor is returned.
        for (ViewParent parent = view.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            ViewGroup group = (ViewGroup) parent;

            if (group.getId() == id) {
                return group;
            }
        }

        return null;
    }


    public static <T> int indexOfItem(List<T> typedList, T item) {
        // Uses equals through List.indexOf; a null or empty list or a null item gives -1.
        if (typedList != null && !typedList.isEmpty() && item != null) {
            return typedList.indexOf(item);
        }

        return -1;
    }

    public static String makeKey(int position, String pagerId) {
        // Position follows the id after a pipe: makeKey(3, "p") gives "p|3", and a null id gives
        // "null|3".
        return pagerId + "|" + position;
    }


    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // Bottom is reached when the visible end meets the scroll range: extent 800 plus
            // offset 1200 against range 2000 gives true. Content shorter than the view also gives
            // true.
            int extent = recyclerView.computeVerticalScrollExtent();
            int offset = recyclerView.computeVerticalScrollOffset();
            int visibleEnd = extent + offset;
            int range = recyclerView.computeVerticalScrollRange();

            return visibleEnd >= range;
        }

        return false;
    }

    public static void enableLooperQueue(Handler looper) {
        try {
            Class<?> queueClass = Class.forName("android.os.MessageQueue");
            // Replaces the private mQueue field of the handler's looper with a newly built
            // MessageQueue.
            Field field = Looper.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            for (Constructor<?> constructor : queueClass.getDeclaredConstructors()) {
                constructor.setAccessible(true);
                Class<?>[] parameterTypes = constructor.getParameterTypes();
                for (Class<?> paramType : parameterTypes) {
                    // For each declared constructor with a boolean parameter, a queue is built
                    // with true and set into the field. break only leaves the parameter loop, so
                    // every such constructor is tried in turn and the last one wins.
                    if (paramType.getName().equalsIgnoreCase("boolean")) {
                        field.set(looper.getLooper(), constructor.newInstance(true));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIndeterminateDrawableCompat(Context context, ProgressBar pb, int res) {
        // A null context or bar, or a non-positive resource id, changes nothing.
        if (context == null || pb == null || res <= 0) {
            return;
        }

        Drawable drawable = context.getResources().getDrawable(res);

        // The new drawable takes the bounds of the current one, so it draws in the same area
        // without waiting for the next layout.
        Rect bounds = pb.getIndeterminateDrawable().getBounds();

        drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);

        pb.setIndeterminateDrawable(drawable);
    }

    public static void setLocale(Context context, Locale locale) {
        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        // Changes the configuration object held by these resources and reapplies it, which affects
        // strings resolved through this Resources instance from then on.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * An instance method, unlike the rest, so a UiUtils object is needed. Without root insets, for
     * example before the decor view is attached, it reports no cutout.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean hasCutout(Window window){
        WindowInsets insets = window.getDecorView().getRootWindowInsets();

        if(insets == null){
            return false;
        }

        DisplayCutout displayCutout = insets.getDisplayCutout();

        if (displayCutout == null || displayCutout.getBoundingRects() == null)
            return false;

        return true;

    }

    /**
     * The top safe inset is in pixels; no insets or no cutout gives 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public int getCutoutTop(Window window){
        WindowInsets insets = window.getDecorView().getRootWindowInsets();

        if(insets == null){
            return 0;
        }

        DisplayCutout displayCutout = insets.getDisplayCutout();

        if (displayCutout == null || displayCutout.getBoundingRects() == null)
            return 0;

        return displayCutout.getSafeInsetTop();

    }
}
