/*
 * RecyclerView adapter for a video feed. Each item inflates layoutRes, and its holder wires a
 * TFVideoControllerView to the listener. Binding passes the video bean to the controller and loads
 * a Glide thumbnail sized against the screen size captured at construction. The listener must be
 * set before holders are created, because each holder receives it only once. setVideos does not
 * notify the view, while appendVideos notifies only the inserted range.
 */
package com.talladex.main.community.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talladex.base.util.image.GlideImageLoader;
import com.talladex.base.util.image.ImageListener;
import com.talladex.base.util.image.ImageOptions;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.main.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    private List<TFVideoBean> videos;
    private Context context;
    private VideoListener listener;
    /**
     * Display size read once in init, used to size thumbnails.
     */
    private Point screenSize = new Point();
    /**
     * Default item layout, replaced by the two-argument constructor.
     */
    private int layoutRes = R.layout.view_community_video_item;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private TFVideoControllerView controller;
        private ViewGroup rootView;
        private RelativeLayout loadingLayout;
        private ViewGroup playerRoot;

        /**
         * The listener is bound here once, so a later setListener does not reach holders already
         * created.
         */
        public VideoViewHolder(View itemView, VideoListener listener) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_thumb);
            rootView = itemView.findViewById(R.id.root_view);

            controller = itemView.findViewById(R.id.controller);
            controller.setIVideoListener(listener);
            loadingLayout = itemView.findViewById(R.id.loading_layout);
            playerRoot = itemView.findViewById(R.id.list_player_root);
        }

        public ViewGroup getRootView() {
            return rootView;
        }

        public TFVideoControllerView getController() {
            return controller;
        }

        public ImageView getThumb() {
            return thumb;
        }

        public ViewGroup getPlayerRoot() {
            return playerRoot;
        }

        public RelativeLayout getLoadingLayout() {
            return loadingLayout;
        }
    }

    public VideoListAdapter(Context context) {
        init(context);
    }

    public VideoListAdapter(Context context, int layoutRes) {
        this.layoutRes = layoutRes;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenSize.x = dm.widthPixels;
        screenSize.y = dm.heightPixels;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new VideoViewHolder(itemView, listener);
    }

    /**
     * Skips thumbnail loading when the activity is finishing or, on API 17 and up where
     * isDestroyed exists, destroyed. With a non-Activity context no thumbnail is loaded, but the
     * controller still gets its data.
     */
    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        final TFVideoBean videoBean = videos.get(position);
        final String url = videoBean.getVideoUrl();
        final ImageView thumb = holder.getThumb();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    loadThumb(holder, url, thumb);
                }
            } else {
                if (!activity.isFinishing()) {
                    loadThumb(holder, url, thumb);
                }
            }
        }
        holder.getController().setData(videoBean);
    }

    /**
     * Loads as a bitmap with a black placeholder and a 0.1-scale thumbnail preview, then resizes
     * the ImageView once the real bitmap arrives.
     */
    private void loadThumb(final VideoViewHolder holder, String url, final ImageView thumb) {
        new GlideImageLoader()
                .loadUrlWithOptions(context, url, new ImageOptions.Builder()
                        .asBitmap()
                        .setPlaceholderResId(android.R.color.black)
                        .setThumbnailMultiplier(0.1f)
                        .build())
                .setListener(new ImageListener<Bitmap>() {
                    @Override
                    public boolean onSuccess(Bitmap bitmap, boolean fromCache) {
                        float ratio = ((float) bitmap.getWidth()) / bitmap.getHeight();
                        float sRatio = ((float) screenSize.x) / screenSize.y;
                        // Images near 9:16 (ratio 0.5525 to 0.5725) on screens taller than that
                        // take the player root's height. For example, a 1080x1920 bitmap (0.5625)
                        // in a 2000 px root gets width 1125 px.
                        if (ratio <= 0.5725 && ratio >= 0.5525 && sRatio < 0.5525) {
                            float vHeight = holder.getPlayerRoot().getHeight();
                            float vWidth = vHeight * bitmap.getWidth() / bitmap.getHeight();
                            ViewGroup.LayoutParams params = thumb.getLayoutParams();
                            params.width = (int) vWidth;
                            params.height = (int) vHeight;
                            thumb.setLayoutParams(params);
                        } else {
                            // Otherwise the thumbnail spans the screen width with height from the
                            // image ratio. For example, a 1280x720 bitmap on a 1080 px wide screen
                            // gets height 607 px.
                            float sWidth = screenSize.x;
                            ViewGroup.LayoutParams params = thumb.getLayoutParams();
                            float sHeight = sWidth * bitmap.getHeight() / bitmap.getWidth();
                            params.width = (int) sWidth;
                            params.height = (int) sHeight;
                            thumb.setLayoutParams(params);
                        }
                        return false;
                    }

                    @Override
                    public boolean onError(String errMsg, boolean onMainThread) {
                        return false;
                    }
                })
                .clearView(thumb);
    }

    @Override
    public int getItemCount() {
        // Null list counts as empty, so the adapter shows nothing before setVideos.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Keeps the given list itself, so appendVideos adds to the caller's list. The caller must
     * notify the adapter after this call.
     */
    public void setVideos(List<TFVideoBean> videos) {
        this.videos = videos;
    }

    /**
     * Requires setVideos to have been called first.
     */
    public void appendVideos(List<TFVideoBean> videos) {
        this.videos.addAll(videos);
        // The range starts at the old size. For example, 10 items plus 5 gives size 15 and an
        // insert of 5 at position 10.
        notifyItemRangeInserted(this.videos.size() - videos.size(), videos.size());
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }
}
