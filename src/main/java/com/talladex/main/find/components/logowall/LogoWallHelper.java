/*
 * Static helpers for logo wall views: alpha and background fade-ins, a scale-and-rotate shake,
 * Fresco icon setup with fit-center scaling, and text sizing by screen width and Chinese content,
 * plus URL and app-label checks. setAdaptiveText uses containsChinese to choose between one fixed
 * size for text without Chinese characters and smaller sizes for longer Chinese labels. The
 * private constructor blocks instantiation.
 */
package com.talladex.main.find.components.logowall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.util.DisplayUtils;
import com.talladex.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogoWallHelper {
    private static final String TAG = "b";

    /** 中屏 */
    private static final int MEDIUM_SCREEN_WIDTH = 700;
    /** 大屏 */
    private static final int LARGE_SCREEN_WIDTH = 1000;

    /**
     * Keyframe values for shake: scale factors and a rotation angle in degrees.
     */
    private static float SCALE_SMALL = 0.9f;
    private static float SCALE_LARGE = 1.1f;
    private static float SHAKE_ANGLE = 3.0f;
    private static long SHAKE_DURATION = 500;

    private LogoWallHelper() {
    }

/* 渐入效果 */
    public static void fadeIn(final View view) {
        // Alpha runs from 0 to 1 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.clearAnimation();
            }
        });
    }

    /* 背景渐显效果 */
    public static void fadeInBackground(final View view) {
        // 0 to 255 is the alpha range that Drawable.setAlpha takes, over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // Needs a background drawable on the view; a null background throws
                // NullPointerException on the first update.
                view.getBackground().setAlpha(currentValue);
            }
        });
    }

    /* 返回是否是非http的网址 */
    public static boolean isNonHttpUrl(String url) {
        // url must be non-null; the schemes are matched anywhere in the string, not only at the
        // start, and case is ignored.
        final String lowerCaseUrl = url.toLowerCase();
        return lowerCaseUrl.contains("http://") == false && lowerCaseUrl.contains("https://") == false;
    }

/* 根据中英文自适应textView文字大小 */
    public static void setAdaptiveText(Context context, TextView textView, String text) {
        // Dimensions are read on each call; the text is set in pixels, so no further scaling is
        // applied.
        int size_15 = context.getResources().getDimensionPixelSize(R.dimen.text_size_15);
        int size_11 = context.getResources().getDimensionPixelSize(R.dimen.text_size_11);
        int size_9 = context.getResources().getDimensionPixelSize(R.dimen.text_size_9);
        int size_8 = context.getResources().getDimensionPixelSize(R.dimen.text_size_8);
        // Null or empty text shows "--" and leaves the text size unchanged.
        if (!TextUtils.isEmpty(text)) {
            // Lengths below are counted after trimming.
            text = text.trim();
            if (containsChinese(text)) {
                // On large screens, Chinese text up to 6 characters keeps its current size, and
                // longer text drops to size_11.
                if (DisplayUtils.getScreenWidth() > LARGE_SCREEN_WIDTH) {
                    if (text.length() > 6) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_11);
                    }
                } else if (DisplayUtils.getScreenWidth() > MEDIUM_SCREEN_WIDTH) {
                    // On a medium screen, 8 characters give size_9, 6 give size_11 and 5 keep the
                    // current size.
                    if (text.length() > 7) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_9);
                    } else if (text.length() > 5) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_11);
                    }
                } else {
                    // On small screens, more than 6 characters give size_8 and 5 or 6 give
                    // size_11.
                    if (text.length() > 6) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_8);
                    } else if (text.length() > 4) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_11);
                    }
                }
            } else {
                // Text without Chinese characters always gets size_15, whatever the screen width
                // or length.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size_15);
            }
            textView.setText(text);
        } else {
            textView.setText("--");
        }
    }

    public static CharSequence getAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(context.getPackageName(), 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package lookup fails.
            return null;
        }
    }

/* 返回该字符串中是否含有中文 */
    public static boolean containsChinese(String str) {
        // The range U+4E00 to U+9FA5; one matching character anywhere is enough, and the pattern
        // is compiled on each call.
        String regEx = "[\u4e00-\u9fa5]";          //汉字unicode表
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        boolean flag = false;
        if (matcher.find()) {
            flag = true;
        }

        return flag;
    }

    /**
     * Replaces the view's hierarchy with a fit-center placeholder and sets no image controller.
     */
    public static void setPlaceholder(SimpleDraweeView iconView, int resId) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(iconView.getContext().getResources());

        builder.setPlaceholderImage(resId);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        iconView.setHierarchy(builder.build());
    }

    // 显示logo图标
    public static void loadImage(SimpleDraweeView iconView, int resId, String uri) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(iconView.getContext().getResources());

        builder.setPlaceholderImage(resId);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

        iconView.setHierarchy(builder.build());
        // With an empty or null uri, only the placeholder set above is shown.
        if (!TextUtils.isEmpty(uri)) {
            iconView.setController(Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .build());
        }
    }

    /* 抖动效果 */
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        // Scale goes 1, 0.9 at 25%, 1.1 from 50% to 75%, then back to 1; rotation switches between
        // -3 and 3 degrees every 10% and ends at 0.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1), Keyframe.ofFloat(0.25f, SCALE_SMALL), Keyframe.ofFloat(0.5f, SCALE_LARGE), Keyframe.ofFloat(0.75f, SCALE_LARGE), Keyframe.ofFloat(1, 1)),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1), Keyframe.ofFloat(0.25f, SCALE_SMALL), Keyframe.ofFloat(0.5f, SCALE_LARGE), Keyframe.ofFloat(0.75f, SCALE_LARGE), Keyframe.ofFloat(1, 1)),
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0), Keyframe.ofFloat(0.1f, -SHAKE_ANGLE), Keyframe.ofFloat(0.2f, SHAKE_ANGLE), Keyframe.ofFloat(0.3f, -SHAKE_ANGLE), Keyframe.ofFloat(0.4f, SHAKE_ANGLE), Keyframe.ofFloat(0.5f, -SHAKE_ANGLE), Keyframe.ofFloat(0.6f, SHAKE_ANGLE), Keyframe.ofFloat(0.7f, -SHAKE_ANGLE), Keyframe.ofFloat(0.8f, SHAKE_ANGLE), Keyframe.ofFloat(0.9f, -SHAKE_ANGLE), Keyframe.ofFloat(1, 0))
        );
        // At 500 ms, each rotation step lasts 50 ms.
        animator.setDuration(SHAKE_DURATION);
        animator.start();
    }
}
