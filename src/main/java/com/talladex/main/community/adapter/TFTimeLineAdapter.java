/*
 * Binds community timeline posts into a list, each row showing the author, text, images or a video
 * cover, a topic, one stock quote, a comment preview and action buttons, plus a follow-suggestion
 * strip or banner at fixed positions. convert casts each holder to the inner ViewHolder made by
 * createBaseViewHolder, and bindItem resets and fills every section of the row. ViewHolder.onClick
 * turns taps into navigation or CommunityApi calls, and their callbacks update the model and
 * views. The adapter has headerCount header rows, so the data index is the adapter position minus
 * headerCount. State shared across rows includes the banner and follow-user lists, the popups, and
 * a URL-keyed video-duration cache that a background executor fills and the main-thread Handler
 * shows.
 */
package com.talladex.main.community.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.util.AnalyticsUtils;
import com.talladex.base.util.AppExecutors;
import com.talladex.base.util.DateUtil;
import com.talladex.base.util.DisplayUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.widget.TFTextView;
import com.talladex.common.community.api.CommunityApi;
import com.talladex.common.community.model.TFCommunityBanner;
import com.talladex.common.community.model.TFCommunityComments;
import com.talladex.common.community.model.TFCommunityStock;
import com.talladex.common.community.model.TFCommunityTimeline;
import com.talladex.common.user.model.TFCommunityUserModel;
import com.talladex.common.utils.MarketQuoteFormatter;
import com.talladex.component.widget.gallery.TFGalleryActivity;
import com.talladex.component.widget.gallery.bean.ImageBean;
import com.talladex.main.R;
import com.talladex.main.community.activity.TFVideoActivity;
import com.talladex.main.community.view.TFCommunityFollowView;
import com.velrodor.sdk.market.ResponseListener;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketApi;
import com.velrodor.sdk.market.RequestParams;
import com.velrodor.sdk.market.MarketResponse;

import logging.Logger;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The row layout is fixed, and every row type (post, placeholder, banner slot, follow strip) is
 * produced by toggling sections inside that one layout.
 */
public class TFTimeLineAdapter extends BaseQuickAdapter<TFCommunityTimeline, BaseViewHolder> {
    /**
     * Holds the most recently created popups. The collect, report and reason handlers dismiss
     * whichever popup is stored here at the moment they run.
     */
    private PopupWindow moreMenuPopup;
    private PopupWindow reportPopup;
    /**
     * Number of header rows before the first data item. Every position lookup subtracts it, and 0
     * also hides the follow buttons and turns on banner analytics.
     */
    private int headerCount=0;
    private OnDeleteListener deleteListener;
    private ArrayList<TFCommunityUserModel> followUsers;
    private ArrayList<TFCommunityBanner> banners;
    /**
     * The lists are created empty here and then filled in place by setBanners and setFollowUsers.
     * The Handler is bound to the main looper so background duration lookups can post their text
     * back to the UI thread.
     */
    public TFTimeLineAdapter(int _headerCount) {
        super(R.layout.layout_community_timeline_item);
        this.headerCount=_headerCount;
        followUsers=new ArrayList<>();
        banners=new ArrayList<>();
        mainHandler=new Handler(Looper.getMainLooper());
    }

    /**
     * The cast holds only because createBaseViewHolder returns the inner ViewHolder for every view
     * except the header layout.
     */
    @Override
    protected void convert(BaseViewHolder _helper, TFCommunityTimeline _model) {
        ViewHolder holder= (ViewHolder) _helper;
        bindItem(holder,_model);
    }

    /**
     * Rows are recycled, so each branch sets the visibility of every section it uses. Otherwise a
     * row would keep the layout of the item it showed before.
     */
    private void bindItem(final ViewHolder _holder, final TFCommunityTimeline _item) {
        // An item with this exact id is drawn as a follow-suggestion row only: every post section
        // is hidden and just followView is shown.
        if(_item!=null&&_item.getId()==-999999999){
            _holder.userLayout.setVisibility(View.GONE);
            _holder.releaseTitle.setVisibility(View.GONE);
            _holder.releaseContent.setVisibility(View.GONE);
            _holder.releaseImgsLayout.setVisibility(View.GONE);
            _holder.stockLayout.setVisibility(View.GONE);
            _holder.talkLayout.setVisibility(View.GONE);
            _holder.operateLayout.setVisibility(View.GONE);
            _holder.commentLayout.setVisibility(View.GONE);
            _holder.bannerLayout.setVisibility(View.GONE);
            _holder.videoLayout.setVisibility(View.GONE);
            _holder.followView.setVisibility(View.VISIBLE);
            _holder.followView.setFollowUsers(followUsers);
        }else {
            _holder.userLayout.setVisibility(View.VISIBLE);
            _holder.releaseTitle.setVisibility(View.VISIBLE);
            _holder.releaseContent.setVisibility(View.VISIBLE);
            _holder.releaseImgsLayout.setVisibility(View.VISIBLE);
            _holder.stockLayout.setVisibility(View.VISIBLE);
            _holder.talkLayout.setVisibility(View.VISIBLE);
            _holder.operateLayout.setVisibility(View.VISIBLE);
            _holder.commentLayout.setVisibility(View.VISIBLE);
            _holder.bannerLayout.setVisibility(View.VISIBLE);
        // A null item returns here after the sections are made visible, without binding any
        // content.
        if (null == _item) {
            return;
        }

        _holder.userPhoto.setImageURI(_item.getHeadimgurl());
        _holder.userNickName.setText(_item.getNickName());

        // The badge shows only when authStatus is 1 and authType is 1, 2 or 3. Any other authType
        // hides it even for authenticated users.
        if(_item.getAuthStatus()==1){
            _holder.userVLogo.setVisibility(View.VISIBLE);
            if(_item.getAuthType()==1){
                _holder.userVLogo.setImageResource(R.drawable.ic_v_personal_small);
            }else if (_item.getAuthType()==2){
                _holder.userVLogo.setImageResource(R.drawable.ic_v_enterprise_small);
            }else if (_item.getAuthType()==3){
                _holder.userVLogo.setImageResource(R.drawable.ic_v_official_small);
            }else {
                _holder.userVLogo.setVisibility(View.GONE);
            }
        }else {
            _holder.userVLogo.setVisibility(View.GONE);
        }
        // If parsing or formatting the release time throws, timeForm stays empty and only the text
        // after it (for example "发布了短评") is shown.
        String timeForm="";
        try {
            timeForm= DateUtil.formatRelativeTime(DateUtil.parseWithPattern(_item.getReleaseTime(),""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type 3 is a video post, type 1 a titled long post, and anything else a short post. Only
        // type 1 shows releaseTitle.
        if(_item.getType()==3){
            _holder.videoLayout.setVisibility(View.VISIBLE);
            _holder.releaseTime.setText(timeForm+"  发布了短视频");
            _holder.releaseContent.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            _holder.releaseTitle.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams=_holder.videoImg.getLayoutParams();
            // The cover is 44% of the screen width, and its height keeps the video's aspect ratio.
            // For example, a 1080px screen gives 475px, and a 720x1280 video gives 475*1280/720f =
            // 844px. A width of 0 gives a square.
            int itemWidth=(int)(DisplayUtils.getScreenWidth()*0.44);
            int height=_item.getVideoHeight();
            int width=_item.getVideoWidth();
            layoutParams.width=itemWidth;
            layoutParams.height=width>0?(int) (itemWidth*height/(float)width):itemWidth;

            _holder.videoImg.setLayoutParams(layoutParams);
            _holder.videoImg.setImageURI(_item.getVideoFirstImageUrl());
            // The duration is filled in either from the cache or later, asynchronously, by a
            // background lookup.
            showVideoDuration(_holder.videoDuration,_item.getVideoUrl());
        }else if(_item.getType()==1){
            _holder.videoLayout.setVisibility(View.GONE);
            _holder.releaseTime.setText(timeForm+"  发布了长文");
            // Carriage returns and line feeds are removed from the title before it is shown.
            _holder.releaseTitle.setText(_item.getTitle().replaceAll("\r|\n", ""));
            _holder.releaseTitle.setVisibility(View.VISIBLE);
        }else {
            _holder.videoLayout.setVisibility(View.GONE);
            _holder.releaseTime.setText(timeForm+"  发布了短评");
            _holder.releaseContent.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
            _holder.releaseTitle.setVisibility(View.GONE);
        }

        // Only comma-separated entries starting with "http" survive parseImageUrls. A null result
        // or an empty list hides the whole image strip.
        ArrayList<String> images=parseImageUrls(_item.getImages());
        if(images!=null&&!images.isEmpty()){
            _holder.releaseImgsLayout.setVisibility(View.VISIBLE);
            // All three slots are reset to INVISIBLE first, and then only the slots that get a URL
            // are made visible. Invisible slots still keep their space in the strip.
            _holder.releaseImg1.setVisibility(View.INVISIBLE);
            _holder.releaseImg2.setVisibility(View.INVISIBLE);
            _holder.releaseImg3.setVisibility(View.INVISIBLE);
            // More than three images shows the first three and a "+N" overlay. For example, 5
            // images gives "+2". Exactly three shows the third container without the overlay, and
            // one or two leaves it invisible.
            if(images.size()>3){
                _holder.releaseImgs3Layout.setVisibility(View.VISIBLE);
                _holder.releaseImgMoreTv.setText("+"+(images.size()-3));
                _holder.releaseImgMoreTv.setVisibility(View.VISIBLE);
            }else {
                _holder.releaseImgs3Layout.setVisibility(images.size()==3?View.VISIBLE:View.INVISIBLE);
                _holder.releaseImgMoreTv.setVisibility(View.GONE);
            }
            int imgCount=images.size()>3?3:images.size();
            for (int i=0;i<imgCount;i++) {
                String url=images.get(i);
                ((SimpleDraweeView)_holder.imageViews.get(i)).setVisibility(View.VISIBLE);
                // A non-http entry would be decoded as base64 into a bitmap. A null decode result
                // leaves the slot empty but visible.
                if (!url.startsWith("http")) {
                    // 解析base64图片
                    Bitmap bitmap = decodeBase64Bitmap(images.get(i));
                    if (null != bitmap) {
                        ((SimpleDraweeView)_holder.imageViews.get(i)).setVisibility(View.VISIBLE);
                        ((SimpleDraweeView)_holder.imageViews.get(i)).setImageBitmap(bitmap);
                    }
                } else {
                    // 显示网络图片
                    ((SimpleDraweeView)_holder.imageViews.get(i)).setVisibility(View.VISIBLE);
                    // A Fresco controller is used here instead of setImageURI so that animated
                    // images play on their own.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(images.get(i)).setAutoPlayAnimations(true)
                            .build();
                    ((SimpleDraweeView)_holder.imageViews.get(i)).setController(controller);
                }
            }
        }else{
            _holder.releaseImgsLayout.setVisibility(View.GONE);
        }
        String originalHtml=_item.getContent();

        // Strips every HTML tag, then trims, then removes "&nbsp;" entities. For example,
        // "<p>Hi&nbsp;</p>" becomes "Hi".
        String pat="<[^>]+>";
        Pattern pParr = Pattern.compile(pat,Pattern.CASE_INSENSITIVE);
        Matcher mMatcher = pParr.matcher(originalHtml);
        originalHtml= mMatcher.replaceAll("");

        originalHtml=originalHtml.trim();

        originalHtml=originalHtml.replaceAll("&nbsp;","");
        _holder.releaseContent.setText((originalHtml));

        if( _item.getLike()==1){
            _holder.fabulousIv.setImageResource(R.drawable.ic_community_fabulous);
        }else {
            _holder.fabulousIv.setImageResource(R.drawable.ic_community_unfabulous);
        }
        _holder.fabulousNumTv.setText(_item.getLikeNo()+"");
        _holder.commentNumTv.setText(_item.getCommentNo()+"");

        // Three or more comments are cut to the first two plus a synthetic "查看更多评论…" entry marked
        // as more. For example, 5 comments give entries 0 and 1 plus the more row. Fewer than
        // three are all shown.
        if(_item.getComments()!=null&&!_item.getComments().isEmpty()){
            _holder.commentLayout.setVisibility(View.VISIBLE);
            ArrayList<TFCommunityComments> data=new ArrayList<>();
            if(_item.getComments().size()>=3){
                data.add(_item.getComments().get(0));
                data.add(_item.getComments().get(1));
                TFCommunityComments communityComments=new TFCommunityComments();
                communityComments.setContent("查看更多评论…");
                communityComments.setMore(true);
                data.add(communityComments);
            }else {
                data.addAll(_item.getComments());
            }
            _holder.commentAdapter.setComments(data);
        }else {
            _holder.commentLayout.setVisibility(View.GONE);
        }

        // The follow strip appears at adapter position headerCount+9. If the data has fewer than
        // headerCount+9 items, it appears at the position equal to data size minus 1 instead. For
        // example, with headerCount 1 and 5 items, that is position 4. It also needs a non-empty
        // followUsers list.
        if((_holder.getAdapterPosition()==headerCount+9||(getData().size()<headerCount+9&&_holder.getAdapterPosition()==getData().size()-1))&&
                followUsers!=null&&!followUsers.isEmpty()){
            _holder.followView.setVisibility(View.VISIBLE);
            _holder.followView.setFollowUsers(followUsers);
        }else{
            _holder.followView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(_item.getTopicName())){
            _holder.talkLayout.setVisibility(View.VISIBLE);
            _holder.talkNameTv.setText(_item.getTopicName());
        }else {
            _holder.talkLayout.setVisibility(View.GONE);
        }

        // bindFollow hides the button for the current user's own posts and whenever headerCount is
        // 0.
        _holder.bindFollow(_item.getAuthorId(),_item.getFollow());

        // Only the first stock in the ticket JSON is shown, and a parse failure hides the stock
        // section.
        ArrayList<TFCommunityStock> stocks=parseStocks(_item.getTicket());
        if(stocks!=null&&!stocks.isEmpty()){
            _holder.stockLayout.setVisibility(View.VISIBLE);
            _holder.stockNameTv.setText(stocks.get(0).getName());
            _holder.stockMarketIv.setImageResource(MarketQuoteFormatter.getMarketIconRes(stocks.get(0).getSetCode()));
            RequestParams requestParams = new RequestParams();
            requestParams.addCode(stocks.get(0).getSetCode(), stocks.get(0).getCode());
            // The item is stored as a tag so the quote callback can tell whether this holder has
            // since been rebound to another item.
            _holder.stockChangeTv.setTag(_item);

            MarketApi.fetchQuotes(mContext, requestParams, new ResponseListener() {
                @Override
                public void onResponse(MarketResponse marketResponse) {
                    // The tag is compared by reference, so a response that arrives after the row
                    // was recycled is dropped and cannot overwrite another item's quote.
                    if (_holder.stockChangeTv.getTag() != _item) {
                        return;
                    }
                    if (marketResponse != null && marketResponse.getFirstItem() != null) {
                        if (marketResponse.getFirstItem().changeValue > 0 || marketResponse.getFirstItem().changeValue==0) {
                        } else {
                        }

                        _holder.stockChangeTv.setText(MarketQuoteFormatter.formatChangeRatioOrDash(marketResponse.getFirstItem().changeRatio,marketResponse.getFirstItem().changeValue,marketResponse.getFirstItem().nowPrice));
                        _holder.stockChangeTv.setTextColor(MarketQuoteFormatter.getChangeColor(marketResponse.getFirstItem().changeValue));
                    } else {
                        // A missing response or first item shows "--" in the colour for zero
                        // change.
                        _holder.stockChangeTv.setText("--");
                        _holder.stockChangeTv.setTextColor(MarketQuoteFormatter.getChangeColor(0.0));
                    }
                }
            });
        }else {
            _holder.stockLayout.setVisibility(View.GONE);
        }

        // Banner 0 goes to adapter position headerCount+4, and banner 1 to headerCount+14 only
        // when at least two banners exist. Every other row hides the banner. The click handler
        // uses the same offsets.
        if(banners!=null&&!banners.isEmpty()){
            if(_holder.getAdapterPosition()==headerCount+4){
                _holder.bannerLayout.setVisibility(View.VISIBLE);
                _holder.bannerImg.setImageURI(banners.get(0).getBannerImg());
            } else if(_holder.getAdapterPosition()==headerCount+14){
                if(banners.size()>=2){
                    _holder.bannerLayout.setVisibility(View.VISIBLE);
                    _holder.bannerImg.setImageURI(banners.get(1).getBannerImg());
                }else {
                    _holder.bannerLayout.setVisibility(View.GONE);
                }
            }
            else{
                _holder.bannerLayout.setVisibility(View.GONE);
            }
        }else {
            _holder.bannerLayout.setVisibility(View.GONE);
        }
        }
    }

    /**
     * The header view is compared by identity and gets the base holder, and every other view gets
     * the inner ViewHolder that convert expects.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View _view) {
        if (_view == getHeaderLayout()) {
            return super.createBaseViewHolder(_view);
        }else {
            return new ViewHolder(_view);
        }
    }
    /**
     * Null or empty input is ignored, so this method cannot clear existing banners. A real update
     * triggers a full rebind so the banner rows change.
     */
    public void setBanners(ArrayList<TFCommunityBanner> _datas){
        if(_datas!=null&&!_datas.isEmpty()){
            banners.clear();
            banners.addAll(_datas);
            notifyDataSetChanged();
        }
    }
    /**
     * Null or empty input is ignored. No notify call is made, so new users appear only when rows
     * are next bound.
     */
    public void setFollowUsers(ArrayList<TFCommunityUserModel> _users){
        if(_users!=null&&!_users.isEmpty()){
            followUsers.clear();
            followUsers.addAll(_users);
        }
    }

    public void setOnDeleteListener(OnDeleteListener _listener){
        this.deleteListener=_listener;
    }
    /**
     * The string is split on commas, and only entries starting with "http" become ImageBeans. Null
     * or empty input returns null, while input without http entries returns an empty list. The
     * gallery uses this list, so its indices match the strip built from parseImageUrls.
     */
    public static ArrayList<ImageBean> parseImageBeans(String _html){
        if (TextUtils.isEmpty(_html)) {
            return null;
        }
        String[] array=_html.split(",");
        ArrayList<ImageBean> list=null;
        if(array!=null&&array.length>0){
            list=new ArrayList<>();
            for (String ary:array){
                if(ary.startsWith("http")){
                    list.add(new ImageBean(ary));
                }
            }
        }
        return list;
    }
    /**
     * Same rules as parseImageBeans, but returns the raw URL strings.
     */
    public static ArrayList<String> parseImageUrls(String _html){
        if (TextUtils.isEmpty(_html)) {
            return null;
        }
        String[] array=_html.split(",");
        ArrayList<String> list=null;
        if(array!=null&&array.length>0){
            list=new ArrayList<>();
            for (String ary:array){
                if(ary.startsWith("http")){
                    list.add(ary);
                }
            }
        }
        return list;
    }
    /**
     * Each img tag is matched lazily up to its first ">". Inside the tag, the first double quote
     * starts a capture that runs lazily to the next quote, ">" or whitespace, and one character is
     * trimmed from each end. For example, <img src="a.png"> gives "a.png" with its quotes, then
     * a.png.
     */
    public static ArrayList<String> extractHtmlImageUrls(String _oriStr) {
        ArrayList<String> result = new ArrayList<String>();
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<img.*?>";// 图片链接地址
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(_oriStr);
        while (m_image.find()) {
            Pattern p_src;
            Matcher m_src;
            String regEx_src = "\"(.*?)(\"|>|\\s+)";
            p_src = Pattern.compile(regEx_src);
            m_src = p_src.matcher(m_image.group());
            // a tag without a quoted attribute has nothing to extract
            if (m_src.find()) {
                String imageUrl=m_src.group();

                imageUrl=imageUrl.substring(1,imageUrl.length()-1);
                Logger.d("TimeLineAdapter",imageUrl);
                result.add(imageUrl);
            }

        }

        return  result;
    }
    /**
     * Any text up to and including the first comma is dropped, which removes a data-URI prefix
     * such as "data:image/png;base64,". A decode exception is caught, and both that case and
     * undecodable bytes give null.
     */
    public Bitmap decodeBase64Bitmap(String _images){
        String imgStr=_images;
        if(imgStr.contains(",")){
            imgStr=imgStr.substring(imgStr.indexOf(",")+1);
        }
        Bitmap bitmap=null;
        try{
            byte[] bitmapByte = Base64.decode(imgStr, Base64.DEFAULT);
            bitmap= BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        }catch (Exception e){
            e.printStackTrace();
        }


        return bitmap;
    }
    /**
     * The ticket string must be a JSON array, and each element is mapped to TFCommunityStock with
     * Gson. Any parse or cast exception returns null, which callers treat the same as an empty
     * list.
     */
    private ArrayList<TFCommunityStock>parseStocks(String _html){
        if (TextUtils.isEmpty(_html)) {
            return null;
        }
        try{
            Gson gson=new Gson();
            JsonArray array=new JsonParser().parse(_html).getAsJsonArray();
            ArrayList<TFCommunityStock> list=new ArrayList<>();
            for (JsonElement ele:array){
                TFCommunityStock stock = gson.fromJson(ele, TFCommunityStock.class);
                list.add(stock);
            }
            return list;
        }catch (Exception e){
            return null;
        }

    }

    /**
     * Finds the row's views once and is the single click listener for them. Every handler finds
     * its item with getAdapterPosition() minus headerCount.
     */
    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout userLayout;
        private SimpleDraweeView userPhoto;
        private ImageView userVLogo;
        private TextView userNickName;
        private TextView releaseTime;
        private TextView releaseTitle;
        private TextView releaseImgMoreTv;
        private RelativeLayout operateLayout;
        private TFTextView releaseContent;
        private SimpleDraweeView releaseImg1;
        private SimpleDraweeView releaseImg2;
        private SimpleDraweeView releaseImg3;
        private LinearLayout videoLayout;
        private SimpleDraweeView videoImg;
        private TextView videoDuration;
        private RelativeLayout releaseImgs3Layout;
        private LinearLayout releaseImgsLayout;
        private ImageView fabulousIv;
        private TextView fabulousNumTv;
        private TextView commentNumTv;
        private ImageView shareIv;
        private TextView shareNumTv;
        private RelativeLayout otherIv;
        private LinearLayout commentLayout;
        private RecyclerView commentRv;
        private CommentAdapter commentAdapter;
        private TFCommunityFollowView followView;
        private LinearLayout stockLayout;
        private ImageView stockMarketIv;
        private TextView stockNameTv;
        private TextView stockChangeTv;
        private LinearLayout talkLayout;
        private TextView talkNameTv;
        private LinearLayout followLayout;
        private ImageView followIv;
        private TextView followStateTv;
        private RelativeLayout bannerLayout;
        private SimpleDraweeView bannerImg;
        /**
         * Maps slot index 0 to 2 to the three image views, so bindItem can fill slots in the same
         * order as the URL list.
         */
        private HashMap<Integer,SimpleDraweeView> imageViews=new HashMap<>();
        public ViewHolder(final View _view) {
            super(_view);
            rootLayout=_view.findViewById(R.id.root_layout);
            userLayout=(RelativeLayout) _view.findViewById(R.id.user_layout);
            userPhoto=(SimpleDraweeView)_view.findViewById(R.id.user_photo);
            userVLogo=(ImageView)_view.findViewById(R.id.user_v_logo);
            userNickName =(TextView) _view.findViewById(R.id.user_nick_name);
            releaseTime =(TextView) _view.findViewById(R.id.release_time);
            releaseTitle=(TextView)_view.findViewById(R.id.release_title);
            releaseContent=(TFTextView) _view.findViewById(R.id.release_content);
            videoLayout=(LinearLayout)_view.findViewById(R.id.video_layout);
            videoImg=(SimpleDraweeView)_view.findViewById(R.id.video_img);
            videoDuration=(TextView)_view.findViewById(R.id.video_duration);
            releaseImgsLayout=(LinearLayout)_view.findViewById(R.id.release_imgs_layout);
            releaseImg1=(SimpleDraweeView)_view.findViewById(R.id.release_img1);
            releaseImg2=(SimpleDraweeView)_view.findViewById(R.id.release_img2);
            releaseImg3=(SimpleDraweeView)_view.findViewById(R.id.release_img3);
            releaseImgs3Layout=(RelativeLayout)_view.findViewById(R.id.release_imgs3_layout);
            releaseImgMoreTv=(TextView) _view.findViewById(R.id.release_imgmore_tv);
            operateLayout=(RelativeLayout)_view.findViewById(R.id.operateLayout);


            // The image strip is the screen width minus 32dp at a fixed ratio of 3.12. For
            // example, 1000px wide gives a height of 320px.
            int layoutWidth=DisplayUtils.getScreenWidth()-DisplayUtils.dpToPx(32);
            final int layoutHeight = (int)(layoutWidth/3.12);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)releaseImgsLayout.getLayoutParams();
            params.height = layoutHeight;
            releaseImgsLayout.setLayoutParams(params);

            fabulousIv=(ImageView)_view.findViewById(R.id.fabulous_iv);
            fabulousNumTv=(TextView) _view.findViewById(R.id.fabulous_num_tv);
            commentNumTv=(TextView) _view.findViewById(R.id.comment_num_tv);
            shareIv=(ImageView)_view.findViewById(R.id.share_iv);
            shareNumTv=(TextView) _view.findViewById(R.id.share_num_tv);
            otherIv=(RelativeLayout) _view.findViewById(R.id.other_iv);

            commentLayout=(LinearLayout)_view.findViewById(R.id.comment_layout);
            commentRv=(RecyclerView)_view.findViewById(R.id.comment_rv);
            // Each row owns a nested comment list. A tap on a comment opens the same destination
            // as a tap on the row itself.
            commentAdapter=new CommentAdapter(mContext);
            commentRv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            commentRv.addItemDecoration(new BottomSpaceDecoration());
            commentRv.setAdapter(commentAdapter);
            commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
                @Override
                public void onCommentClick() {
                    // A video post opens TFVideoActivity with the timeline id and author id. Any
                    // other post routes to the COMMUNITY_DETAIL URL after its {userId} and
                    // {timelineId} placeholders are replaced.
                    if(getData().get(getAdapterPosition()-headerCount).getType()==3){
                        Intent intent=new Intent(mContext, TFVideoActivity.class);
                        intent.putExtra("community_timelineid",getData().get(getAdapterPosition()-headerCount).getId());
                        intent.putExtra("community_custid",getData().get(getAdapterPosition()-headerCount).getAuthorId());
                        mContext.startActivity(intent);
                    }else {
                        TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_DETAIL").replace("{userId}",""+AppSettings.getInstance().getString("user_cust_id")).replace("{timelineId}",""+getData().get(getAdapterPosition()-headerCount).getId())).navigation(mContext);
                    }

                }
            });

            followView=(TFCommunityFollowView)_view.findViewById(R.id.follow_view);
            stockLayout=(LinearLayout)_view.findViewById(R.id.timeline_stock);
            stockMarketIv=(ImageView)_view.findViewById(R.id.stock_market);
            stockNameTv=(TextView)_view.findViewById(R.id.stock_name);
            stockChangeTv=(TextView)_view.findViewById(R.id.stock_change_value);

            talkLayout=(LinearLayout)_view.findViewById(R.id.timeline_talk);
            talkNameTv=(TextView)_view.findViewById(R.id.talk_name);

            followLayout=(LinearLayout)_view.findViewById(R.id.follow_layout);
            followIv=(ImageView)_view.findViewById(R.id.follow_iv);
            followStateTv=(TextView)_view.findViewById(R.id.follow_state);

            bannerLayout=(RelativeLayout)_view.findViewById(R.id.banner_layout);
            bannerImg=(SimpleDraweeView)_view.findViewById(R.id.sdv_banner);
            // The banner height is the width divided by 2.64 plus 30dp. For example, 1000px wide
            // gives 378 + 30dp.
            int bannerWidth=DisplayUtils.getScreenWidth()-DisplayUtils.dpToPx(32);
            int bannerHeight = (int)(bannerWidth/2.64)+DisplayUtils.dpToPx(30);
            LinearLayout.LayoutParams bannerParams=(LinearLayout.LayoutParams)bannerLayout.getLayoutParams();
            bannerParams.height = bannerHeight;
            bannerLayout.setLayoutParams(bannerParams);
            bannerLayout.setOnClickListener(this);

            // releaseImg3 has no listener of its own. Its tap target is releaseImgs3Layout, so the
            // "+N" overlay area also opens the gallery at index 2.
            stockLayout.setOnClickListener(this);
            talkLayout.setOnClickListener(this);
            _view.findViewById(R.id.fabulous_layout).setOnClickListener(this);
            rootLayout.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
            followLayout.setOnClickListener(this);
            otherIv.setOnClickListener(this);
            releaseContent.setOnClickListener(this);
            userPhoto.setOnClickListener(this);
            releaseImg1.setOnClickListener(this);
            releaseImg2.setOnClickListener(this);
            releaseImgs3Layout.setOnClickListener(this);

            imageViews.put(0,releaseImg1);
            imageViews.put(1,releaseImg2);
            imageViews.put(2,releaseImg3);

        }

        /**
         * A follow value of 1 shows "已关注" and 2 shows "互关", both in a grey colour. Any other value
         * shows "关注" in the mark colour.
         */
        public void bindFollow(int authorId,int follow){

            // The current user's id is read from AppSettings, so the button never shows on the
            // user's own posts. It is also hidden whenever headerCount is 0.
            if(authorId==AppSettings.getInstance().getInt("user_cust_id")||headerCount==0){
                followLayout.setVisibility(View.GONE);
            }else {
                followLayout.setVisibility(View.VISIBLE);
                if(follow==1){
                    followIv.setImageResource(R.drawable.ic_follow_tick);
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                    followStateTv.setText("已关注");
                } else if(follow==2){
                    followIv.setImageResource(R.drawable.ic_follow_mutually);
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.color_ff919cad));
                    followStateTv.setText("互关");
                }else {
                    followIv.setImageResource(R.drawable.ic_follow);
                    followStateTv.setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                    followStateTv.setText("关注");
                }
            }

        }
        @Override
        public void onClick(View v) {
            // Root, comment-area and content taps share one detail navigation, and it matches the
            // nested comment click.
            if(v.getId()==R.id.root_layout||v.getId()==R.id.comment_layout||v.getId()==R.id.release_content){
                if(getData().get(getAdapterPosition()-headerCount).getType()==3){
                    Intent intent=new Intent(mContext, TFVideoActivity.class);
                    intent.putExtra("community_timelineid",getData().get(getAdapterPosition()-headerCount).getId());
                    intent.putExtra("community_custid",getData().get(getAdapterPosition()-headerCount).getAuthorId());
                    mContext.startActivity(intent);
                }else {
                    TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_DETAIL").replace("{userId}",""+AppSettings.getInstance().getString("user_cust_id")).replace("{timelineId}",""+getData().get(getAdapterPosition()-headerCount).getId())).navigation(mContext);
                }
            }else if(v.getId()==R.id.fabulous_layout){
                // The like count and position are captured now. The callback adds to or subtracts
                // from this captured count, not the value on the model at response time.
                int position=getAdapterPosition()-headerCount;
                TFCommunityTimeline model=getData().get(position);
                if(model.getLike()!=1){
                    doLike(fabulousIv,fabulousNumTv,model.getLikeNo(),model.getId(),1,position);
                }else {
                    cancelLike(fabulousIv,fabulousNumTv,model.getLikeNo(),model.getId(),1,position);
                }
            } else if(v.getId()==R.id.timeline_talk){
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_TOPIC").replace("{topicId}",""+getData().get(getAdapterPosition()-headerCount).getTopic())).navigation(mContext);
            } else if(v.getId()==R.id.timeline_stock){
                // The ticket JSON is parsed again on tap, and only the first stock is opened. A
                // parse failure does nothing.
                ArrayList<TFCommunityStock> stocks=parseStocks(getData().get(getAdapterPosition()-headerCount).getTicket());
                if(stocks!=null&&!stocks.isEmpty()){
                    StockQuote stockInfo = new StockQuote(stocks.get(0).getSetCode(), stocks.get(0).getCode());
                    TFRouterProxy.route("talladex://quote/detail")
                            .withParcelable("keys_stock", stockInfo)
                            .navigation(mContext);
                }

            }
            else if(v.getId()==R.id.release_img1){
                // Each slot opens the gallery at its own index over the full http image list, not
                // just the three thumbnails.
                TFGalleryActivity.start(mContext, 0, parseImageBeans(getData().get(getAdapterPosition() - headerCount).getImages()), null);
            }else if(v.getId()==R.id.release_img2){
                TFGalleryActivity.start(mContext, 1, parseImageBeans(getData().get(getAdapterPosition() - headerCount).getImages()), null);
            }else if(v.getId()==R.id.release_imgs3_layout){
                TFGalleryActivity.start(mContext, 2, parseImageBeans(getData().get(getAdapterPosition() - headerCount).getImages()), null);
            } else if(v.getId()==R.id.follow_layout){
                final TFCommunityTimeline model=getData().get(getAdapterPosition()-headerCount);
                // Values 1 and 2 both count as followed, and tapping them calls
                // CommunityApi.cancelLike with the author id. Other values call
                // getNotificationCount, whose integer result becomes the new follow state.
                if(model.getFollow()==1||model.getFollow()==2){
                    CommunityApi.cancelLike(mContext, model.getAuthorId(), new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                        // Every post by the author captured at tap time is updated.
                        updateFollowState(model.getAuthorId(),0);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            MessageDialog.show(mContext,errorMessage);
                        }
                    });
                }else {
                    CommunityApi.getNotificationCount(mContext, model.getAuthorId(), new ResponseCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            updateFollowState(model.getAuthorId(),result);

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            MessageDialog.show(mContext,errorMessage);
                        }
                    });
                }
            }else if (v.getId() == R.id.other_iv) {

                // The menu is anchored to the whole action bar rather than the tapped icon, and
                // the data index is passed in so the menu actions know their post.
                showMoreMenu(operateLayout, getAdapterPosition() - headerCount);
            }else if(v.getId()==R.id.banner_layout){
                TFCommunityBanner banner=null;
                // The data indices 4 and 14 match the adapter positions headerCount+4 and
                // headerCount+14 that bindItem uses for banners. Any other index shows a
                // placeholder message.
                if(getAdapterPosition()-headerCount==4){
                    banner=banners.get(0);
                }else if(getAdapterPosition()-headerCount==14){
                    banner=banners.get(1);
                }
                if(banner!=null){
                    // The analytics event is sent only when the adapter has no header rows.
                    if(headerCount==0){
                        Map<String,Object> map=new HashMap<>();
                        map.put("bannerId",banner.getId());
                        map.put("bannerName",banner.getName());
                        AnalyticsUtils.addCustomIdToMap(mContext,5005,map);
                    }
                    String url=banner.getJumpUrl();
                    TFRouterProxy.navigation(mContext,url, TFRouterProxy.route(url).withString("key_title",banner.getName()));
                }else {
                    MessageDialog.show(mContext,"程序员正在添砖加瓦，敬请期待");
                }
            }else if(v.getId()==R.id.user_photo){
                TFRouterProxy.route(AddressConfig.getInstance().getUrl("COMMUNITY_USER_MAIN").replace("{userId}",""+getData().get(getAdapterPosition()-headerCount).getAuthorId())).navigation(mContext);
            }

        }

    }
    /**
     * Every loaded post by the same author gets the new state, and then all rows are rebound so
     * each follow button updates together.
     */
    private void updateFollowState(int authorId,int followState){
        for (TFCommunityTimeline item:getData()) {
            if(item.getAuthorId()==authorId){
                item.setFollow(followState);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * The views and model are changed only after the server succeeds, so nothing changes on
     * failure except the shown error. The update goes to the data index captured at tap time.
     */
    private void doLike(final ImageView _iv,final TextView _textView,final int _like,final int _id,int type,final int position){
        CommunityApi.rateItem(mContext, _id, type, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                _textView.setText(""+(_like+1));
                getData().get(position).setLike(1);
                getData().get(position).setLikeNo(_like+1);
                _iv.setImageResource(R.drawable.ic_community_fabulous);
            }

            @Override
            public void onFailure(String errorMessage) {
                MessageDialog.show(mContext,errorMessage);
            }
        });
    }
    /**
     * The count is clamped so it never goes below zero. For example, a captured count of 0 stays
     * 0.
     */
    private void cancelLike(final ImageView _iv, final TextView _textView, final int _like, final int _id, int type, final int position){
        CommunityApi.likeItem(mContext, _id, type, new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                int like=_like-1;
                if(like<0){
                    like=0;
                }
                _textView.setText(""+like);
                getData().get(position).setLike(0);
                getData().get(position).setLikeNo(like);
                _iv.setImageResource(R.drawable.ic_community_unfabulous);
            }

            @Override
            public void onFailure(String errorMessage) {
                MessageDialog.show(mContext,errorMessage);
            }
        });
    }
    //更多菜单
    private void showMoreMenu(View view, final int position) {
        // A new popup is inflated on every tap and stored in moreMenuPopup, which replaces any
        // earlier reference.
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_timeline_other, null);
        moreMenuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The current user's own post offers "删除" (delete) in the report slot. Any other post
        // offers "投诉/举报" (complain/report).
        if(getData().get(position).getAuthorId()== AppSettings.getInstance().getInt("user_cust_id")){
            ((TextView)contentView.findViewById(R.id.report)).setText("删除");
        }else {
            ((TextView)contentView.findViewById(R.id.report)).setText("投诉/举报");
        }
        if(getData().get(position).getCollect()==1){
            ((TextView)contentView.findViewById(R.id.collect)).setText("已收藏");
            ((TextView)contentView.findViewById(R.id.collect)).setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
        }else {
            ((TextView)contentView.findViewById(R.id.collect)).setText("收藏");
            ((TextView)contentView.findViewById(R.id.collect)).setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        }

        // Collect toggles on the current model value. On success it updates the model and the
        // label in place while the popup stays open, and failures are ignored without a message.
        contentView.findViewById(R.id.collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getData().get(position).getCollect()==1){
                    CommunityApi.deleteFavorite(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            getData().get(position).setCollect(0);
                            ((TextView)contentView.findViewById(R.id.collect)).setText("收藏");
                            ((TextView)contentView.findViewById(R.id.collect)).setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                }else {
                    CommunityApi.markMessageRead(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            getData().get(position).setCollect(1);
                            ((TextView)contentView.findViewById(R.id.collect)).setText("已收藏");
                            ((TextView)contentView.findViewById(R.id.collect)).setTextColor(mContext.getResources().getColor(R.color.global_mark_color));
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                        }
                    });
                }

            }
        });
        // The menu is dismissed before the request. Deleting only shows a message and calls
        // deleteListener, so removing the row is left to the listener.
        contentView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
                if(getData().get(position).getAuthorId()== AppSettings.getInstance().getInt("user_cust_id")){
                    CommunityApi.deleteReply(mContext, getData().get(position).getId(), new ResponseCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            MessageDialog.show(mContext,"删除成功");
                            if(deleteListener!=null){
                                deleteListener.onDelete();
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            MessageDialog.show(mContext,errorMessage);
                        }
                    });
                }else {
                    showReportMenu(view,position);
                }
            }
        });

        moreMenuPopup.setContentView(contentView);
        moreMenuPopup.setOutsideTouchable(true);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        if (null != view) {
            // The x offset is the screen width minus 16dp minus 80dp. For example, a 1080px screen
            // at density 3 gives 1080 - 48 - 240 = 792px.
            int width=DisplayUtils.getScreenWidth()-DisplayUtils.dpToPx(16)-DisplayUtils.dpToPx(80);
            moreMenuPopup.showAsDropDown(view,width, 0);
        }
    }
    /**
     * Seven reason options are each tagged with the post id. The shared reportClickListener reads
     * that tag as an Integer and uses the option's text as the reason.
     */
    private void showReportMenu(View view, final int position){
        final View contentView =LayoutInflater.from(mContext).inflate(R.layout.pop_timeline_report, null);
        reportPopup=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        reportPopup.setContentView(contentView);
        reportPopup.setOutsideTouchable(true);
        reportPopup.setFocusable(true);
        reportPopup.setBackgroundDrawable(new BitmapDrawable());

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
        if (null != view) {
            // The same formula is used with 343dp. For example, 1080 - 48 - 1029 = 3px, which
            // places the wider report popup near the left edge.
            int width=DisplayUtils.getScreenWidth()-DisplayUtils.dpToPx(16)-DisplayUtils.dpToPx(343);
            reportPopup.showAsDropDown(view, width, 0);
        }
    }
    /**
     * The report is submitted with type 1, the tapped option's text and its tagged id. On success
     * the option is restyled and the popup dismissed. On failure the popup is dismissed and the
     * error shown.
     */
    private View.OnClickListener reportClickListener=new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final TextView textView=(TextView)v;
            CommunityApi.submitContent(mContext, 1, textView.getText().toString(), (Integer)v.getTag(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.white_color));
                    v.setBackgroundResource(R.drawable.bg_radius_919cad_4);
                    reportPopup.dismiss();
                    MessageDialog.show(mContext,"举报成功");
                }

                @Override
                public void onFailure(String errorMessage) {
                    reportPopup.dismiss();
                    MessageDialog.show(mContext,errorMessage);
                }
            });
        }
    };
    /**
     * Assigned in the constructor rather than here, and used to move duration text from the
     * background thread to the main thread.
     */
    private  Handler mainHandler;
    /**
     * Keys are video URLs and values are formatted durations. It is locked on itself because
     * background loads write to it while binding reads from it.
     */
    private HashMap<String,String> durationCache=new HashMap<>();
    /**
     * Runs on the disk executor. Metadata is read over the network with an empty header map, and
     * the retriever is always released in finally.
     */
    private void loadVideoDuration(final String url,final TextView view){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String times=null;
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            times=retriever. extractMetadata(MediaMetadataRetriever. METADATA_KEY_DURATION) ;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing or non-numeric duration (null when metadata is unavailable) becomes "00:00".
        // That value is cached as well, so the URL is not fetched again.
        try {
            times= DateUtil.formatSeconds(Integer.parseInt(times));
        } catch (Exception e) {
            times="00:00";
        }
        synchronized (durationCache) {
            durationCache.put(url,times);
        }
        // The text goes to the TextView captured when the request started, posted to the main
        // thread.
        final String finalTimes = times;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.setText(finalTimes);
            }
        });

    }
    /**
     * An empty URL leaves the previous text. A cache hit sets the text at once, and a miss
     * schedules loadVideoDuration on the disk executor.
     */
    private void showVideoDuration(final TextView view,final String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        String cached;
        synchronized (durationCache) {
            cached=durationCache.get(url);
        }
        if(cached!=null){
            view.setText(cached);
        }else {
            AppExecutors.getInstance().getDiskExecutor().execute(() -> loadVideoDuration(url,view));
        }

    }

    /**
     * Called after the current user's post is deleted on the server, so the owner can reload or
     * remove it.
     */
    public interface OnDeleteListener{
         void onDelete();
    }

}
