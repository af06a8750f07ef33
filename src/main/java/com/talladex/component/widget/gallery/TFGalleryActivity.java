/*
 * Opens a full-screen gallery of ImageBeans at a chosen position inside TFImageGalleryLayout, with
 * shared-element transitions between the launching view and the image. start packs the position
 * and list into the Intent and parks the launching view in the static sharedView. onCreate reads
 * the Intent back, hands the images to the layout, picks transitions from the view's clip-type tag
 * and then clears sharedView. Back presses go to the layout.
 */
package com.talladex.component.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.talladex.base.data.key.IntentKeys;
import com.talladex.base.util.ResourceColors;
import com.talladex.component.R;
import com.talladex.component.widget.gallery.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class TFGalleryActivity extends FragmentActivity {
    private TFImageGalleryLayout galleryLayout;

    private ArrayList<ImageBean> imageList;
    private int currentPosition;
    /**
     * Static hand-off from start to onCreate. It holds the view passed to the most recent start
     * call until onCreate has read it.
     */
    public static View sharedView;

    /**
     * Wraps a single bean in a new list and opens it at position 0.
     */
    public static void startSingle(Activity activity, ImageBean imageBean, View view) {
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        imageBeans.add(imageBean);
        start(activity, 0, imageBeans, view);
    }

    public static void start(Context context, int currentPosition, List<ImageBean> imageBeans,
                             View view) {
        Intent intent = new Intent(context, TFGalleryActivity.class);
        intent.putExtra(IntentKeys.CURRENT_POSITION_KEY, currentPosition);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra(IntentKeys.IMAGE_LIST_KEY, (ArrayList<ImageBean>) imageBeans);
        // Set just before startActivity so the new activity's onCreate can pick it up; a second
        // start before that onCreate runs replaces it.
        sharedView = view;
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back closes the activity only if the layout does so.
        galleryLayout.handleBackPressed();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are applied before super.onCreate and setContentView, since
        // features must be requested before any content is set.
        this.requestWindowFeature(1);

        getWindow().addFlags(256);
        getWindow().addFlags(512);

        // These window color calls need API 21, which the RequiresApi annotation on this method
        // reflects.
        getWindow().setStatusBarColor(ResourceColors.getColor(R.color.black_color));
        getWindow().setNavigationBarColor(ResourceColors.getColor(R.color.black_color));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.actvity_image_gallery_layout);
        galleryLayout = findViewById(R.id.image_gallery_layout);
        imageList = getIntent().getParcelableArrayListExtra(IntentKeys.IMAGE_LIST_KEY);
        // The start position defaults to 0 when the extra is missing.
        currentPosition = getIntent().getIntExtra(IntentKeys.CURRENT_POSITION_KEY, 0);
        galleryLayout.setImages(imageList, currentPosition);
        // Every callback method is empty, so page and gesture events get no handling in this
        // activity.
        galleryLayout.setIPageCallback(new GalleryCallback() {
            @Override
            public void onPageShown() {

            }

            @Override
            public void onPageScrolled(int position, int positionOffset) {

            }

            @Override
            public void onLongPress() {
            }

            @Override
            public void onTap() {
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            // By default entering animates from the thumbnail's CENTER_CROP to FIT_CENTER, and the
            // return transition runs the same change backwards.
            Transition enterTransition = DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP,
                    ScalingUtils.ScaleType.FIT_CENTER);
            Transition returnTransition = DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.FIT_CENTER,
                    ScalingUtils.ScaleType.CENTER_CROP);
            // A single clipped image animates with a focus point at the top-left corner
            if (sharedView != null && imageList.size() == 1) {
                // In this branch the shared view must carry an Integer under
                // singleImage_clip_type, because a missing tag fails when it is unboxed.
                int clipType = (Integer) sharedView.getTag(R.id.singleImage_clip_type);
                // Clip types 1 and 2 replace both transitions with FOCUS_CROP anchored at point
                // (0, 0); any other value keeps the defaults.
                if (clipType == 2 || clipType == 1) {
                    enterTransition = DraweeTransition.createTransitionSet(
                            ScalingUtils.ScaleType.FOCUS_CROP,
                            ScalingUtils.ScaleType.FIT_CENTER,
                            new PointF(0, 0),
                            null);

                    // The focus point moves to the end argument here because the return transition
                    // ends in FOCUS_CROP rather than starting there.
                    returnTransition = DraweeTransition.createTransitionSet(
                            ScalingUtils.ScaleType.FIT_CENTER,
                            ScalingUtils.ScaleType.FOCUS_CROP,
                            null,
                            new PointF(0, 0));
                }
            }
            // Both transitions last 250 ms; entering speeds up over time and returning slows down.
            enterTransition.setDuration(250);
            enterTransition.setInterpolator(new AccelerateInterpolator());
            returnTransition.setDuration(250);
            returnTransition.setInterpolator(new DecelerateInterpolator());
            getWindow().setSharedElementEnterTransition(enterTransition);
            getWindow().setSharedElementReturnTransition(returnTransition);
        }
        // Cleared once read, so the static field no longer references the launching view after
        // this activity is set up.
        sharedView = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only logs focus changes; nothing else here depends on them.
        Log.d("onWindowFocusChanged", "hasFocus = " + hasFocus);
    }
}
