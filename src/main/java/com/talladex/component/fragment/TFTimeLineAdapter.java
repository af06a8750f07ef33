/*
 * Binds community timeline posts into a RecyclerView list and handles taps on their views. The
 * posts are short comments, long articles with a title, and short videos. convert hands each post
 * to bindTimeline, which switches sections by post type and fills the avatar, badge, images, up to
 * three comment rows, topic and follow state, plus a linked stock whose quote is fetched
 * asynchronously. ViewHolder.onClick turns a tapped view back into its post through
 * getAdapterPosition() minus headerCount, then routes to another screen or calls CommunityApi; on
 * success it writes the result into the post objects from getData(). Video durations are read on a
 * background executor and cached per URL on the main thread, and the more and report popups are
 * kept in fields so their listeners can dismiss them.
 */
package com.talladex.component.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.widget.TFTextView;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityComments;
import com.talladex.common.community.model.TFCommunityStock;
import com.talladex.common.community.model.TFCommunityTimeline;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.component.R;
import com.talladex.component.widget.gallery.TFGalleryActivity;
import com.talladex.component.widget.gallery.bean.ImageBean;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import skin.support.content.res.SkinCompatResources;

/**
 * Every click path subtracts headerCount from the adapter position to get a data index. For
 * example, with headerCount 1, adapter position 3 reads getData().get(2).
 */
public class TFTimeLineAdapter extends BaseQuickAdapter<TFCommunityTimeline, TFTimeLineAdapter.ViewHolder> {
    private int headerCount = 0;
    /**
     * Holds the latest popup built by showMoreMenu; its report listener dismisses it before
     * acting.
     */
    private PopupWindow moreWindow;
    /**
     * Assigned by showReportMenu before any option listener is attached, so the shared
     * reportClickListener always finds it set when it dismisses the menu after either result.
     */
    private PopupWindow reportWindow;
    /**
     * Optional; when it is null, a successful delete only shows the message.
     */
    private OnDeleteListener deleteListener;

    public TFTimeLineAdapter(int headerCount) {
        super(R.layout.layout_timeline_item);
        this.headerCount = headerCount;
        // Bound to the main looper here so that duration loads running on a background thread can
        // post their results back to the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void convert(ViewHolder helper, TFCommunityTimeline item) {
        // BaseQuickAdapter calls this on every bind, including rebinds of recycled holders, so
        // bindTimeline has to reset every view it may have changed for an earlier post.
        bindTimeline(helper, item);
    }


    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Fired only after the server confirms deletion of the user's own post.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    private void bindTimeline(ViewHolder helper, TFCommunityTimeline item) {
        // Items whose id is exactly -999999999 render as an empty row: every section, video block
        // included, is hidden and binding stops. The else branch restores visibility for recycled
        // holders but leaves videoLayout alone, because the type branch below sets it.
        if (item != null && item.getId() == -999999999) {//特殊id的数据隐藏子布局
            helper.userLayout.setVisibility(View.GONE);
            helper.releaseTitle.setVisibility(View.GONE);
            helper.releaseContent.setVisibility(View.GONE);
            helper.releaseImgsLayout.setVisibility(View.GONE);
            helper.stockLayout.setVisibility(View.GONE);
            helper.talkLayout.setVisibility(View.GONE);
            helper.operateLayout.setVisibility(View.GONE);
            helper.commentLayout.setVisibility(View.GONE);
            helper.videoLayout.setVisibility(View.GONE);
            return;
        } else {
            helper.userLayout.setVisibility(View.VISIBLE);
            helper.releaseTitle.setVisibility(View.VISIBLE);
            helper.releaseContent.setVisibility(View.VISIBLE);
            helper.releaseImgsLayout.setVisibility(View.VISIBLE);
            helper.stockLayout.setVisibility(View.VISIBLE);
            helper.talkLayout.setVisibility(View.VISIBLE);
            helper.operateLayout.setVisibility(View.VISIBLE);
            helper.commentLayout.setVisibility(View.VISIBLE);
        }

        if (item != null) {
            // The avatar loads by URL through Fresco's SimpleDraweeView.
            helper.userPhoto.setImageURI(item.getHeadimgurl());
            helper.userNickName.setText(item.getNickName());
            // A badge shows only when authStatus is 1 and authType is 1, 2 or 3. Any other
            // combination hides it, so a recycled row never keeps a previous author's badge.
            if (item.getAuthStatus() == 1) {
                helper.userVLogo.setVisibility(View.VISIBLE);
                if (item.getAuthType() == 1) {
                    helper.userVLogo.setImageResource(R.drawable.ic_v_personal_small);
                } else if (item.getAuthType() == 2) {
                    helper.userVLogo.setImageResource(R.drawable.ic_v_enterprise_small);
                } else if (item.getAuthType() == 3) {
                    helper.userVLogo.setImageResource(R.drawable.ic_v_official_small);
                } else {
                    helper.userVLogo.setVisibility(View.GONE);
                }
            } else {
                helper.userVLogo.setVisibility(View.GONE);
            }

            // If parsing or formatting the release time throws, showTime stays empty and the line
            // shows only the action suffix, for example "  发布了短评".
            String showTime = "";
            try {
                showTime = DateUtil.formatRelativeTime(DateUtil.parseWithPattern(item.getReleaseTime(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Type 3 is treated as a video, type 1 as a long article with a title, and every other
            // type as a short comment. Each branch sets videoLayout and releaseTitle visibility
            // itself so recycled rows start clean.
            if (item.getType() == 3) {
                helper.videoLayout.setVisibility(View.VISIBLE);
                helper.releaseTime.setText(showTime + "  发布了短视频");
                helper.releaseContent.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                helper.releaseTitle.setVisibility(View.GONE);
                ViewGroup.LayoutParams videoParams = helper.videoImg.getLayoutParams();
                // The cover width is fixed at 44% of the screen width. The height is worked out
                // once the image arrives, so the cover keeps its aspect ratio.
                final int showWidth = (int) (DisplayUtils.getScreenWidth() * 0.44);

                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        // A null ImageInfo leaves the view at its previous layout size.
                        if (imageInfo == null)
                            return;
                        int height = imageInfo.getHeight();
                        int width = imageInfo.getWidth();
                        // On a 1080 px screen, showWidth is 475, so a 1500×844 frame gives 475 ×
                        // 844 / 1500 = 267 px. The product is computed in int before the float
                        // cast.
                        videoParams.height = (int) ((float) (showWidth * height) / width);
                        videoParams.width = showWidth;
                        helper.videoImg.setLayoutParams(videoParams);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }
                };
                // The cover is a still frame requested by appending a snapshot query to the video
                // URL. Fresco loads it, and the listener above resizes the view.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(item.getVideoUrl() + "?x-oss-process=video/snapshot,t_0,f_jpg,w_1500,m_fast"))
                        .build();
                helper.videoImg.setController(controller);
                //加载播放时间
                showVideoDuration(helper.videoDuration, item.getVideoUrl());
            } else if (item.getType() == 1) {
                helper.videoLayout.setVisibility(View.GONE);
                helper.releaseTime.setText(showTime + "  发布了长文");
                // Carriage returns and line feeds are removed so the title has no forced line
                // breaks.
                String title = item.getTitle().replaceAll("\r|\n", "");
                helper.releaseTitle.setText(title);
                helper.releaseTitle.setVisibility(View.VISIBLE);
            } else {
                helper.videoLayout.setVisibility(View.GONE);
                helper.releaseTime.setText(showTime + "  发布了短评");
                helper.releaseContent.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                helper.releaseTitle.setVisibility(View.GONE);
            }

            // Only comma-separated entries starting with "http" survive parseImageUrls. A null
            // return (empty field) or an empty list hides the whole image strip.
            ArrayList<String> imagUrls = parseImageUrls(item.getImages());
            if (imagUrls != null && !imagUrls.isEmpty()) {
                helper.releaseImgsLayout.setVisibility(View.VISIBLE);

                // All three slots are reset to INVISIBLE first, so a recycled row that showed
                // three images earlier keeps no stale ones. INVISIBLE rather than GONE keeps their
                // space in the layout.
                helper.releaseImg1.setVisibility(View.INVISIBLE);
                helper.releaseImg2.setVisibility(View.INVISIBLE);
                helper.releaseImg3.setVisibility(View.INVISIBLE);

                // With more than three images, the third slot's container shows a "+N" counter for
                // the rest, so five images give "+2". With exactly three, the container shows
                // without the counter. With one or two, it is INVISIBLE and the earlier slots keep
                // their positions.
                if (imagUrls.size() > 3) {
                    helper.releaseImgs3Layout.setVisibility(View.VISIBLE);
                    helper.releaseImgMoreTv.setText("+" + (imagUrls.size() - 3));
                    helper.releaseImgMoreTv.setVisibility(View.VISIBLE);
                } else {
                    helper.releaseImgs3Layout.setVisibility(imagUrls.size() == 3 ? View.VISIBLE : View.INVISIBLE);
                    helper.releaseImgMoreTv.setVisibility(View.GONE);
                }

                // At most three thumbnails are bound, using imageViews keys 0 to 2.
                int size = imagUrls.size() > 3 ? 3 : imagUrls.size();

                for (int i = 0; i < size; i++) {
                    String url = imagUrls.get(i);
                    helper.imageViews.get(i).setVisibility(View.VISIBLE);
                    if (!url.startsWith("http")) {
                        Bitmap bitmap = decodeBase64Bitmap(imagUrls.get(i));
                        if (bitmap != null) {
                            helper.imageViews.get(i).setVisibility(View.VISIBLE);
                            helper.imageViews.get(i).setImageBitmap(bitmap);
                        }
                    } else {
                        helper.imageViews.get(i).setVisibility(View.VISIBLE);
                        // Remote images load through Fresco, and animated images play
                        // automatically.
                        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(imagUrls.get(i))
                                .setAutoPlayAnimations(true)
                                .build();
                        helper.imageViews.get(i).setController(controller);
                    }
                }
            } else {
                helper.releaseImgsLayout.setVisibility(View.GONE);
            }


            //过滤content中的标签
            String content = item.getContent();
            // Tags are removed with a plain regex, then surrounding whitespace and "&nbsp;"
            // entities. Other entities stay as they are. getContent() must be non-null, because
            // matcher() throws on null.
            String regEx_html = "<[^>]+>";
            Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            Matcher m_html = p_html.matcher(content);
            content = m_html.replaceAll("");
            helper.releaseContent.setText(content.trim().replaceAll("&nbsp;", ""));

            // Only like == 1 counts as liked; onClick uses the same test to choose between
            // requestLike and cancelLike.
            if (item.getLike() == 1) {//已点赞
                helper.fabulousIv.setImageResource(R.drawable.ic_community_fabulous);
            } else {
                helper.fabulousIv.setImageResource(R.drawable.ic_community_unfabulous);
            }

            // Counts are shown as plain integers; later like changes update this label directly
            // rather than rebinding.
            helper.fabulousNumTv.setText(item.getLikeNo() + "");
            helper.commentNumTv.setText(item.getCommentNo() + "");

            //评论只展示3条
            if (item.getComments() != null && !item.getComments().isEmpty()) {
                helper.commentLayout.setVisibility(View.VISIBLE);
                // When there are three or more comments, exactly two real comments and one
                // synthetic row are shown. With 3 comments the rows are comment 0, comment 1 and
                // "查看更多评论…"; with 1 or 2, all are shown. The synthetic row carries only its
                // content text and setMore(true).
                ArrayList<TFCommunityComments> comments = new ArrayList<>();
                if (item.getComments().size() >= 3) {
                    comments.add(item.getComments().get(0));
                    comments.add(item.getComments().get(1));
                    TFCommunityComments more = new TFCommunityComments();
                    more.setContent("查看更多评论…");
                    more.setMore(true);
                    comments.add(more);
                } else {
                    comments.addAll(item.getComments());
                }
                helper.commentAdapter.setComments(comments);
            } else {
                helper.commentLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.getTopicName())) {
                helper.talkLayout.setVisibility(View.VISIBLE);
                helper.talkNameTv.setText(item.getTopicName());
            } else {
                helper.talkLayout.setVisibility(View.GONE);
            }
            // Passes the author id and the post's follow state; updateFollow hides the button on
            // the user's own posts.
            helper.updateFollow(item.getAuthorId(), item.getFollow());

            // Only the first stock parsed from the ticket JSON is shown and quoted.
            ArrayList<TFCommunityStock> stocks = parseStocks(item.getTicket());
            if (stocks != null && !stocks.isEmpty()) {
                helper.stockLayout.setVisibility(View.VISIBLE);
                helper.stockNameTv.setText(stocks.get(0).getName());
                // The market icon is chosen from the stock's set code, the same code that is
                // paired with the stock code in the quote request.
                helper.stockMarketIv.setImageResource(MarketQuoteFormatter.getMarketIconRes(stocks.get(0).getSetCode()));
                RequestParams params = new RequestParams();
                params.addCode(stocks.get(0).getSetCode(), stocks.get(0).getCode());
                // The item is stored as the tag before the asynchronous quote request. The
                // callback compares by reference and drops the response if the holder has since
                // been rebound to another post, so a late reply cannot overwrite the newer row.
                helper.stockChangeTv.setTag(item);
                MarketApi.fetchQuotes(mContext, params, new ResponseListener() {
                    @Override
                    public void onResponse(MarketResponse response) {
                        if (helper.stockChangeTv.getTag() != item) {
                            return;
                        }
                        // A missing response or missing first item shows "--" in the colour
                        // returned for a change of 0.
                        if (response != null && response.getFirstItem() != null) {
                            if (response.getFirstItem().changeValue > 0) {

                            } else if (response.getFirstItem().changeValue < 0) {

                            } else {

                            }
                            // Text and colour come from MarketQuoteFormatter, using the change
                            // ratio, change value and current price of the first quote.
                            helper.stockChangeTv.setText(MarketQuoteFormatter.formatChangeRatioOrDash(response.getFirstItem().changeRatio, response.getFirstItem().changeValue, response.getFirstItem().nowPrice));
                            helper.stockChangeTv.setTextColor(MarketQuoteFormatter.getChangeColor(response.getFirstItem().changeValue));
                        } else {
                            helper.stockChangeTv.setText("--");
                            helper.stockChangeTv.setTextColor(MarketQuoteFormatter.getChangeColor(0));
                        }
                    }
                });
            } else {
                helper.stockLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-static inner class, so it can use the adapter's mContext, getData() and headerCount.
     * One instance serves as the click listener for every tappable view in its row.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout userLayout;
        private SimpleDraweeView userPhoto;//头像
        private ImageView userVLogo;//V标志
        private TextView userNickName;//昵称
        private TextView releaseTime;//发布时间
        private TextView releaseTitle;//发布标题
        private TFTextView releaseContent;//发布内容

        private LinearLayout videoLayout;//视频
        private SimpleDraweeView videoImg;//视频封面
        private TextView videoDuration;//视频时长

        private LinearLayout releaseImgsLayout;//发布的图片
        private SimpleDraweeView releaseImg1;
        private SimpleDraweeView releaseImg2;
        private SimpleDraweeView releaseImg3;
        private RelativeLayout releaseImgs3Layout;
        private TextView releaseImgMoreTv;

        private RelativeLayout operateLayout;      //操作布局
        private ImageView fabulousIv;              //点赞图标
        private TextView fabulousNumTv;            //点赞数
        private TextView commentNumTv;             //评论数
        private ImageView shareIv;                 //转发图标
        private TextView shareNumTv;               //转发数
        private RelativeLayout otherIv;            //其它图标

        private LinearLayout commentLayout;        //评论区
        private RecyclerView commentRv;
        private CommentAdapter commentAdapter;

        private LinearLayout stockLayout; //股票
        private ImageView stockMarketIv;   //股票市场
        private TextView stockNameTv;      //股票名称
        private TextView stockChangeTv;    //股票涨跌幅

        private LinearLayout talkLayout; //话题
        private TextView talkNameTv;      //话题名称

        private LinearLayout followLayout;//添加关注
        private ImageView followIv;
        private TextView followStateTv;   //关注，已关注，互关


        /**
         * Maps slot index 0, 1 and 2 to the three thumbnail views so bindTimeline can loop over
         * them by index.
         */
        private HashMap<Integer, SimpleDraweeView> imageViews = new HashMap<>();


        public ViewHolder(View view) {
            super(view);
            this.rootLayout = view.findViewById(R.id.root_layout);
            this.userLayout = view.findViewById(R.id.user_layout);
            this.userPhoto = view.findViewById(R.id.user_photo);
            this.userVLogo = view.findViewById(R.id.user_v_logo);
            this.userNickName = view.findViewById(R.id.user_nick_name);
            this.releaseTime = view.findViewById(R.id.release_time);
            this.releaseTitle = view.findViewById(R.id.release_title);
            this.releaseContent = view.findViewById(R.id.release_content);

            this.videoLayout = view.findViewById(R.id.video_layout);
            this.videoImg = view.findViewById(R.id.video_img);
            this.videoDuration = view.findViewById(R.id.video_duration);

            this.releaseImgsLayout = view.findViewById(R.id.release_imgs_layout);//发布的图片
            this.releaseImg1 = view.findViewById(R.id.release_img1);
            this.releaseImg2 = view.findViewById(R.id.release_img2);
            this.releaseImg3 = view.findViewById(R.id.release_img3);
            this.releaseImgs3Layout = view.findViewById(R.id.release_imgs3_layout);
            this.releaseImgMoreTv = view.findViewById(R.id.release_imgmore_tv);

            // The image strip height is the screen width minus 32 dp, divided by 3.12. At 1080 px
            // and density 3 this is (1080 − 96) / 3.12 = 315 px. It is set once per holder because
            // it depends only on the screen.
            int itemHeight = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32)) / 3.12);
            ((LinearLayout.LayoutParams) releaseImgsLayout.getLayoutParams()).height = itemHeight;
            releaseImgsLayout.setLayoutParams(releaseImgsLayout.getLayoutParams());

            this.operateLayout = view.findViewById(R.id.operateLayout);
            this.fabulousIv = view.findViewById(R.id.fabulous_iv);
            this.fabulousNumTv = view.findViewById(R.id.fabulous_num_tv);
            this.commentNumTv = view.findViewById(R.id.comment_num_tv);
            this.shareIv = view.findViewById(R.id.share_iv);
            this.shareNumTv = view.findViewById(R.id.share_num_tv);
            this.otherIv = view.findViewById(R.id.other_iv);
            this.commentLayout = view.findViewById(R.id.comment_layout);

            this.commentRv = view.findViewById(R.id.comment_rv);
            // Each row owns its own CommentAdapter and layout manager, created once per holder and
            // refilled by bindTimeline through setComments.
            commentAdapter = new CommentAdapter(mContext);
            commentRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            commentRv.addItemDecoration(new TimelineSpaceDecoration());
            commentRv.setAdapter(commentAdapter);
            // Tapping any comment row opens the same destination as tapping the post body: the
            // video screen for type 3, otherwise the detail URL. The position is read at tap time.
            commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {

                @Override
                public void onItemClick() {
                    if (getData().get(getAdapterPosition() - headerCount).getType() == 3) {//短视频
                        Postcard postCard = TFRouterProxy.route("/community/video");
                        postCard.withInt("community_timelineid", getData().get(getAdapterPosition() - headerCount).getId());
                        postCard.withInt("community_custid", getData().get(getAdapterPosition() - headerCount).getAuthorId());
                        TFRouterProxy.navigation(mContext, "/community/video", postCard);
                    } else {
                        // The detail address comes from the COMMUNITY_DETAIL template, with
                        // {userId} replaced by the stored user_cust_id and {timelineId} by the
                        // post id.
                        TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_DETAIL").replace("{userId}", "" + AppSettings.getInstance().getString("user_cust_id")).replace("{timelineId}", "" + getData().get(getAdapterPosition() - headerCount).getId())).navigation(mContext);
                    }
                }

            });

            this.stockLayout = view.findViewById(R.id.timeline_stock);
            this.stockMarketIv = view.findViewById(R.id.stock_market);
            this.stockNameTv = view.findViewById(R.id.stock_name);
            this.stockChangeTv = view.findViewById(R.id.stock_change_value);

            this.talkLayout = view.findViewById(R.id.timeline_talk);
            this.talkNameTv = view.findViewById(R.id.talk_name);

            this.followLayout = view.findViewById(R.id.follow_layout);
            this.followIv = view.findViewById(R.id.follow_iv);
            this.followStateTv = view.findViewById(R.id.follow_state);

            stockLayout.setOnClickListener(this);
            talkLayout.setOnClickListener(this);
            view.findViewById(R.id.fabulous_layout).setOnClickListener(this);

            this.rootLayout.setOnClickListener(this);
            this.commentLayout.setOnClickListener(this);
            this.followLayout.setOnClickListener(this);
            this.otherIv.setOnClickListener(this);
            this.releaseContent.setOnClickListener(this);
            this.userPhoto.setOnClickListener(this);
            this.releaseImg1.setOnClickListener(this);
            this.releaseImg2.setOnClickListener(this);
            // releaseImg3 gets no listener of its own; taps for gallery index 2 are taken from
            // releaseImgs3Layout, which also holds the "+N" counter.
            this.releaseImgs3Layout.setOnClickListener(this);


            imageViews.put(0, this.releaseImg1);
            imageViews.put(1, this.releaseImg2);
            imageViews.put(2, this.releaseImg3);
        }

        /**
         * The first argument is compared with the stored user_cust_id, and a match hides the
         * follow button. Otherwise, follow 1 shows the tick and "已关注", 2 shows "互关", and any other
         * value shows the plain "关注" prompt in the mark colour.
         */
        public void updateFollow(int stockId, int follow) {
            if (stockId == AppSettings.getInstance().getInt("user_cust_id")) {
                followLayout.setVisibility(View.GONE);
            } else {
                followLayout.setVisibility(View.VISIBLE);

                if (follow == 1) {
                    followIv.setImageResource(R.drawable.ic_follow_tick);
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                    followStateTv.setText("已关注");
                } else if (follow == 2) {
                    followIv.setImageResource(R.drawable.ic_follow_mutually);
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                    followStateTv.setText("互关");

                } else {
                    followIv.setImageResource(R.drawable.ic_follow);
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                    followStateTv.setText("关注");
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Every branch reads the post at getAdapterPosition() − headerCount when tapped, so it
            // follows the row's current binding rather than a value captured at bind time.
            if (v.getId() == R.id.root_layout || v.getId() == R.id.comment_layout || v.getId() == R.id.release_content) {
                if (getData().get(getAdapterPosition() - headerCount).getType() == 3) {//短视频
                    Postcard postCard = TFRouterProxy.route("/community/video");
                    postCard.withInt("community_timelineid", getData().get(getAdapterPosition() - headerCount).getId());
                    postCard.withInt("community_custid", getData().get(getAdapterPosition() - headerCount).getAuthorId());
                    TFRouterProxy.navigation(mContext, "/community/video", postCard);
                } else {
                    TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_DETAIL").replace("{userId}", "" + AppSettings.getInstance().getString("user_cust_id")).replace("{timelineId}", "" + getData().get(getAdapterPosition() - headerCount).getId())).navigation(mContext);
                }

            } else if (v.getId() == R.id.fabulous_layout) {//点赞
                // The like state and count are read from the model at tap time and passed along.
                // The count shown after success is derived from this value, not from the server
                // reply.
                int position = getAdapterPosition() - headerCount;
                TFCommunityTimeline item = getData().get(position);
                if (item.getLike() != 1) {
                    requestLike(fabulousIv, fabulousNumTv, item.getLikeNo(), item.getId(), 1, position);
                } else {
                    cancelLike(fabulousIv, fabulousNumTv, item.getLikeNo(), item.getId(), 1, position);
                }
            } else if (v.getId() == R.id.timeline_talk) {
                // The topic route fills {topicId} in COMMUNITY_TOPIC with the post's getTopic()
                // value.
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}", "" + getData().get(getAdapterPosition() - headerCount).getTopic())).navigation(mContext);
            } else if (v.getId() == R.id.timeline_stock) {
                // The ticket JSON is parsed again at tap time; an empty or unparseable ticket
                // makes the tap do nothing.
                ArrayList<TFCommunityStock> stocks = parseStocks(getData().get(getAdapterPosition() - headerCount).getTicket());
                if (stocks != null && !stocks.isEmpty()) {
                    StockQuote key = new StockQuote(stocks.get(0).getSetCode(), stocks.get(0).getCode());
                    TFRouterProxy.route("talladex://quote/detail").withParcelable("keys_stock", key).navigation(mContext);
                }
            } else if (v.getId() == R.id.release_img1) {
                // Gallery start indices 0, 1 and 2 line up with the thumbnail slots because
                // parseImageBeans applies the same "http" filter as parseImageUrls.
                TFGalleryActivity.start(mContext, 0, parseImageBeans(getData().get(getAdapterPosition() - headerCount).getImages()), null);
            } else if (v.getId() == R.id.release_img2) {
                TFGalleryActivity.start(mContext, 1, parseImageBeans(getData().get(getAdapterPosition() - headerCount).getImages()), null);
            } else if (v.getId() == R.id.release_imgs3_layout) {
                TFGalleryActivity.start(mContext, 2, parseImageBeans(getData().get(getAdapterPosition() - headerCount).getImages()), null);
            } else if (v.getId() == R.id.follow_layout) {//添加关注
                TFCommunityTimeline stock = getData().get(getAdapterPosition() - headerCount);
                // Follow states 1 and 2 both count as followed. A successful request then sets
                // state 0 on every post by that author.
                if (stock.getFollow() == 1 || stock.getFollow() == 2) {//取消关注请求
                    CommunityApi.cancelLike(mContext, stock.getAuthorId(), new ResponseCallback<Object>() {

                        @Override
                        public void onFailure(String message) {
                            MessageDialog.show(mContext, message);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            updateFollowState(stock.getAuthorId(), 0);
                        }
                    });
                } else {//关注请求
                    // In the other case, the Integer returned on success becomes the new follow
                    // state for all of that author's posts.
                    CommunityApi.getNotificationCount(mContext, stock.getAuthorId(), new ResponseCallback<Integer>() {

                        @Override
                        public void onSuccess(Integer response) {
                            updateFollowState(stock.getAuthorId(), response);
                        }

                        @Override
                        public void onFailure(String message) {
                            MessageDialog.show(mContext, message);
                        }
                    });
                }
            } else if (v.getId() == R.id.other_iv) {
                // The popup is anchored below the operate bar and keeps the data index computed
                // here.
                showMoreMenu(operateLayout, getAdapterPosition() - headerCount);
            } else if (v.getId() == R.id.user_photo) {
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN").replace("{userId}", "" + getData().get(getAdapterPosition() - headerCount).getAuthorId())).navigation(mContext);
            }
        }
    }

    //评论列表item的间距
    public class TimelineSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Adds 5 dp below every comment row, including the last.
            outRect.bottom = DisplayUtils.dpToPx(5);
        }
    }

    /**
     * 点赞
     */
    private void requestLike(ImageView likeIv, TextView likeTv, int likeNo, int id, int type, int position) {
        // Calls CommunityApi.rateItem with type 1. Only on success are the label, icon and model
        // updated, to likeNo + 1 and like 1. A failure shows the server message and changes
        // nothing.
        CommunityApi.rateItem(mContext, id, type, new ResponseCallback<Object>() {

            @Override
            public void onFailure(String message) {
                MessageDialog.show(mContext, message);
            }

            @Override
            public void onSuccess(Object response) {
                likeTv.setText((likeNo + 1) + "");
                getData().get(position).setLike(1);
                getData().get(position).setLikeNo(likeNo + 1);
                likeIv.setImageResource(R.drawable.ic_community_fabulous);
            }
        });
    }

    //取消点赞
    private void cancelLike(ImageView likeIv, TextView likeTv, int likeNo, int id, int type, int position) {
        // Calls CommunityApi.likeItem with type 1. On success, like becomes 0 and the count drops
        // by one but never below zero; for example, likeNo 0 stays 0.
        CommunityApi.likeItem(mContext, id, type, new ResponseCallback<Object>() {

            @Override
            public void onFailure(String message) {
                MessageDialog.show(mContext, message);
            }

            @Override
            public void onSuccess(Object response) {
                int tempLikeNo = likeNo - 1;
                if (tempLikeNo < 0) {
                    tempLikeNo = 0;
                }
                likeTv.setText((tempLikeNo) + "");
                getData().get(position).setLike(0);
                getData().get(position).setLikeNo(tempLikeNo);
                likeIv.setImageResource(R.drawable.ic_community_unfabulous);
            }
        });
    }


    /**
     * Returns null for a null or empty string. Otherwise it returns an ImageBean, in order, for
     * each comma-separated entry starting with "http". Entries with leading spaces or other
     * prefixes are dropped, so the list may be empty.
     */
    public static ArrayList<ImageBean> parseImageBeans(String imageUrls) {
        if (TextUtils.isEmpty(imageUrls)) {
            return null;
        }
        String[] urls = imageUrls.split(",");
        ArrayList<ImageBean> beans = null;
        if (urls != null && urls.length > 0) {
            beans = new ArrayList<>();
            for (String url : urls) {
                if (url.startsWith("http")) {
                    beans.add(new ImageBean(url));
                }
            }
        }
        return beans;
    }

    /**
     * Filters exactly like parseImageBeans but returns the URL strings. The two must stay in step,
     * because gallery indices taken from one are used against thumbnails bound from the other.
     */
    public static ArrayList<String> parseImageUrls(String imageUrls) {
        if (TextUtils.isEmpty(imageUrls)) {
            return null;
        }
        String[] urls = imageUrls.split(",");
        ArrayList<String> beans = null;
        if (urls != null && urls.length > 0) {
            beans = new ArrayList<>();
            for (String url : urls) {
                if (url.startsWith("http")) {
                    beans.add(url);
                }
            }
        }
        return beans;
    }


    /**
     * For each <img ...> tag, matched case-insensitively up to the first '>', this takes the first
     * double-quoted run in the tag, whichever attribute holds it, and strips that run's first and
     * last character. For example, <img src="a.png" alt="x"> yields a.png. A tag with no double
     * quote makes group() throw IllegalStateException. Each value found is also logged.
     */
    public static ArrayList<String> extractImgSrcs(String input) {
        ArrayList<String> imgSrcs = new ArrayList<>();
        String regExImg = "<img.*?>";
        Pattern patternImg = Pattern.compile(regExImg, Pattern.CASE_INSENSITIVE);
        Matcher matcherImg = patternImg.matcher(input);
        while (matcherImg.find()) {
            String scrT = matcherImg.group();
            String scrPat = "\"(.*?)(\"|>|\\s+)";
            Pattern patternScr = Pattern.compile(scrPat);
            Matcher matcherScr = patternScr.matcher(scrT);
            matcherScr.find();
            String scrFin = matcherScr.group();
            scrFin = scrFin.substring(1, scrFin.length() - 1);
            Logger.log("TimeLineAdapter", scrFin);
            imgSrcs.add(scrFin);
        }
        return imgSrcs;
    }

    //解析股票文本
    private ArrayList<TFCommunityStock> parseStocks(String stockTxt) {
        // Expects a JSON array of stock objects. Empty input returns null, and any parse failure,
        // including a top level that is not an array, is caught and also returns null, so callers
        // treat null and failure alike.
        if (TextUtils.isEmpty(stockTxt)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            JsonArray jsonArray = new JsonParser().parse(stockTxt).getAsJsonArray();
            ArrayList<TFCommunityStock> stocks = new ArrayList<>();
            for (JsonElement element : jsonArray) {
                TFCommunityStock stock = gson.fromJson(element, TFCommunityStock.class);
                stocks.add(stock);
            }
            return stocks;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * One listener is shared by all seven report options. The tapped option's text and its tag, an
     * Integer post id set by showReportMenu, are passed to CommunityApi.submitContent with 1.
     * Success restyles the option with white text and a new background and shows "举报成功"; both
     * outcomes dismiss reportWindow.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View clickView) {
            final TextView tv = (TextView) clickView;
            CommunityApi.submitContent(mContext, 1, tv.getText().toString(), (Integer) clickView.getTag(), new ResponseCallback<Object>() {

                @Override
                public void onFailure(String message) {
                    reportWindow.dismiss();
                    MessageDialog.show(mContext, message);
                }

                @Override
                public void onSuccess(Object response) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    clickView.setBackgroundResource(R.drawable.bg_radius_919cad_4);
                    reportWindow.dismiss();
                    MessageDialog.show(mContext, "举报成功");
                }
            });
        }
    };


    /**
     * A new PopupWindow is built for each tap and stored in moreWindow. The position is fixed when
     * the menu opens and reused by every listener inside it.
     */
    private void showMoreMenu(View parentView, final int position) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timeline_other, null);
        moreWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // On the user's own post the action button reads "删除" and deletes the post; on anyone
        // else's it opens the report menu.
        if (getData().get(position).getAuthorId() == AppSettings.getInstance().getInt("user_cust_id")) {
            ((TextView) contentView.findViewById(R.id.report)).setText("删除");
        } else {
            ((TextView) contentView.findViewById(R.id.report)).setText("投诉/举报");
        }

        if (getData().get(position).getCollect() == 1) {//已收藏
            ((TextView) contentView.findViewById(R.id.collect)).setText("已收藏");
            ((TextView) contentView.findViewById(R.id.collect)).setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
        } else {
            ((TextView) contentView.findViewById(R.id.collect)).setText("收藏");
            ((TextView) contentView.findViewById(R.id.collect)).setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        }
        contentView.findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Collect toggles on the model's state at tap time. On success the model and the
                // open popup's label change; a failure changes nothing and shows no message.
                if (getData().get(position).getCollect() == 1) {//已收藏，取消收藏
                    CommunityApi.deleteFavorite(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {

                        @Override
                        public void onFailure(String message) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            getData().get(position).setCollect(0);
                            ((TextView) contentView.findViewById(R.id.collect)).setText("收藏");
                            ((TextView) contentView.findViewById(R.id.collect)).setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                        }
                    });
                } else {//添加收藏
                    // Adding goes through CommunityApi.markMessageRead with the post id, and its
                    // success sets collect to 1.
                    CommunityApi.markMessageRead(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {

                        @Override
                        public void onFailure(String message) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            getData().get(position).setCollect(1);
                            ((TextView) contentView.findViewById(R.id.collect)).setText("已收藏");
                            ((TextView) contentView.findViewById(R.id.collect)).setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                        }
                    });
                }
            }
        });
        contentView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The more menu is dismissed before either action, so the report menu replaces it
                // instead of stacking on top.
                moreWindow.dismiss();
                if (getData().get(position).getAuthorId() == AppSettings.getInstance().getInt("user_cust_id")) {//删除
                    CommunityApi.deleteReply(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {

                        @Override
                        public void onFailure(String message) {
                            MessageDialog.show(mContext, message);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            MessageDialog.show(mContext, "删除成功");
                            // The adapter does not remove the post from its data here; any list
                            // refresh is left to the registered listener.
                            if (deleteListener != null) {
                                deleteListener.onDelete();
                            }
                        }
                    });
                } else {
                    showReportMenu(parentView, position);
                }

            }
        });

        moreWindow.setContentView(contentView);
        moreWindow.setOutsideTouchable(true);
        moreWindow.setFocusable(true);
        // A non-null background is set so touches outside dismiss the popup; older Android
        // releases ignore setOutsideTouchable without one.
        moreWindow.setBackgroundDrawable(new BitmapDrawable());
        if (parentView != null) {
            // The x offset is measured from the anchor's left edge. At 1080 px and density 3 it is
            // 1080 − 48 − 240 = 792 px, leaving 80 dp plus the 16 dp margin to the right. With a
            // null anchor the popup is never shown.
            int right = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16) - DisplayUtils.dpToPx(80);
            moreWindow.showAsDropDown(parentView, right, 0);//显示在控件下方，横向偏移到右侧
        }
    }


    private void showReportMenu(View parentView, int position) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timeline_report, null);
        reportWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        reportWindow.setContentView(contentView);
        reportWindow.setOutsideTouchable(true);
        reportWindow.setFocusable(true);
        reportWindow.setBackgroundDrawable(new BitmapDrawable());
        // All seven options get the same post id as their tag, which reportClickListener reads
        // back.
        contentView.findViewById(R.id.report_1).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_2).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_3).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_4).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_5).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_6).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_7).setTag(getData().get(position).getId());
        contentView.findViewById(R.id.report_1).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_2).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_3).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_4).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_5).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_6).setOnClickListener(reportClickListener);
        contentView.findViewById(R.id.report_7).setOnClickListener(reportClickListener);
        if (parentView != null) {
            // Uses the same offset rule with 343 dp. At 1080 px and density 3 this is 1080 − 48 −
            // 1029 = 3 px from the anchor's left edge.
            int right = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(16) - DisplayUtils.dpToPx(343);
            reportWindow.showAsDropDown(parentView, right, 0);//显示在控件下方，带横向偏移
        }
    }

    /**
     * Created in the constructor on the main looper; loadVideoDuration posts its results through
     * it.
     */
    private Handler mainHandler;
    /**
     * Maps a video URL to its formatted duration. It is read and written only on the main thread
     * (in bind and in the posted Runnable), so no lock is used. Failed loads are cached as "00:00"
     * too, so a URL is not retried while this adapter lives.
     */
    private HashMap<String, String> durationCache = new HashMap<>();

    private void showVideoDuration(final TextView durationTv, final String videoUrl) {
        // The tag is set before any early return, so an earlier background load for this recycled
        // TextView fails its URL check and cannot write stale text. An empty URL returns with the
        // current text left unchanged.
        durationTv.setTag(videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // On a cache hit the text is set right away with no background work. Two binds of the same
        // uncached URL each start a load, and both post the same value.
        if (durationCache.containsKey(videoUrl)) {
            durationTv.setText(durationCache.get(videoUrl));
            return;
        }
        // Reading metadata from a URL blocks on the network, so it runs on the disk executor
        // rather than on the main thread.
        AppExecutors.getInstance().getDiskExecutor().execute(() -> {
            loadVideoDuration(videoUrl, durationTv);
        });

    }

    /**
     * Runs on a background thread, so it must not touch views directly.
     */
    private void loadVideoDuration(final String videoUrl, final TextView durationTv) {
        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
        String durationStr = null;
        try {
            // The headers map passed here is empty.
            mRetriever.setDataSource(videoUrl, new HashMap());

            // The duration comes back as a string of milliseconds, or null when the metadata is
            // missing.
            durationStr = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever's resources are freed even when
                // setDataSource throws.
                mRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String time = "00:00";
        try {
            // A null or non-numeric value makes parseInt throw, which leaves the "00:00" default.
            time = DateUtil.formatSeconds(Integer.parseInt(durationStr));
        } catch (Exception e) {

        }

        final String duration = time;
        // TextView and cache updates must run on the main thread, and mainHandler is bound to the
        // main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                durationCache.put(videoUrl, duration);
                // The text is applied only if the TextView's tag still equals this URL, that is,
                // the view was not rebound to another video meanwhile. The cache is filled either
                // way.
                if (videoUrl.equals(durationTv.getTag())) {
                    durationTv.setText(duration);
                }
            }
        });
    }

    /**
     * Sets the follow state on every loaded post by that author, not only the tapped one, then
     * redraws all rows because several positions may have changed.
     */
    private void updateFollowState(int authorId, int follow) {
        for (TFCommunityTimeline item : getData()) {
            if (item.getAuthorId() == authorId) {
                item.setFollow(follow);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * base64转换为bitmap
     *
     * @param base64Data base64位字节码
     * @return bitmap
     */
    public Bitmap decodeBase64Bitmap(String base64Data) {
        // Everything up to and including the first comma is dropped, so a data URI prefix is
        // removed and only its payload is decoded. Null input throws at contains.
        if (base64Data.contains(",")) {
            base64Data = base64Data.substring(base64Data.indexOf(",") + 1);
        }
        Bitmap bitmap = null;
        try {
            // Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is caught
            // here. Bytes that are not an image make decodeByteArray return null. Either way the
            // result is null.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
