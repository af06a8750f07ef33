/*
 * Static view helpers: fade and shake animations, a relative-URL check, text sizing by screen
 * width and Chinese content, app label lookup, and Fresco placeholder setup. The methods share no
 * state besides the class constants.
 */
package com.talladex.component.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.util.DisplayUtils;
import com.talladex.component.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtils {

	private final static String TAG = "c";

	// 屏幕宽度分档,用于自适应字号
	private static final int WIDTH_LARGE = 1000;
	/**
	 * Compared with DisplayUtils.getScreenWidth in setAdaptiveText. Widths above 1000 are large,
	 * those above 700 are medium, and anything else is small.
	 */
	private static final int WIDTH_MEDIUM = 700;

	/**
	 * Private so that the class serves only as a holder of static methods.
	 */
	private ViewUtils() {

	}

	/**
	 * 渐变动画
	 * @param view
	 */
	public static void fadeIn(final View view) {
		// Starts from alpha 0, so the view is fully transparent at the first frame, whatever its
		// alpha was before.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		animator.setDuration(300);
		animator.start();
		// Registered after start(), which still catches the end because the 300 ms run finishes on
		// later frames.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				view.clearAnimation();
			}
		});
	}

	/**
	 * 背景色渐变动画 需要注意:如果是ColorDrawable 则会改变Drawable的alpha 值
	 *
	 * @param view
	 */
	public static void fadeInBackground(final View view) {
		// Runs 0 to 255 over 300 ms; every value goes straight to the background drawable's alpha.
		ValueAnimator animator = ValueAnimator.ofInt(0, 0xff);
		animator.setDuration(300);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				// getBackground() must not be null, or every update throws.
				view.getBackground().setAlpha(value);
			}
		});
	}

	/*** 是否是相对地址 **/
	public static boolean isRelativeUrl(String url) {
		String url1 = url.toLowerCase();
		if (url1.contains("http://") || url1.contains("https://")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Text without Chinese is set to the 15 size. Chinese text shrinks by screen tier and length.
	 * Example: width 800 with 6 characters is over 5, so it gets the 11 size. Width 1080 with 6
	 * characters is not over 6, so the current size is kept. Empty or null text shows "--" and
	 * keeps the current size.
	 */
	public static void setAdaptiveText(Context context, TextView tv, String text) {
    	int largeTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_15);
    	int mediumTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_11);
    	int smallTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_9);
    	int smallestTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_8);
    	if (!TextUtils.isEmpty(text)) {
    		// Trimmed first, so surrounding spaces do not count toward the length limits, and the
    		// trimmed text is what gets shown.
    		text = text.trim();
    		// A single character in the range is enough to take the Chinese sizing path.
    		if (containsChinese(text)) {
    			if (DisplayUtils.getScreenWidth() > WIDTH_LARGE) {
					if (text.length() > 6) {
		    			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
		    		}
				} else if (DisplayUtils.getScreenWidth() > WIDTH_MEDIUM) {
					if (text.length() > 7) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
					} else if (text.length() > 5) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
					}
				} else {
					if (text.length() > 6) {
		    			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestTextSize);
		    		}  else if (text.length() > 4) {
		    			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
	    		}
	    		}
			} else {
	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
			}
    		tv.setText(text);
    	} else {
    		tv.setText("--");
    	}
    }
	
	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	public static CharSequence getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), 0);
			return ai.loadLabel(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	/**
	 * True when at least one character lies in U+4E00 to U+9FA5. The pattern is compiled again on
	 * each call.
	 */
	public static boolean containsChinese(String str) {
		final String pattern = "[\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	/** 设置图片控件的占位图  **/
	public static void setPlaceholderImage(SimpleDraweeView view, int drawableID ){
		// Builds a new hierarchy that replaces the view's current one. Both the placeholder and
		// the loaded image use FIT_CENTER.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getContext().getResources())
				.setPlaceholderImage(drawableID).setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
		view.setHierarchy(hierarchy);
	}

	/** 设置图片控件的占位图 并加载网络地址图片 **/
	public static void loadImage(SimpleDraweeView view, int drawableID ,String url){
		//设置占位图
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getContext().getResources())
				.setPlaceholderImage(drawableID).setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
		view.setHierarchy(hierarchy);
		//设置图片
		if (!TextUtils.isEmpty(url)){ //url存在则设置图片
			// An empty or null url leaves only the placeholder hierarchy set, with no
			// setController call.
			view.setController(Fresco.newDraweeControllerBuilder().setUri(url).build());
		}
	}

	/**
	 * Shake tuning: scale swings between 0.9 and 1.1, rotation between -3 and 3 degrees, over 500
	 * ms.
	 */
	private static float	SCALE_MIN		= 0.9f;
	private static float	SCALE_MAX		= 1.1f;
	private static float	SHAKE_ANGLE		= 3f;
	private static long		SHAKE_DURATION	= 500;


	public static void shakeView(View view) {
		if (view == null) {
			return;
		}
		// Over 500 ms the scale goes to 0.9 at 125 ms, reaches 1.1 at 250 ms, holds there until
		// 375 ms, and is back at 1 at the end.
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1.f),
				Keyframe.ofFloat(.25f, SCALE_MIN), Keyframe.ofFloat(.5f, SCALE_MAX), Keyframe.ofFloat(.75f, SCALE_MAX),
				Keyframe.ofFloat(1f, 1.f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1.f),
				Keyframe.ofFloat(.25f, SCALE_MIN), Keyframe.ofFloat(.5f, SCALE_MAX), Keyframe.ofFloat(.75f, SCALE_MAX),
				Keyframe.ofFloat(1f, 1.f));
		// The sign flips every tenth of the run, every 50 ms, for nine swings before coming back
		// to 0 degrees.
		PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(0.1f, -SHAKE_ANGLE), Keyframe.ofFloat(0.2f, SHAKE_ANGLE), Keyframe.ofFloat(0.3f, -SHAKE_ANGLE),
				Keyframe.ofFloat(0.4f, SHAKE_ANGLE), Keyframe.ofFloat(0.5f, -SHAKE_ANGLE), Keyframe.ofFloat(0.6f, SHAKE_ANGLE),
				Keyframe.ofFloat(0.7f, -SHAKE_ANGLE), Keyframe.ofFloat(0.8f, SHAKE_ANGLE), Keyframe.ofFloat(0.9f, -SHAKE_ANGLE),
				Keyframe.ofFloat(1f, 0f));

		// One animator drives scale and rotation together, so all three end at the same moment.
		ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate);
		scaleAnimation.setDuration(SHAKE_DURATION);
		scaleAnimation.start();
	}
}
