/*
 * Builds and shows a full-width dialog that holds a rich-text publishing page in a web view, plus
 * a native toolbar that calls the page's richEditor script functions. The caller runs
 * createDialog() once, sets the article type and topic, then calls show(), which fills the address
 * template through refreshLayout() and loads it. While the page loads, the loading view covers the
 * web view and toolbar clicks are refused, until the presenter's onPageLoaded swaps them back.
 * Bridge handlers in the presenter let the page close the dialog, report a successful publish and
 * hide the bottom toolbar.
 */
package com.talladex.main.community.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.MessageDialog;
import com.talladex.base.webview.TFCommonWebView;
import com.talladex.base.webview.TFCommonWebViewPresenter;
import com.talladex.base.webview.WebViewBuilder;
import com.talladex.base.webview.WebViewContract;
import com.talladex.base.webview.WebViewUIConfig;
import com.talladex.base.widget.TFRadioButton;
import com.talladex.main.R;
import com.talladex.main.webview.handler.OpenGalleryEventHandler;
import com.talladex.main.webview.handler.OpenVideoEventHandler;
import com.talladex.quote.views.webview.handler.AddOptionalStockHandler;
import com.talladex.quote.views.webview.handler.DeleteOptionalStockHandler;
import com.talladex.quote.views.webview.handler.GetAppOptionalsHandler;
import com.talladex.quote.views.webview.handler.GetAppStockQuoteHandler;
import com.talladex.quote.views.webview.handler.QueryAppStockHandler;
import com.talladex.trade.view.webview.handler.UserInfoHandler;

import java.util.List;

import bridge.EventHandler;
import skin.support.content.res.SkinCompatResources;

/**
 * 发布动态弹框
 */
public class PublishDialog {
    /**
     * Host activity. It supplies the inflater, resources and the window manager used for the
     * width, and show() does nothing once it is finishing.
     */
    private Activity activity;
    private Dialog dialog;
    /**
     * Page address. createDialog sets it to the raw template, and refreshLayout replaces it with
     * the filled-in address that loadUrl() loads.
     */
    protected String url = "";

    protected TFCommonWebView webView;
    protected WebViewContract.WebViewContractPresenter webViewPresenter;
    /**
     * Error UI built around webView, with errorLayout as the container it shows errors in.
     */
    protected WebViewUIConfig errorPresenter;
    protected FrameLayout webViewContainer;
    protected LottieAnimationView loadingAnimation;
    protected ViewGroup errorLayout;
    private RelativeLayout loadingView;
    /**
     * Row of toolbar buttons whose visibility the page sets through the bottomToolBarHidden bridge
     * event.
     */
    private LinearLayout bottomToolBar;

    /**
     * Called after the page closes the publish window with the value "1".
     */
    public interface PublishSuccessListener {
        void onPublishSuccess();
    }

    private PublishSuccessListener publishSuccessListener;

    // 文章类型
    public static final String ARTICLE_TYPE_LONG = "long";
    public static final String ARTICLE_TYPE_SHORT = "short";

    // 发文类型，简文，全文
    private String articleType = "";
    // 话题
    private String topicId = "";
    /**
     * Topic values inserted into the page address. setTopic sets both, and refreshLayout escapes
     * only the name.
     */
    private String topicName = "";

    // 加粗、引用按钮选中状态
    private boolean boldSelected = false;

    /**
     * Flags mirrored by the bold and quote icons. Choosing a header or a list turns quote off;
     * bold changes only through its own button.
     */
    private boolean quoteSelected = false;

    // 简文和全文按钮切换
    private LinearLayout fullLayout;
    /**
     * Only one of these two buttons is visible at a time. fullLayout offers a switch to a long
     * article, and shortLayout offers a switch back to a short one.
     */
    private LinearLayout shortLayout;

    // 标题相关
    private RadioGroup headerGroup;
    /**
     * Each header and list listener checks isChecked() on its own button, so a 'true' call is sent
     * only for the button that is now checked.
     */
    private TFRadioButton h1Radio;
    private TFRadioButton h2Radio;
    private TFRadioButton h3Radio;
    private TFRadioButton h4Radio;

    // 加粗
    private ImageView boldIcon;

    // 引用
    private ImageView quoteIcon;

    // 列表
    private RadioGroup listGroup;
    private TFRadioButton pointRadio;
    private TFRadioButton numberRadio;

    // 对齐方式
    private RadioGroup alignGroup;
    private RadioButton leftAlignRadio;
    private RadioButton centerAlignRadio;
    private RadioButton rightAlignRadio;

    // 样式
    private HorizontalScrollView styleScrollView;
    private LinearLayout styleLayout;
    private ImageView styleIcon;
    private TextView styleText;
    /**
     * Whether the style menu is open. It decides the label colour, the icon and whether
     * styleScrollView is visible.
     */
    private boolean styleSelected = false;


    /**
     * Leaves articleType empty, so unless setArticleType is called, refreshLayout gives the
     * short-article layout.
     */
    public PublishDialog(Activity activity) {
        this.activity = activity;
    }

    public PublishDialog(@NonNull Activity activity, String articleType) {
        this.activity = activity;
        this.articleType = articleType;
    }

    /**
     * One listener serves every toolbar button. It tells them apart by view id and turns most
     * clicks into a javascript: call on the page's richEditor object.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The loading view stays visible until onPageLoaded, so any click before the page has
            // loaded only shows a notice and sends nothing to the page.
            if (loadingView.getVisibility() == View.VISIBLE) {
                MessageDialog.show(activity, "控件加载中...");
                return;
            }
            if (v.getId() == R.id.publish_style_layout) {
                // Opening the menu colours the label, swaps the icon and shows the scrollable
                // style row; a second click reverses all three and clears the flag.
                if (!styleSelected) {
                    styleSelected = true;
                    styleText.setTextColor(activity.getResources().getColor(R.color.global_mark_color));
                    styleIcon.setImageResource(R.drawable.ic_publish_style_select);
                    styleScrollView.setVisibility(View.VISIBLE);
                } else {
                    styleText.setTextColor(SkinCompatResources.getInstance().getColor(R.color.global_vice_color));
                    styleIcon.setImageResource(R.drawable.ic_publish_style);
                    styleSelected = false;
                    styleScrollView.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.publish_photo_layout) {
                // Photo, stock, topic and user buttons only ask the page to start the matching
                // action; no native state changes here.
                webView.loadUrl("javascript:richEditor.uploadImg()");
            } else if (v.getId() == R.id.publish_stock_layout) {
                webView.loadUrl("javascript:richEditor.stockHandle()");
            } else if (v.getId() == R.id.publish_topic_layout) {
                webView.loadUrl("javascript:richEditor.topicListHandle()");
            } else if (v.getId() == R.id.publish_user_layout) {
                webView.loadUrl("javascript:richEditor.userHandle()");
            } else if (v.getId() == R.id.publish_full_layout) {
                // articleType is updated here as well as in the page, so the next refreshLayout
                // keeps the long layout. The style entry appears only for long articles.
                articleType = "long";
                webView.loadUrl("javascript:richEditor.articleSwitch()");
                fullLayout.setVisibility(View.GONE);
                shortLayout.setVisibility(View.VISIBLE);

                styleLayout.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.publish_short_layout) {
                // The reverse switch: the article type is set to short, the full-article button
                // shows again, and the style entry is hidden.
                articleType = "short";
                webView.loadUrl("javascript:richEditor.articleSwitch()");
                fullLayout.setVisibility(View.VISIBLE);
                shortLayout.setVisibility(View.GONE);

                styleLayout.setVisibility(View.GONE);
            } else if (v.getId() == R.id.publish_b) {
                // Bold flips its flag and sends the new state. For example, a flag of false
                // becomes true and the page receives formatBold(true).
                if (boldSelected) {
                    boldSelected = false;
                    boldIcon.setImageResource(R.drawable.ic_b_unselect);
                    webView.loadUrl("javascript:richEditor.formatBold(false)");
                } else {
                    boldSelected = true;
                    boldIcon.setImageResource(R.drawable.ic_b_select);
                    webView.loadUrl("javascript:richEditor.formatBold(true)");
                }
            } else if (v.getId() == R.id.publish_mark) {
                if (quoteSelected) {
                    quoteSelected = false;
                    quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                    webView.loadUrl("javascript:richEditor.formatQuote(false)");
                } else {
                    // Turning quote on clears both groups. Each clearCheck() reports -1 to that
                    // group's listener, which sends the 'false' header or list calls, so quote,
                    // header and list stay mutually exclusive.
                    quoteSelected = true;
                    headerGroup.clearCheck();
                    listGroup.clearCheck();
                    quoteIcon.setImageResource(R.drawable.ic_mark_select);
                    webView.loadUrl("javascript:richEditor.formatQuote(true)");
                }
            }
        }
    };

    /**
     * Resets the dialog for each show: it hides the web view behind the loading view, shows the
     * type buttons for the current articleType, fills the address template and loads it. Any
     * articleType other than "long", including the empty default, gets the short layout.
     */
    private void refreshLayout() {
        webViewContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        if (articleType.equals(ARTICLE_TYPE_LONG)) {
            styleLayout.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);
            shortLayout.setVisibility(View.VISIBLE);
        } else {
            styleLayout.setVisibility(View.GONE);
            shortLayout.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);
        }
        // The address is read from the template again on every call, because the previous call
        // already replaced its placeholders.
        url = AddressConfig.getInstance().getUrl("COMMUNITY_PUBLISH");
        // Placeholders are replaced literally, except that the topic name's "%", "&", "#", "=" and
        // "+" are escaped. For example, a template containing "type={articleType}&id={topicId}",
        // with "short" and "12", becomes "type=short&id=12".
        url = url.replace("{articleType}", articleType);
        url = url.replace("{topicId}", topicId);
        url = url.replace("{topicName}", topicName.replace("%", "%25").replace("&", "%26")
                .replace("#", "%23").replace("=", "%3D").replace("+", "%2B"));
        // The theme placeholder takes the value getSkinDarkName() returns at this show, so a skin
        // change is picked up the next time the dialog opens.
        url = url.replace("{theme}", CommonUtils.getSkinDarkName());

        loadUrl();
    }

    /**
     * 创建 Dialog
     */
    public PublishDialog createDialog() {
        // Must run once before show() or handleActivityResult(), because it creates every view
        // field and the dialog those methods use. The order matters: the presenter is built around
        // webView, and configureWebView reads the presenter's clients.
        url = AddressConfig.getInstance().getUrl("COMMUNITY_PUBLISH");
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_community_publish, null);
        webViewContainer = (FrameLayout) dialogView.findViewById(R.id.common_web_view_container);
        // The loading view's id comes from the trade module's R class, not this module's.
        loadingView = (RelativeLayout) dialogView.findViewById(com.talladex.trade.R.id.loading_view);
        webView = (TFCommonWebView) dialogView.findViewById(R.id.webview);
        errorLayout = (ViewGroup) dialogView.findViewById(R.id.common_web_error_layout);
        // The web view and its container get the skin's main colour before the page loads, so
        // neither flashes a different background.
        webView.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        webViewContainer.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        errorPresenter = new WebViewUIConfig(webView);
        errorPresenter.setContainer(errorLayout);
        initWebViewPresenter();
        configureWebView();

        // 底部 Toolbar 相关
        dialogView.findViewById(R.id.publish_photo_layout).setOnClickListener(toolbarClickListener);
        dialogView.findViewById(R.id.publish_stock_layout).setOnClickListener(toolbarClickListener);
        dialogView.findViewById(R.id.publish_topic_layout).setOnClickListener(toolbarClickListener);
        dialogView.findViewById(R.id.publish_user_layout).setOnClickListener(toolbarClickListener);

        //----------- 样式设置部分-----------
        // 菜单
        styleScrollView = (HorizontalScrollView) dialogView.findViewById(R.id.publish_style_childlayout);
        styleLayout = (LinearLayout) dialogView.findViewById(R.id.publish_style_layout);
        styleIcon = (ImageView) dialogView.findViewById(R.id.publish_style_iv);
        styleText = (TextView) dialogView.findViewById(R.id.publish_style_tv);

        fullLayout = (LinearLayout) dialogView.findViewById(R.id.publish_full_layout);
        shortLayout = (LinearLayout) dialogView.findViewById(R.id.publish_short_layout);

        styleLayout.setOnClickListener(toolbarClickListener);
        shortLayout.setOnClickListener(toolbarClickListener);
        fullLayout.setOnClickListener(toolbarClickListener);

        // 标题设置
        headerGroup = (RadioGroup) dialogView.findViewById(R.id.group1);
        h1Radio = (TFRadioButton) dialogView.findViewById(R.id.publish_h1);
        h2Radio = (TFRadioButton) dialogView.findViewById(R.id.publish_h2);
        h3Radio = (TFRadioButton) dialogView.findViewById(R.id.publish_h3);
        h4Radio = (TFRadioButton) dialogView.findViewById(R.id.publish_h4);

        bottomToolBar = (LinearLayout) dialogView.findViewById(R.id.bottom_tool_bar_layout);

        // Choosing a heading clears the list group and the quote state, then sends
        // formatHeader(level,'true'). Clearing the group, with checkedId -1, sends 'false' for all
        // four levels.
        headerGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.publish_h1) {
                    if (h1Radio.isChecked()) {
                        listGroup.clearCheck();
                        quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                        quoteSelected = false;
                        webView.loadUrl("javascript:richEditor.formatHeader('h1','true')");
                    }
                } else if (checkedId == R.id.publish_h2) {
                    if (h2Radio.isChecked()) {
                        listGroup.clearCheck();
                        quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                        quoteSelected = false;
                        webView.loadUrl("javascript:richEditor.formatHeader('h2','true')");
                    }
                } else if (checkedId == R.id.publish_h3) {
                    if (h3Radio.isChecked()) {
                        listGroup.clearCheck();
                        quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                        quoteSelected = false;
                        webView.loadUrl("javascript:richEditor.formatHeader('h3','true')");
                    }
                } else if (checkedId == R.id.publish_h4) {
                    if (h4Radio.isChecked()) {
                        listGroup.clearCheck();
                        quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                        quoteSelected = false;
                        webView.loadUrl("javascript:richEditor.formatHeader('h4','true')");
                    }
                } else if (checkedId == -1) {
                    webView.loadUrl("javascript:richEditor.formatHeader('h1','false')");
                    webView.loadUrl("javascript:richEditor.formatHeader('h2','false')");
                    webView.loadUrl("javascript:richEditor.formatHeader('h3','false')");
                    webView.loadUrl("javascript:richEditor.formatHeader('h4','false')");
                }
            }
        });

        // 加粗
        boldIcon = (ImageView) dialogView.findViewById(R.id.publish_b);
        boldIcon.setOnClickListener(toolbarClickListener);

        // 引用
        quoteIcon = (ImageView) dialogView.findViewById(R.id.publish_mark);
        quoteIcon.setOnClickListener(toolbarClickListener);

        // 列表
        listGroup = (RadioGroup) dialogView.findViewById(R.id.group2);
        pointRadio = (TFRadioButton) dialogView.findViewById(R.id.publish_point);
        numberRadio = (TFRadioButton) dialogView.findViewById(R.id.publish_num);

        // Works like the header group: choosing bullet or ordered clears headers and quote and
        // sends formatList(kind,'true'), and clearing the group turns both kinds off.
        listGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.publish_point) {
                    if (pointRadio.isChecked()) {
                        headerGroup.clearCheck();
                        quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                        quoteSelected = false;
                        webView.loadUrl("javascript:richEditor.formatList('bullet','true')");
                    }
                } else if (checkedId == R.id.publish_num) {
                    if (numberRadio.isChecked()) {
                        headerGroup.clearCheck();
                        quoteIcon.setImageResource(R.drawable.ic_mark_unselect);
                        quoteSelected = false;
                        webView.loadUrl("javascript:richEditor.formatList('ordered','true')");
                    }
                } else if (checkedId == -1) {
                    webView.loadUrl("javascript:richEditor.formatList('bullet','false')");
                    webView.loadUrl("javascript:richEditor.formatList('ordered','false')");
                }
            }
        });

        // 对齐方式
        alignGroup = (RadioGroup) dialogView.findViewById(R.id.group3);
        leftAlignRadio = (RadioButton) dialogView.findViewById(R.id.publish_left);
        centerAlignRadio = (RadioButton) dialogView.findViewById(R.id.publish_center);
        rightAlignRadio = (RadioButton) dialogView.findViewById(R.id.publish_right);

        alignGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // -1 shares the left branch, but left is sent only while leftAlignRadio is
                // checked. Clearing the group therefore sends nothing, while choosing left sends
                // fomatAlign() with no argument.
                if (checkedId == -1 || checkedId == R.id.publish_left) {
                    if (leftAlignRadio.isChecked()) {
                        webView.loadUrl("javascript:richEditor.fomatAlign()");
                    }
                } else if (checkedId == R.id.publish_center) {
                    if (centerAlignRadio.isChecked()) {
                        webView.loadUrl("javascript:richEditor.fomatAlign('center')");
                    }
                } else if (checkedId == R.id.publish_right) {
                    if (rightAlignRadio.isChecked()) {
                        webView.loadUrl("javascript:richEditor.fomatAlign('right')");
                    }
                }
            }
        });

        // The dialog gets the TFDialog style here; its width is set only after it is shown.
        dialog = new Dialog(activity, R.style.TFDialog);
        dialog.setContentView(dialogView);

        // Returning this lets createDialog() be chained with the setters, as PublishShowHandler
        // does.
        return this;
    }

    /**
     * 配置 webView
     */
    protected void configureWebView() {
        // Attaches the presenter's chrome client, web view client and script bridge to webView.
        // The second argument to configure is true unless url starts with either of the two listed
        // prefixes.
        WebViewBuilder configurator = new WebViewBuilder(activity)
                .setWebChromeClient(webViewPresenter.getWebChromeClient())
                .setWebViewClient(webViewPresenter.getWebViewClient())
                .setJavaScriptContext(webViewPresenter.getJavaScriptContext());

        configurator.configure(webView, !url.startsWith("https://live.vhall.com/room/embedclient")
                && !url.startsWith("https://live.vhall.com/v3/lives/watch"));

        // When called from createDialog this records the unfilled template's address;
        // refreshLayout later loads the filled-in address through loadUrl().
        webViewPresenter.setUrl(url);
    }

    protected void initWebViewPresenter() {
        // The presenter owns the page lifecycle and the script bridge. Its overrides below end the
        // loading state and add the handlers through which the page acts on this dialog.
        webViewPresenter = new TFCommonWebViewPresenter(activity, webView) {
            @Override
            protected void onPageLoaded(WebView webView, String url) {
                super.onPageLoaded(webView, url);
                // 处理loading框
                loadingView.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.VISIBLE);
            }

            @Override
            protected void registerEventHandlers(List<EventHandler> handlers) {
                super.registerEventHandlers(handlers);
                handlers.add(new GetAppOptionalsHandler());
                handlers.add(new GetAppStockQuoteHandler());
                handlers.add(new QueryAppStockHandler());
                handlers.add(new AddOptionalStockHandler());
                handlers.add(new DeleteOptionalStockHandler());
                handlers.add(new UserInfoHandler());
                handlers.add(new OpenGalleryEventHandler());
                handlers.add(new OpenVideoEventHandler());
                // 发文窗口显示
                handlers.add(new PublishShowHandler());
                // 发文窗口消失
                handlers.add(new PublishCancelHandler(new PublishCancelHandler.PublishCancelCallback() {
                    @Override
                    public void onCancelValue(String value) {
                        // Runs on the main thread, because the handler posts its callback there.
                        // Any value closes the dialog, but only "1" also notifies the success
                        // listener; for example, "0" just closes it.
                        dialog.dismiss();
                        if (value.equals("1") && publishSuccessListener != null) {
                            publishSuccessListener.onPublishSuccess();
                        }
                    }
                }));
                // 底部工具栏是否隐藏
                handlers.add(new BottomToolBarHiddenHandler(new BottomToolBarHiddenHandler.BottomToolBarHiddenCallback() {
                    @Override
                    public void onHiddenChanged(String value) {
                        // Only the exact string "true" hides the toolbar; any other value, such as
                        // "false" or "1", shows it.
                        if (value.equals("true")) {
                            bottomToolBar.setVisibility(View.GONE);
                        } else {
                            bottomToolBar.setVisibility(View.VISIBLE);
                        }
                    }
                }));
            }

            @Override
            protected TitleListener getTitleListener() {
                return new TitleListener() {
                    @Override
                    protected void onTitleChanged(WebView view, String title) {
                        super.onTitleChanged(view, title);
                    }
                };
            }
        };
    }

    /**
     * 是否正在显示
     *
     * @return 返回 true 表示正在显示
     */
    public boolean isShowing() {
        // Stays false until createDialog has made the dialog.
        return dialog != null && dialog.isShowing();
    }

    protected void loadUrl() {
        // Loads whatever url holds at the time; refreshLayout calls this only after filling the
        // template.
        webView.loadUrl(url);
    }

    /**
     * 接收外部返回给 Activity 的数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        外部返回传递的数据
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // While the dialog is visible, the full display width is applied again. The result then
        // goes to the presenter whether or not the dialog is showing, so webViewPresenter must
        // already exist.
        if (dialog != null && dialog.isShowing()) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);
        }
        webViewPresenter.onActivityResult(requestCode, resultCode, data);
    }

    public PublishDialog setArticleType(String articleType) {
        // Takes effect at the next show(), when refreshLayout rebuilds the address and the type
        // buttons.
        this.articleType = articleType;
        return this;
    }

    public PublishDialog setPublishSuccessListener(PublishSuccessListener publishSuccessListener) {
        this.publishSuccessListener = publishSuccessListener;
        return this;
    }

    /**
     * Arguments come in the order name, then id, unlike the fields they are stored in.
     */
    public PublishDialog setTopic(String topicName, String topicId) {
        this.topicId = topicId;
        this.topicName = topicName;
        return this;
    }

    public void show() {
        try {
            // Does nothing once the activity is finishing. refreshLayout runs first so the new
            // address starts loading as the dialog opens. The width is set after dialog.show() so
            // the dialog is as wide as the default display.
            if (!activity.isFinishing()) {
                refreshLayout();
                dialog.show();
                Display display = activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                dialog.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            // Any exception, such as one from calling show() before createDialog(), is printed and
            // dropped, and the dialog stays closed.
            e.printStackTrace();
        }
    }
}
