/*
 * Shows one image, loaded by URL into a zoomable Fresco view, as a gallery page and reports taps
 * and long presses on it to a GalleryCallback. newInstance stores the URL and position as
 * arguments, onCreate reads them back and onCreateView uses them, so the arguments must be set
 * before the fragment is created. Two flags, one from the visibility hint and one from
 * onActivityCreated, are combined by maybeNotifyVisible to decide when OnVisibleListener hears
 * that the page is visible.
 */
package com.talladex.component.widget.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.talladex.component.R;
import com.talladex.component.widget.gallery.zoomableview.zoomable.GestureTapListener;
import com.talladex.component.widget.gallery.zoomableview.zoomable.ZoomableDraweeView;
import logging.Logger;

public class ImagePreviewFragment extends Fragment {
    private String imageUrl;
    private int position;
    private ZoomableDraweeView photoView;
    private GalleryCallback galleryCallback;
    private View loadingView;
    private View loadFailedView;

    private OnVisibleListener visibleListener;
    /**
     * Both flags start false; isActivityCreated becomes true in onActivityCreated and goes back to
     * false whenever the page is hidden.
     */
    boolean isActivityCreated = false;
    boolean isVisibleToUser = false;

    /**
     * Fires onVisible only when both flags are true and is called from both sides, so whichever
     * event comes second triggers it: a true hint before onActivityCreated notifies nothing, and
     * onActivityCreated then notifies. Each later call made with both flags set notifies again,
     * and with no listener set it does nothing.
     */
    private void maybeNotifyVisible() {
        if (isVisibleToUser && isActivityCreated) {
            if (visibleListener != null) {
                visibleListener.onVisible();
            }
        }
    }

    public static ImagePreviewFragment newInstance(String imageUrl, int position) {
        ImagePreviewFragment imagePreviewFragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreate.
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("position", position);
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A false value clears isActivityCreated. After being hidden, a later true value alone
        // notifies nothing until onActivityCreated runs again.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            maybeNotifyVisible();
        } else {
            isActivityCreated = false;
        }
    }

    public void setVisibleListener(OnVisibleListener visibleListener) {
        this.visibleListener = visibleListener;
    }

    public void setGalleryCallback(GalleryCallback galleryCallback) {
        this.galleryCallback = galleryCallback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.log(getClass().getSimpleName(), "position = " + position);
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        maybeNotifyVisible();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the URL falls back to an empty string and the position to 0; a missing
        // imageUrl key also gives the empty string.
        imageUrl = bundle != null ? bundle.getString("imageUrl", "") : "";
        position = bundle != null ? bundle.getInt("position") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.layout_item_picture_preview, container, false);
        photoView = rootView.findViewById(R.id.image_preview_photo_view);
        // Lets parent views intercept touches even while the image is zoomed, and turns on
        // long-press detection, which the onLongPress override below depends on.
        photoView.setAllowTouchInterceptionWhileZoomed(true);
        photoView.setIsLongpressEnabled(true);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (galleryCallback != null) {
                    galleryCallback.onTap();
                }
            }
        });
        // Each override reports to the callback first and then defers to GestureTapListener, so
        // the view's own gesture handling still runs; with a null callback only that default
        // handling happens.
        photoView.setTapListener(new GestureTapListener(photoView) {

            @Override
            public void onLongPress(MotionEvent e) {
                if (galleryCallback != null) {
                    galleryCallback.onLongPress();
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (galleryCallback != null) {
                    galleryCallback.onTap();
                }
                return super.onSingleTapConfirmed(event);
            }
        });

        // The controller loads imageUrl as read in onCreate, and animated images start playing as
        // soon as they are ready.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUrl)
                .setAutoPlayAnimations(true)
                .build();
        photoView.setController(controller);

        // Resources come from container, so the view must be inflated into a non-null parent;
        // images fade in over 300 ms, are scaled to fit inside the view keeping their aspect
        // ratio, and a load failure shows ic_gallery_default.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(container.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(
                        ScalingUtils.ScaleType.FIT_CENTER
                )
                .setFailureImage(
                        R.drawable.ic_gallery_default
                )
                .build();
        photoView.setHierarchy(hierarchy);
        photoView.setEnableSwipeDown(false);

        loadingView = rootView.findViewById(R.id.image_preview_loading_view);
        loadFailedView = rootView.findViewById(R.id.image_preview_load_failed_view);

        // Both status views start hidden and nothing in this class shows them again; a failed load
        // is shown through the hierarchy's failure image instead.
        loadingView.setVisibility(View.GONE);
        loadFailedView.setVisibility(View.GONE);

        // The root view carries its page position as its tag.
        rootView.setTag(position);

        return rootView;
    }

    /**
     * Receives onVisible from maybeNotifyVisible once it is set through setVisibleListener.
     */
    public interface OnVisibleListener {
        void onVisible();
    }
}
