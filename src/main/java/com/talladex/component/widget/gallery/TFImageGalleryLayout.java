package com.talladex.component.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talladex.component.widget.gallery.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's pages: one ImagePreviewFragment per picture in a ViewPager, reporting page changes,
 * taps and long presses to the GalleryCallback. It must sit in a FragmentActivity.
 */
public class TFImageGalleryLayout extends FrameLayout {

    private final ViewPager viewPager;
    private final List<ImageBean> images = new ArrayList<>();
    private GalleryCallback pageCallback;

    public TFImageGalleryLayout(Context context) {
        this(context, null);
    }

    public TFImageGalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageCallback != null) {
                    pageCallback.onPageScrolled(position, positionOffsetPixels);
                }
            }
        });
    }

    /** Shows {@code list} (null shows nothing) starting at {@code currentPosition}. */
    public void setImages(List<ImageBean> list, int currentPosition) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        viewPager.setAdapter(new FragmentStatePagerAdapter(activity.getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(images.get(position).getUrl(), position);
                fragment.setGalleryCallback(new GalleryCallback() {
                    @Override
                    public void onPageShown() {
                        if (pageCallback != null) {
                            pageCallback.onPageShown();
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, int positionOffset) {
                    }

                    @Override
                    public void onLongPress() {
                        if (pageCallback != null) {
                            pageCallback.onLongPress();
                        }
                    }

                    @Override
                    public void onTap() {
                        if (pageCallback != null) {
                            pageCallback.onTap();
                        }
                    }
                });
                fragment.setVisibleListener(new ImagePreviewFragment.OnVisibleListener() {
                    @Override
                    public void onVisible() {
                        if (pageCallback != null) {
                            pageCallback.onPageShown();
                        }
                    }
                });
                return fragment;
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.setCurrentItem(currentPosition, false);
    }

    public void setIPageCallback(GalleryCallback callback) {
        this.pageCallback = callback;
    }

    /** Closes the gallery, playing the shared-element return transition. */
    public void handleBackPressed() {
        ((Activity) getContext()).finishAfterTransition();
    }
}
