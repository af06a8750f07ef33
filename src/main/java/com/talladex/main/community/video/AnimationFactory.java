/*
 * Static helpers that build Android view animations with duration and start offset already set,
 * ready for a caller to start on a view. Translate and scale use a decelerating interpolator.
 * Scale and rotate pivot on the view's own center.
 */
package com.talladex.main.community.video;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    /**
     * The four-float TranslateAnimation constructor treats the deltas as absolute pixel offsets,
     * so 0 to 200 on X moves the view 200 px to the right of its laid-out position.
     */
    public static TranslateAnimation createTranslateAnimation(long duration, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setStartOffset(startOffset);
        return translateAnimation;
    }

    /**
     * No interpolator is set here, so the Animation default applies instead of the deceleration
     * used by the translate and scale helpers.
     */
    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, long duration, long startOffset) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setStartOffset(startOffset);
        return alphaAnimation;
    }

    public static ScaleAnimation createScaleAnimation(long duration, float fromV, float toV, long startOffset) {
        // One factor drives both axes, so fromV 1 to toV 0.5 shrinks the view evenly to half size
        // around its center (0.5 relative to self).
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromV, toV, fromV, toV, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setStartOffset(startOffset);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    /**
     * Takes no start offset, so the rotation begins as soon as it is started.
     */
    public static RotateAnimation createRotateAnimation(long duration, float fromDegress, float toDegress) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegress, toDegress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);
        return rotateAnimation;
    }

}
