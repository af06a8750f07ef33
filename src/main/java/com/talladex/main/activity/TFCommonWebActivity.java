/*
 * Generic in-app browser opened through the route path. setupContent runs its steps in a fixed
 * order: it reads the URL and options from the intent, binds views, builds a presenter that
 * registers the JavaScript bridge handlers, configures the WebView and loads the page. The
 * handlers call back into the activity for user login, trade login and the icon menu. Login flows
 * return either through a one-key login callback or through onActivityResult with request codes
 * 1001 and 1002. In trade mode, any login or logout event on EventBus closes the page. Back
 * presses are handed to the presenter.
 */
package com.talladex.main.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talladex.base.activity.BaseActivity;
import com.talladex.base.data.config.AppConfig;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.data.config.ConfigManager;
import com.talladex.base.dialog.LoginExpiredDialogManager;
import com.talladex.base.util.ClickThrottle;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.webview.TFCommonWebView;
import com.talladex.base.webview.TFCommonWebViewPresenter;
import com.talladex.base.webview.WebViewBuilder;
import com.talladex.base.webview.WebViewUIConfig;
import com.talladex.base.webview.handler.impl.IconMenuHandler;
import com.talladex.main.R;
import com.talladex.main.community.dialog.PublishShowHandler;
import com.talladex.main.webview.handler.OpenGalleryEventHandler;
import com.talladex.main.webview.handler.OpenStockDetailEventHandler;
import com.talladex.main.webview.handler.OpenVideoEventHandler;
import com.talladex.main.webview.handler.SimMatchJumpEventHandler;
import com.talladex.quote.views.webview.handler.AddOptionalStockHandler;
import com.talladex.quote.views.webview.handler.DeleteOptionalStockHandler;
import com.talladex.quote.views.webview.handler.GetAppOptionalsHandler;
import com.talladex.quote.views.webview.handler.GetAppStockQuoteHandler;
import com.talladex.quote.views.webview.handler.QueryAppStockHandler;
import com.talladex.trade.fragment.LoginDialog;
import com.talladex.trade.view.webview.handler.TradeLoginHandler;
import com.talladex.trade.view.webview.handler.UserInfoHandler;
import com.talladex.user.util.OneKeyLoginManager;
import com.talladex.user.view.webview.handler.UserLoginHandler;

import bridge.EventHandler;
import menu.IconMenuItem;
import skin.support.content.res.SkinCompatResources;
import event.LoginEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/tfidefaultbrowser/")
public class TFCommonWebActivity extends BaseActivity {
    private static final String TAG = "TFCommonWebActivity";

    /**
     * Target address after placeholder substitution in readIntent. setupWebView and loadUrl call
     * methods on it, so it must be non-null by then.
     */
    protected String url;
    protected String title;
    /**
     * Taken from the key_istrade extra. When true, readIntent builds the login-expired dialog and
     * loginStateChanged finishes the activity.
     */
    private boolean isTradeMode = false;

    protected String rightActionName;
    protected String rightActionUrl;

    /**
     * Both are created in setupContent, webView by initViews and presenter by setupPresenter.
     * Methods such as onActivityResult and onBackPressed use them without null checks.
     */
    protected TFCommonWebView webView;
    protected TFCommonWebViewPresenter presenter;

    // 网络请求异常页面
    protected WebViewUIConfig webViewHelper;
    protected View loadingView;
    protected ViewGroup errorLayout;
    protected FrameLayout webContainer;

    /**
     * Both are assigned inside the presenter's registerEventHandlers, so they stay null until
     * setupPresenter has run. The login callbacks check them for null.
     */
    private UserLoginHandler userHandler;
    private TradeLoginHandler tradeHandler;

    private Timer timer;
    private ExecutorService executor;
    private Handler handler;
    private BroadcastReceiver receiver;

    private RelativeLayout closeLayout;

    private TextView titleView4;

    private RelativeLayout webLayout;

    private RelativeLayout iconMenuLayout;

    //三个按钮的控件
    private SimpleDraweeView menuIcon1;
    private SimpleDraweeView menuIcon2;
    private SimpleDraweeView menuIcon3;

    //三个按钮的layout
    private RelativeLayout menuLayout1;
    private RelativeLayout menuLayout2;
    private RelativeLayout menuLayout3;
    /**
     * Kept so that onActivityResult can forward results to it. It is null until setupPresenter
     * runs.
     */
    private PublishShowHandler publishShowHandler;
    /**
     * Created in setupPresenter. The menu click listener calls it without a null check, so it
     * relies on setupPresenter having run.
     */
    private IconMenuHandler shareMenuHandler;

    private boolean pendingFlag = false;


    public static String stripScheme(String link) {
        return link.replace("http://","").replace("https://","");
    }

    /**
     * 三个图标按钮的点击事件，把按钮上保存的链接交给图标菜单handler处理
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores the tap when ClickThrottle reports that the interval has not elapsed.
            if (!ClickThrottle.isIntervalElapsed()) {
                return;
            }
            // Each layout's tag holds the link URL set by updateMenuIcons. A slot that was never
            // filled has a null tag, and that null is passed to the handler.
            if (v.getId() == R.id.icon_menu_layout_1) {
                String linkUrl = (String) menuLayout1.getTag();
                shareMenuHandler.sendIconMenuCallback(linkUrl);
            } else if (v.getId() == R.id.icon_menu_layout_2) {
                String linkUrl = (String) menuLayout2.getTag();
                shareMenuHandler.sendIconMenuCallback(linkUrl);
            } else if (v.getId() == R.id.icon_menu_layout_3) {
                String linkUrl = (String) menuLayout3.getTag();
                shareMenuHandler.sendIconMenuCallback(linkUrl);
            }
        }
    };

    /**
     * Called by the icon menu bridge handler with the page's icon list. updateMenuIcons posts its
     * work to the UI thread, so this callback may arrive on any thread.
     */
    private IconMenuHandler.IconMenuCallback shareMenuListener = new IconMenuHandler.IconMenuCallback() {
        @Override
        public void apply(ArrayList<IconMenuItem> items) {
            updateMenuIcons(items);
        }
    };

    /**
     * When the page asks for a user login, this starts one-key login with request code 1001. On
     * completion, the handler fetches user info again for the page. The same request code is
     * handled again in onActivityResult.
     */
    private UserLoginHandler.LoginCallback userLoginListener = new UserLoginHandler.LoginCallback() {
        @Override
        public void onSuccess() {
            Intent intent = new Intent();
            OneKeyLoginManager.getInstance().loginWithCallback(TFCommonWebActivity.this, intent, 1001, new OneKeyLoginManager.LoginCallback() {
                @Override
                public void onLoginCompleted() {
                    if (userHandler != null) {
                        userHandler.requestUserInfo();
                    }
                }
            });
        }
    };

    /**
     * onUserLoginNeeded runs one-key login with request code 1002. When that completes, it
     * continues into onTradeLoginNeeded, which shows the trade login dialog. onActivityResult
     * reaches the same method for code 1002.
     */
    private TradeLoginHandler.Callback2 tradeListener = new TradeLoginHandler.Callback2() {
        @Override
        public void onUserLoginNeeded() {
            Intent intent = new Intent();
            OneKeyLoginManager.getInstance().loginWithCallback(TFCommonWebActivity.this, intent, 1002, new OneKeyLoginManager.LoginCallback() {
                @Override
                public void onLoginCompleted() {
                    if (tradeListener != null) {
                        tradeListener.onTradeLoginNeeded(); // just same action as onTradeLoginNeeded
                    }
                }
            });
        }

        @Override
        public void onTradeLoginNeeded() {
            LoginDialog loginDialog = new LoginDialog(TFCommonWebActivity.this, new Intent());
            loginDialog.setOnLoginListener(new LoginDialog.OnLoginListener() {
                @Override
                public void onLogin() {
                    // Runs after the dialog reports a login, so the page receives the session only
                    // once the trade login has happened.
                    tradeHandler.sendSessionAsync();
                }
            });
            loginDialog.show();
        }
    };

    /**
     * Reads the extras and fills placeholders in the URL. {theme} becomes white or dark from the
     * skin setting, {jy_theme} becomes the skin black name, and {org} becomes the configured org.
     * Each placeholder is replaced at every occurrence; for example, ".../p?t={theme}" with skin
     * "1" becomes ".../p?t=dark". A missing or empty URL skips substitution.
     */
    protected void readIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("key_url");
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("{theme}")) {
                url = url.replace("{theme}", getThemeName());
            }
            if (url.contains("{jy_theme}")) {
                url = url.replace("{jy_theme}", CommonUtils.getSkinBlackName());
            }
            if (url.contains("{org}")) {
                url = url.replace("{org}", AppConfig.getInstance().getConfig().getOrg() + "");
            }
        }
        title = intent.getStringExtra("key_title");
        isTradeMode = intent.getBooleanExtra("key_istrade", false);
        rightActionName = intent.getStringExtra("right_action_name");
        rightActionUrl = intent.getStringExtra("right_action_url");

        if (isTradeMode) {
            LoginExpiredDialogManager.getInstance().buildDialog(this);
        }
    }

    /**
     * Must run after setupPresenter, because it reads the presenter's clients and JavaScript
     * context. The boolean passed to configure is false only for URLs under two live-room prefixes
     * on one host, and true for every other URL.
     */
    protected void setupWebView() {

        new WebViewBuilder(this)
                .setWebChromeClient(presenter.getWebChromeClient())
                .setWebViewClient(presenter.getWebViewClient())
                .setJavaScriptContext(presenter.getJavaScriptContext())
                .configure(webView, (!url.startsWith("https://live.vhall.com/room/embedclient")
                        && !url.startsWith("https://live.vhall.com/v3/lives/watch")));

        presenter.setUrl(url);
    }

    /**
     * Creates the presenter over the WebView and container found in initViews, so it must run
     * after initViews. The overrides add this activity's bridge handlers and keep references to
     * the ones the activity calls back into.
     */
    protected void setupPresenter() {
        presenter = new TFCommonWebViewPresenter(this, webView, webContainer) {
            @Override
            protected void registerEventHandlers(List<EventHandler> candidates) {
                // The base handlers are registered first, and the handlers below are appended
                // after them.
                super.registerEventHandlers(candidates);

                userHandler = new UserLoginHandler(userLoginListener);
                candidates.add(userHandler);

                tradeHandler = new TradeLoginHandler(tradeListener);
                candidates.add(tradeHandler);

                candidates.add(new GetAppOptionalsHandler());
                candidates.add(new GetAppStockQuoteHandler());
                candidates.add(new QueryAppStockHandler());
                candidates.add(new AddOptionalStockHandler());
                candidates.add(new DeleteOptionalStockHandler());

                candidates.add(new UserInfoHandler());
                candidates.add(new OpenGalleryEventHandler());
                candidates.add(new OpenVideoEventHandler());
                candidates.add(new SimMatchJumpEventHandler());
                candidates.add(new OpenStockDetailEventHandler());

                publishShowHandler = new PublishShowHandler();
                candidates.add(publishShowHandler);

                shareMenuHandler = new IconMenuHandler(shareMenuListener);
                candidates.add(shareMenuHandler);
            }

            @Override
            protected TitleListener getTitleListener() {
                return new TitleListener() {
                    @Override
                    protected void onTitleChanged(WebView view, String tmpTitle) {
                        super.onTitleChanged(view, tmpTitle);
                        // Sets the bar title only when the page title differs from the page URL
                        // once both have their schemes stripped, so a title that merely repeats
                        // the address is not shown.
                        if (tmpTitle != null &&
                                !stripScheme(tmpTitle).equals(stripScheme(view.getUrl())) &&
                                titleView != null) {
                            titleView.setText(tmpTitle);
                        }
                    }
                };
            }
        };

        presenter.setPageListener(new TFCommonWebViewPresenter.PageListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // On pages from this one host, the injected script deletes every .disclaimer
                // element straight away. It deletes them again on every child or subtree change
                // under the #main element.
                if (url.startsWith("https://pacsv3y1e.lightyy.com")) {
                    // 注入js，移除页面中的免责声明元素
                    webView.loadUrl("javascript:" +
                            "let content = document.getElementById('main');" +
                            "let mutationObserver = new MutationObserver(obsCallback);" +
                            "function obsCallback(mutations, observer) {" +
                            "remove()" +
                            "}" +
                            "function obs() {" +
                            "mutationObserver.observe(content, {" +
                            "childList: true," +
                            "subtree: true," +
                            "});" +
                            "}" +
                            "function remove() {" +
                            "const doms = document.querySelectorAll('.disclaimer');" +
                            "for (const dom of doms) {" +
                            "dom.remove()" +
                            "}" +
                            "}" +
                            "obs();" +
                            "remove();");
                }
            }
        });
    }

    /**
     * Maps the stored skin index to a theme name. "1" gives dark, while "0", "2" and any other
     * value give white. The stored value must be non-null, because equals is called on it.
     */
    private String getThemeName() {
        String name = "white";
        String skinIndex = ConfigManager.getInstance().getConfigStore().getValue("key_setting_skin");

        if(skinIndex.equals("0")) {
            name = "white";
        } else if(skinIndex.equals("1")) {
            name = "dark";
        } else if(skinIndex.equals("2")) {
            name = "white";
        }

        return name;
    }

    /**
     * The close button, when the layout has one, finishes the activity directly. Back instead goes
     * through the presenter.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        closeLayout = (RelativeLayout) findViewById(R.id.action_close);

        if(closeLayout != null) {
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Binds the views that the presenter and WebView setup rely on. It paints the WebView, root
     * layout and container with the current skin's main colour. It wires all three icon menu slots
     * to one shared click listener.
     */
    private void initViews() {
        webContainer = (FrameLayout) findViewById(R.id.common_web_view_container);
        webView = (TFCommonWebView) findViewById(R.id.webview);

        errorLayout = (ViewGroup) findViewById(R.id.common_web_error_layout);
        loadingView = findViewById(R.id.web_loading_view);

        webView.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        findViewById(R.id.common_web_layout).setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        webContainer.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));

        webViewHelper = new WebViewUIConfig(webView);
        webViewHelper.setErrorView(loadingView);
        webViewHelper.setContainer(errorLayout);

        webLayout = (RelativeLayout) findViewById(R.id.web_layout);

        executor = Executors.newFixedThreadPool(3);


        iconMenuLayout = (RelativeLayout) findViewById(R.id.icon_menu_layout);
        menuIcon1 = (SimpleDraweeView) findViewById(R.id.icon_menu_1);
        menuLayout1 = (RelativeLayout) findViewById(R.id.icon_menu_layout_1);
        menuLayout1.setOnClickListener(menuClickListener);

        menuIcon2 = (SimpleDraweeView) findViewById(R.id.icon_menu_2);
        menuLayout2 = (RelativeLayout) findViewById(R.id.icon_menu_layout_2);
        menuLayout2.setOnClickListener(menuClickListener);

        menuIcon3 = (SimpleDraweeView) findViewById(R.id.icon_menu_3);
        menuLayout3 = (RelativeLayout) findViewById(R.id.icon_menu_layout_3);
        menuLayout3.setOnClickListener(menuClickListener);
    }

    /**
     * Uses the intent title when one is given. Otherwise the title is left for the page title
     * listener to fill.
     */
    @Override
    protected void setActionBarTitle() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void loadUrl() {
        webView.loadUrl(url);
    }

    /**
     * The order of these steps matters. readIntent sets url, initViews finds webView,
     * setupPresenter needs webView and webContainer, and setupWebView needs the presenter. The
     * isRegistered guard keeps EventBus from registering this activity twice.
     */
    @Override
    protected void setupContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        readIntent();
        initViews();
        setupPresenter();
        setupWebView();
        loadUrl();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void loginStateChanged(LoginEvent event) {
        // A null event, or one with neither flag set, is ignored. Outside trade mode, login
        // changes leave the page open.
        if (event != null && (event.loggedIn || event.loggedOut)) {
            if (isTradeMode) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 1001 and 1002 are acted on only when the result is OK and settings do not report
        // the user as unregistered. 1001 fetches user info again, and 1002 continues to the trade
        // login dialog.
        if (resultCode == RESULT_OK) {
            if (!AppSettings.getInstance().isNotRegistered()){
                switch (requestCode) {
                    case 1001:   // 用户登录
                        if (userHandler != null) {
                            userHandler.requestUserInfo();
                        }
                        break;
                    case 1002:   // 交易登录
                        if (tradeListener != null) {
                            tradeListener.onTradeLoginNeeded();
                        }
                        break;
                }
            }
        }

        // The presenter and the publish handler receive every result, whatever its code or
        // outcome.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
        if (publishShowHandler != null) {
            publishShowHandler.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Back never calls super. It is forwarded to presenter.loadContent, and the action bar back
     * button below does the same.
     */
    @Override
    public void onBackPressed() {
        presenter.loadContent();
    }

    @Override
    public void onBackClick()  {
        presenter.loadContent();
    }

    /**
     * Cancels the timer and unregisters the receiver only if they were set. Then it drops the
     * EventBus subscription made in setupContent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets onResume skip the first resume, which comes with the initial page load, and notify the
     * page on every later resume.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if(!firstResume) {
            if (webView != null) {
                // Calls the page's global onResume function each time the activity comes back to
                // the foreground after the first time.
                webView.loadUrl("javascript:onResume()");
            }
        }
        firstResume = false;
    }

    /**
     * 在有图标数组的时候初始化按钮
     * @param items 图标列表
     */
    protected void updateMenuIcons(ArrayList<IconMenuItem> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the whole menu bar. The slots keep their old tags.
                if (items == null || items.isEmpty()) {
                    iconMenuLayout.setVisibility(View.GONE);
                } else {
                    iconMenuLayout.setVisibility(View.VISIBLE);
                    // Slots are filled from the end of the list. With three or more items, item 3
                    // goes to slot 1, item 2 to slot 2 and item 1 to slot 3, and any items past
                    // the third are ignored.
                    if (items.size() >= 3) {
                        menuLayout1.setVisibility(View.VISIBLE);
                        menuIcon1.setImageURI(items.get(2).iconUrl);
                        menuLayout1.setTag(items.get(2).linkUrl);
                        menuLayout2.setVisibility(View.VISIBLE);
                        menuIcon2.setImageURI(items.get(1).iconUrl);
                        menuLayout2.setTag(items.get(1).linkUrl);
                        menuLayout3.setVisibility(View.VISIBLE);
                        menuIcon3.setImageURI(items.get(0).iconUrl);
                        menuLayout3.setTag(items.get(0).linkUrl);
                    } else if (items.size() == 1) {
                        menuLayout1.setVisibility(View.VISIBLE);
                        menuIcon1.setImageURI(items.get(0).iconUrl);
                        menuLayout1.setTag(items.get(0).linkUrl);
                        menuLayout2.setVisibility(View.GONE);
                        menuLayout3.setVisibility(View.GONE);
                    } else if (items.size() == 2) {
                        menuLayout1.setVisibility(View.VISIBLE);
                        menuIcon1.setImageURI(items.get(1).iconUrl);
                        menuLayout1.setTag(items.get(1).linkUrl);
                        menuLayout2.setVisibility(View.VISIBLE);
                        menuIcon2.setImageURI(items.get(0).iconUrl);
                        menuLayout2.setTag(items.get(0).linkUrl);
                        menuLayout3.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

}
