/*
 * Hosts a web page inside a fragment, framed by a native title bar, menu buttons, progress
 * indicator, error view and footer, and links the page to native code through bridge plugins.
 * onCreateView binds the layout. onViewCreated then builds the web engine, adds request headers
 * and a user-agent suffix, registers the plugins, marks the fragment created and finally calls the
 * subclass's setupContent; until then most public setters throw. The engine reports page start,
 * progress, finish and error through the listener methods, and these drive pageState, the title,
 * the menu, the progress bar and page statistics. File uploads share one pending engine callback
 * that moves through a permission request, a picker or camera activity and a result, and
 * resetFileChooser answers it with null whenever a choice is abandoned.
 */
package com.velrodor.sdk.hybrid;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.velrodor.base.utils.AppUtils;
import app.util.StatusBarCompat;
import com.velrodor.sdk.hybrid.engine.HybridEngine;
import com.velrodor.sdk.hybrid.engine.WebEngineFactory;
import com.velrodor.sdk.hybrid.plugin.ClipboardPlugin;
import com.velrodor.sdk.hybrid.plugin.DevicePlugin;
import com.velrodor.sdk.hybrid.plugin.LocationPlugin;
import com.velrodor.sdk.hybrid.plugin.NavigationPlugin;
import com.velrodor.sdk.hybrid.plugin.NetworkPlugin;
import com.velrodor.sdk.hybrid.plugin.ShareRequestPlugin;
import com.velrodor.sdk.hybrid.plugin.StoragePlugin;
import com.velrodor.sdk.hybrid.widget.WebImageButton;
import com.velrodor.taf.TAFManager;
import com.velrodor.taf.statistics.StatisticsManager;
import com.velrodor.taf.util.CodecUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHybridFragment extends Fragment implements HybridEngine.WebEngineListener {
    /**
     * Values for progressMode. In bar mode, showProgress animates progressBar from a Handler. In
     * circle mode it only makes circleProgressBar visible.
     */
    public static final int PROGRESS_MODE_BAR = 1;
    public static final int PROGRESS_MODE_CIRCLE = 2;

    /**
     * Values for themeType. They are sent to the page in the X-UP-THEME header and returned by the
     * bridge's getThemeType. THEME_DARK selects the dark icons and dark text color in applyTheme.
     */
    public static final int THEME_LIGHT = 1;
    public static final int THEME_DARK = 2;

    /**
     * Values for pageState. onViewCreated resets it to NONE. The first progress report below 100
     * sets LOADING, onPageError sets ERROR, and onPageFinished sets LOADED only when the state is
     * not ERROR.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Permission request codes. onRequestPermissionsResult uses them to re-run the matching
     * launcher and hands any other code to the engine.
     */
    private static final int REQUEST_PERMISSION_FILE = 100;
    private static final int REQUEST_PERMISSION_PICK = 101;
    private static final int REQUEST_PERMISSION_CAMERA = 102;

    /**
     * Activity request codes for the three upload routes. onActivityResult treats all three the
     * same way and passes any other code to the engine.
     */
    private static final int REQUEST_CHOOSE_FILE = 200;
    private static final int REQUEST_PICK_IMAGE = 201;
    private static final int REQUEST_CAPTURE_IMAGE = 202;

    private int progressMode = PROGRESS_MODE_BAR;
    private int themeType = THEME_LIGHT;

    /**
     * Copied into each new engine in onViewCreated. Changing it after the view exists only affects
     * the engine built for the next view.
     */
    private boolean systemCoreEnabled = false;

    /**
     * Set true in onViewCreated and never set back to false in this class. ensureCreated checks
     * only this flag.
     */
    private boolean created = false;

    /**
     * True between onResume and onPause. onHiddenChanged and setUserVisibleHint only send
     * visibility events while it is set, so nothing reaches webViewPlugin before onViewCreated has
     * created it.
     */
    private boolean resumed;

    private View headerView;
    private FrameLayout footerView;
    private ImageView backButton;
    private ImageView closeButton;

    private View immersiveHeader;
    private ImageView immersiveBackButton;

    private View titleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private WebImageButton titleIcon;
    /**
     * Title values set by setTitle. onPageStarted clears them and onPageFinished applies them
     * again. A set titleOverride also replaces the engine title in statistics parameters.
     */
    private String titleOverride;
    private String subtitleOverride;
    private String iconOverride;
    private boolean menuDisplayed = false;

    /**
     * Items last set by the page's setMenu call. onPageStarted clears them and onPageFinished
     * shows them again through updateMenu.
     */
    private List<MenuItem> menuItems;
    private int pageState = STATE_NONE;

    private ProgressBar progressBar;
    private ProgressBar circleProgressBar;

    /**
     * Created on first use in bar mode. It posts the ticks that move the simulated progress.
     * hideProgress and onDestroy clear its queue.
     */
    private Handler progressHandler;
    /**
     * Custom bar drawable from setProgressDrawable. applyTheme prefers it over the theme's default
     * drawable so that a theme change keeps it.
     */
    private Drawable progressDrawable;
    private ViewGroup errorContainer;

    private FrameLayout webContainer;
    private View webView;

    private ImageView menuButton;
    private WebImageButton leftMenuButton;
    private WebImageButton rightMenuButton;
    private TextView menuTextView;
    private View debugView;
    private PopupWindow menuPopup;
    /**
     * Read from resources on the first popup display. Zero means it has not been read yet.
     */
    private int menuOffsetY;

    /**
     * Set by applyImmersiveFromUrl when the URL carries up_immersive=1. While it is set, errors
     * show immersiveHeader and a successful load hides it.
     */
    private boolean immersive;
    private HybridEngine.ImmersiveExitCallback engineExitCallback;
    /**
     * Non-null only while full screen is active. showFullScreen and exitFullScreen use it as the
     * on/off test. savedOrientation holds the orientation to restore on exit.
     */
    private FullScreenContainer fullScreenContainer;
    private int savedOrientation;

    /**
     * State of the single upload in progress. resetFileChooser clears all of it, and
     * onShowFileChooser resets any previous request before storing a new callback.
     */
    private HybridEngine.FileChooserCallback fileChooserCallback;
    private ImageChooseDialog imageChooseDialog;
    private String acceptType;
    private Uri cameraImageUri;
    private File tempImageFile;

    private HybridEngine webEngine;
    private UserBridgePlugin userPlugin;
    private WebViewBridgePlugin webViewPlugin;
    private NeedLoginListener loginListener;

    private UserInfo userInfo;
    private ScrollListener scrollListener;

    /**
     * Page URL with query and fragment removed, used for page start and end statistics. Pausing
     * keeps it so that resuming reports the same page again, while errors clear it.
     */
    private String lastStatisticsUrl;
    /**
     * Header tap tracking for the hidden debug menu, measured with SystemClock.elapsedRealtime.
     */
    private long lastClickTime = 0;
    private int clickCount = 0;
    /**
     * Title text sizes in pixels, read in onViewCreated and chosen in updateTitle by title length.
     */
    private int titleSizeSmaller;
    private int titleSizeMiddle;
    private int titleSizeDefault;

    /**
     * Stores the version and channel that onViewCreated reads to build the user-agent suffix.
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * view created afterwards sees the new values.
     */
    public static void saveUserAgent(Context context, String version, String channel) {
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE)
                .edit()
                .putString("UPHYBRID_USER_AGENT_VERSION", version)
                .putString("UPHYBRID_USER_AGENT_CHANNEL", channel)
                .apply();
    }

    public static boolean isDebugEnabled(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getBoolean("UPHYBRID_DEBUG", false);
    }

    /**
     * Passed to WebEngineFactory.create in onViewCreated, so a change only affects engines built
     * later.
     */
    public static boolean isX5Enabled(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getBoolean("UPHYBRID_ENABLE_X5", false);
    }

    /**
     * Defaults to "1.0" when no version has been saved. getChannel below defaults to an empty
     * string.
     */
    public static String getUserAgentVersion(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getString("UPHYBRID_USER_AGENT_VERSION", "1.0");
    }

    public static String getChannel(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getString("UPHYBRID_USER_AGENT_CHANNEL", "");
    }

    public static void setDebugEnabled(Context context, boolean enable) {
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putBoolean("UPHYBRID_DEBUG", enable).apply();
    }

    public static void setX5Enabled(Context context, boolean enable) {
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putBoolean("UPHYBRID_ENABLE_X5", enable).apply();
    }

    /**
     * Called by the page bridge's "open" method when external is false. The subclass decides how a
     * link is shown.
     */
    public abstract void openLink(String link);

    /**
     * Called as the last step of onViewCreated, after the engine, headers and plugins exist and
     * created is true, so calls made in here pass ensureCreated.
     */
    public abstract void setupContent();

    public void setSystemCoreEnabled(boolean enable) {
        this.systemCoreEnabled = enable;
    }

    /**
     * Forwards the lifecycle to webEngine, which onViewCreated builds. This and the other
     * lifecycle forwards depend on the view having been created.
     */
    @Override
    public void onStart() {
        super.onStart();
        webEngine.onStart();
    }

    /**
     * Logging in sets the identity headers and X-UP-LOGIN "1". Passing null removes those headers
     * and sets X-UP-LOGIN to "0". In both cases the page then gets a userChange event built from
     * the new userInfo.
     */
    public void setUserInfo(UserInfo info) {
        ensureCreated();
        this.userInfo = info;
        if (info != null) {
            webEngine.addHeader("X-UP-CID", info.cid);
            webEngine.addHeader("X-UP-UID", userInfo.uid);
            webEngine.addHeader("X-UP-SIGN", userInfo.sign);
            webEngine.addHeader("X-UP-TOKEN", userInfo.token);
            webEngine.addHeader("X-UP-CID-SIGN", userInfo.cidSign);
            webEngine.addHeader("X-UP-CID-TOKEN", userInfo.cidToken);
            webEngine.addHeader("X-UP-LOGIN", "1");
        } else {
            webEngine.removeHeader("X-UP-CID");
            webEngine.removeHeader("X-UP-UID");
            webEngine.removeHeader("X-UP-SIGN");
            webEngine.removeHeader("X-UP-TOKEN");
            webEngine.removeHeader("X-UP-CID-SIGN");
            webEngine.removeHeader("X-UP-CID-TOKEN");
            webEngine.addHeader("X-UP-LOGIN", "0");
        }
        userPlugin.notifyUserChanged();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the three upload request codes are handled here.
        if (requestCode == REQUEST_PERMISSION_FILE || requestCode == REQUEST_PERMISSION_PICK || requestCode == REQUEST_PERMISSION_CAMERA) {
            boolean granted = true;
            // The result counts as granted unless some entry is denied, so a null or empty results
            // array is treated as granted.
            if (grantResults != null && grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (granted) {
                // Re-runs the launcher with needCheck false so that permissions are not requested
                // a second time.
                if (requestCode == REQUEST_PERMISSION_PICK) {
                    launchImagePicker(false);
                } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
                    launchCamera(false);
                } else {
                    launchFileChooser(false);
                }
            } else {
                // On denial the user sees a toast, and the pending upload callback is answered
                // with null.
                Toast.makeText(getContext(), R.string.up_hybrid_sdk_upload_file_no_permission, Toast.LENGTH_LONG).show();
                resetFileChooser(true);
            }
        } else {
            webEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view the class uses and sends all their clicks to the shared clickListener.
        // The web view itself is added later, in onViewCreated.
        View view = inflater.inflate(R.layout.up_hybrid_sdk_layout, container, false);
        headerView = view.findViewById(R.id.up_hybrid_sdk_header);
        footerView = view.findViewById(R.id.up_hybrid_sdk_footer);
        backButton = view.findViewById(R.id.up_hybrid_sdk_back);
        closeButton = view.findViewById(R.id.up_hybrid_sdk_close);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        immersiveHeader = view.findViewById(R.id.up_hybrid_sdk_immersive_header);
        immersiveBackButton = view.findViewById(R.id.up_hybrid_sdk_immersive_back);
        immersiveBackButton.setOnClickListener(clickListener);

        titleLayout = view.findViewById(R.id.up_hybrid_sdk_title_layout);
        titleView = view.findViewById(R.id.up_hybrid_sdk_title);
        subtitleView = view.findViewById(R.id.up_hybrid_sdk_subtitle);
        titleIcon = view.findViewById(R.id.up_hybrid_sdk_title_icon);
        titleIcon.setEnabled(false);
        titleIcon.setCircle(true);

        progressBar = view.findViewById(R.id.up_hybrid_sdk_progressBar);
        circleProgressBar = view.findViewById(R.id.up_hybrid_sdk_progressBarCircle);
        errorContainer = view.findViewById(R.id.up_hybrid_sdk_error_layout);
        webContainer = view.findViewById(R.id.up_hybrid_sdk_web_view_container);

        menuButton = view.findViewById(R.id.up_hybrid_sdk_menu);
        leftMenuButton = view.findViewById(R.id.up_hybrid_sdk_left_menu);
        rightMenuButton = view.findViewById(R.id.up_hybrid_sdk_right_menu);
        menuTextView = view.findViewById(R.id.up_hybrid_sdk_text_menu);
        debugView = view.findViewById(R.id.up_hybrid_sdk_debug_view);
        // The debug entry point is shown only when the debug flag was saved before the view was
        // created.
        if (isDebugEnabled(getContext())) {
            debugView.setVisibility(View.VISIBLE);
        }

        headerView.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        leftMenuButton.setOnClickListener(clickListener);
        rightMenuButton.setOnClickListener(clickListener);
        menuTextView.setOnClickListener(clickListener);
        debugView.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean enableX5 = isX5Enabled(getContext());
        // A recreated view, for example after returning from the back stack, would otherwise leave
        // the previous engine running.
        if (webEngine != null) {
            webEngine.onDestroy();
        }
        webEngine = WebEngineFactory.create(getContext(), enableX5, isDebugEnabled(getContext()));
        webEngine.setListener(this);
        webEngine.setSystemCoreEnabled(systemCoreEnabled);

        webView = webEngine.getView();
        webView.setHorizontalScrollBarEnabled(false);
        webContainer.addView(webView);
        // Every layout change of the web view is sent to the page as a sizeChange event.
        webView.addOnLayoutChangeListener(layoutChangeListener);

        webEngine.addHeader("X-GUID", TAFManager.getGUIDString(getContext()));
        webEngine.addHeader("X-XUA", TAFManager.getXUA(getContext()));
        String uaVer = getUserAgentVersion(getContext());
        String uachan = getChannel(getContext());
        // With a saved version "1.0", an empty channel and app version name "2.3", the suffix is
        // "UPHybridSDK/1.0 (; 2.3)". If the version lookup fails, the text reads "null".
        String userAgent = "UPHybridSDK/" + uaVer + " (" + uachan + "; " + getAppVersionName() + ")";
        webEngine.appendUserAgent(userAgent);

        // Must come before registerPlugin and setTheme below, because both call ensureCreated.
        created = true;
        pageState = STATE_NONE;

        // Both plugins are kept in fields because the notify methods and the user code call them
        // later. The rest are registered and then not referenced again.
        webViewPlugin = new WebViewBridgePlugin();
        userPlugin = new UserBridgePlugin();
        webEngine.registerPlugin(webViewPlugin);
        webEngine.registerPlugin(userPlugin);
        webEngine.registerPlugin(new DevicePlugin());
        webEngine.registerPlugin(new NetworkPlugin());
        webEngine.registerPlugin(new ShareRequestPlugin());
        webEngine.registerPlugin(new LocationPlugin());
        webEngine.registerPlugin(new NavigationPlugin());
        webEngine.registerPlugin(new ClipboardPlugin());
        webEngine.registerPlugin(new StoragePlugin());

        // Every new view starts with the dark theme, which also sends X-UP-THEME "2".
        setTheme(THEME_DARK);

        titleSizeSmaller = getResources().getDimensionPixelSize(R.dimen.up_hybrid_sdk_title_size_smaller);
        titleSizeMiddle = getResources().getDimensionPixelSize(R.dimen.up_hybrid_sdk_title_size_middle);
        titleSizeDefault = getResources().getDimensionPixelSize(R.dimen.up_hybrid_sdk_title_size_default);
        setupContent();
    }

    @Override
    public void onPageError(int errCode) {
        // Replaces the page with the error view, clears the title and menu, and ends statistics
        // for the failed page.
        pageState = STATE_ERROR;
        setErrorVisible(true, errCode);
        webView.setVisibility(View.INVISIBLE);
        updateTitle(null, null, null, false);
        updateMenu(null);
        // Passing true clears lastStatisticsUrl, so a later resume does not report the failed page
        // as entered.
        reportPageLeave(true);
        // In immersive mode the normal header is hidden, so immersiveHeader is shown to keep a
        // back button reachable over the error.
        if (immersive) {
            immersiveHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted() {
        // Only resets state for the new page. The header keeps its old title and menu until
        // onPageFinished or onPageError redraws them.
        setErrorVisible(false, 0);
        menuItems = null;
        titleOverride = null;
        subtitleOverride = null;
        iconOverride = null;
        menuDisplayed = false;
    }

    @Override
    public void onPageFinished() {
        // 如果页面加载出错，不要更改状态为 STATE_LOADED
        if (pageState != STATE_ERROR) {
            pageState = BaseHybridFragment.STATE_LOADED;
            webView.setVisibility(View.VISIBLE);
            webView.setHorizontalScrollBarEnabled(true);
            // A title set through setTitle wins. Otherwise the engine's document title is shown.
            updateTitle(TextUtils.isEmpty(titleOverride) ? webEngine.getTitle() : titleOverride, subtitleOverride, iconOverride, menuDisplayed);
            updateMenu(menuItems);
            if (immersive) {
                immersiveHeader.setVisibility(View.GONE);
            }
            webViewPlugin.notifyPageLoaded();
            // Passing true re-reads the current URL, so statistics now refer to the newly loaded
            // page.
            reportPageEnter(true);
        }
    }

    @Override
    public void onShowFileChooser(HybridEngine.FileChooserCallback callback, String acceptType, boolean capture) {
        // Answers any earlier, unfinished request with null before storing the new callback.
        resetFileChooser(true);
        this.fileChooserCallback = callback;
        this.acceptType = acceptType;
        // Image or video types go to the camera when capture is requested, and otherwise to a
        // camera/gallery dialog. Any other type opens a generic content picker. For example,
        // "image/png" with capture false shows the dialog, and "application/pdf" opens the picker.
        if (CodecUtil.startsWith(acceptType, "image/") || CodecUtil.startsWith(acceptType, "video/")) {
            if (capture) {
                launchCamera(true);
            } else {
                showImageChooseDialog();
            }
        } else {
            launchFileChooser(true);
        }
    }

    @Override
    public void onProgressStateChanged(int newProgress) {
        // 100 ends the indicator. Only the first report below 100 while not LOADING starts it, so
        // later reports in the same load do not restart the animation. This step also moves
        // pageState off ERROR, which lets a retried load end as LOADED.
        if (newProgress == 100) {
            hideProgress();
        } else {
            if (pageState != STATE_LOADING) {
                pageState = STATE_LOADING;
                showProgress();
            }
        }
    }

    @Override
    public void updateCloseVisibility() {
        // Shows the close button only when there is history to go back through, so a single back
        // step cannot leave the page.
        closeButton.setVisibility(webEngine.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleExternalUrl(String url) {
        // Handles phone, message, mail, map and payment-app schemes, plus any URL whose query
        // contains "_external_". These are opened with ACTION_VIEW in a new task. For example,
        // "tel:123" is handled here and "https" pages are not.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String query = uri.getQuery();
        if ("tel".equals(scheme) || "sms".equals(scheme) || "mms".equals(scheme) || "mailto".equals(scheme)
                || "geo".equals(scheme) || "weixin".equals(scheme) || "alipay".equals(scheme) || (query != null && query.contains("_external_"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            try {
                // A missing handler is swallowed, but true is still returned so that the engine
                // does not try to load the URL itself.
                startActivity(intent);
            } catch (Exception ignored) {}
            return true;
        }
        return false;
    }

    @Override
    public void openExternal(String url, String userAgent, String client) {
        // Only url is used. An empty url does nothing, and a failed start is ignored.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onShowFullScreen(View view, HybridEngine.ImmersiveExitCallback callback) {
        showFullScreen(view, callback);
    }

    @Override
    public void onExitFullScreen() {
        exitFullScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        webEngine.onResume();
        resumed = true;
        // Visible means the host's visibility hint is set and the fragment is not hidden. onPause
        // uses the same test so that visible and invisible events come in pairs.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
        // Passing false reuses the saved statistics URL instead of reading the current one.
        reportPageEnter(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        webEngine.onPause();
        resumed = false;
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
        // Passing false keeps lastStatisticsUrl so that onResume can report the same page as
        // entered again.
        reportPageLeave(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        webEngine.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers any pending upload with null before the engine goes away.
        resetFileChooser(true);
        webEngine.onDestroy();
        // Stops pending progress ticks so that they do not run against the destroyed view.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show changes only produce events while resumed, since onResume and onPause already
        // send them for the other cases.
        if (resumed) {
            if (hidden) {
                onInvisible();
            } else {
                onVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onResume, possibly before the view exists, is ignored here.
        // onResume checks the hint again.
        if (resumed) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    public String getCurrentUrl() {
        ensureCreated();
        return webEngine.getUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_FILE || requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // When the result has no data URI, as when a camera writes to the EXTRA_OUTPUT
                // location, the URI prepared by createImageUri is used.
                Uri uri = data != null ? data.getData() : null;
                if (uri == null) {
                    uri = cameraImageUri;
                }
                if (fileChooserCallback != null) {
                    fileChooserCallback.onFileChosen(uri);
                }
            }
            // On success the callback has already been answered, so the reset only clears state.
            // Any other result code makes the reset answer null.
            resetFileChooser(resultCode != Activity.RESULT_OK);
        } else {
            webEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when the press was used: to leave full screen or to step back in history. False
     * means the host should handle it, including when the view was never created.
     */
    public boolean onBackPressed() {
        if (!created) {
            return false;
        }
        if (fullScreenContainer != null) {
            exitFullScreen();
            return true;
        }
        return webEngine.goBack();
    }

    public void setTheme(int type) {
        // Besides repainting icons and text, it sends the theme to later requests through the
        // X-UP-THEME header and to the page through getThemeType.
        ensureCreated();
        this.themeType = type;
        webEngine.addHeader("X-UP-THEME", String.valueOf(type));
        applyTheme(themeType);
    }

    /**
     * Chooses one of four header layouts from the item list. Any open overflow popup is discarded
     * so the next display rebuilds it from the new list.
     */
    void updateMenu(List<MenuItem> items) {
        ensureCreated();
        if (menuPopup != null) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            menuPopup = null;
        }
        // Clears both icon buttons first so that no icon from the previous menu stays when a
        // different layout is chosen.
        rightMenuButton.setImageUrl(null);
        leftMenuButton.setImageUrl(null);
        if (items == null || items.isEmpty()) {
            menuButton.setVisibility(View.GONE);
            menuTextView.setVisibility(View.GONE);
            rightMenuButton.setVisibility(View.GONE);
            leftMenuButton.setVisibility(View.GONE);
            return;
        }
        // A single item appears as an icon on the right if it has one, and otherwise as text
        // showing its title, or its id when the title is empty.
        if (items.size() == 1) {
            MenuItem item = items.get(0);
            if (!TextUtils.isEmpty(item.icon)) {
                rightMenuButton.setVisibility(View.VISIBLE);
                leftMenuButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                menuTextView.setVisibility(View.GONE);
                rightMenuButton.setTag(item.id);
                rightMenuButton.setImageUrl(item.icon);
            } else {
                menuTextView.setVisibility(View.VISIBLE);
                rightMenuButton.setVisibility(View.GONE);
                leftMenuButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                menuTextView.setText(!TextUtils.isEmpty(item.title) ? item.title : item.id);
                menuTextView.setTag(item.id);
            }
            return;
        }
        // Exactly two items that both have icons appear as two icon buttons. Two items where one
        // lacks an icon, or three or more items, fall through to the overflow button.
        if (items.size() == 2 && !TextUtils.isEmpty(items.get(0).icon) && !TextUtils.isEmpty(items.get(1).icon)) {
            leftMenuButton.setVisibility(View.VISIBLE);
            rightMenuButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);
            menuTextView.setVisibility(View.GONE);
            leftMenuButton.setTag(items.get(0).id);
            rightMenuButton.setTag(items.get(1).id);
            leftMenuButton.setImageUrl(items.get(0).icon);
            rightMenuButton.setImageUrl(items.get(1).icon);
            return;
        }
        menuButton.setVisibility(View.VISIBLE);
        menuTextView.setVisibility(View.GONE);
        rightMenuButton.setVisibility(View.GONE);
        leftMenuButton.setVisibility(View.GONE);
        // The overflow button stores the whole list in its tag, and clickListener builds the popup
        // from it.
        menuButton.setTag(items);
    }

    public void setHeaderBackgroundColor(int color) {
        ensureCreated();
        headerView.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        ensureCreated();
        titleView.setTextColor(color);
        subtitleView.setTextColor(color);
        menuTextView.setTextColor(color);
    }

    /**
     * Passing true hides the header and false shows it. setFooterVisible below works the same way.
     */
    public void setHeaderVisible(boolean hide) {
        ensureCreated();
        headerView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setFooterVisible(boolean hide) {
        ensureCreated();
        footerView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void addFooterView(View view) {
        ensureCreated();
        footerView.addView(view);
    }

    public void setBackIcon(Drawable drawable) {
        ensureCreated();
        backButton.setImageDrawable(drawable);
    }

    public void setMenuIcon(Drawable drawable) {
        ensureCreated();
        menuButton.setImageDrawable(drawable);
    }

    public void setCloseIcon(Drawable drawable) {
        ensureCreated();
        closeButton.setImageDrawable(drawable);
    }

    public void setWebViewBackground(int color) {
        ensureCreated();
        webView.setBackgroundColor(color);
    }

    /**
     * Does not require a created view. It takes effect at the next showProgress, and
     * setProgressDrawable checks it.
     */
    public void setProgressMode(int mode) {
        progressMode = mode;
    }

    public void setProgressDrawable(Drawable drawable) {
        ensureCreated();
        // Mode 1 is PROGRESS_MODE_BAR. In circle mode the drawable is neither applied nor stored.
        if (progressMode == 1) {
            progressBar.setProgressDrawable(drawable);
            progressDrawable = drawable;
        }
    }

    public void reload() {
        ensureCreated();
        webEngine.reload();
    }

    public void loadUrl(String url) {
        ensureCreated();
        webEngine.evaluateJavascript(url, null);
    }

    public void openUrl(String url) {
        ensureCreated();
        // The immersive query flag is checked before loading, so the header is already hidden when
        // the page starts.
        applyImmersiveFromUrl(url);
        webEngine.loadUrl(url);
    }

    /**
     * Stores the values so that onPageFinished can show them again. Because onPageStarted clears
     * them, they last only for the current page load.
     */
    public void setTitle(String title, String subtitle, String iconUrl, boolean displayMenu) {
        ensureCreated();
        this.titleOverride = title;
        this.subtitleOverride = subtitle;
        this.iconOverride = iconUrl;
        this.menuDisplayed = displayMenu;
        updateTitle(title, subtitle, iconUrl, displayMenu);
    }

    public void setScrollListener(ScrollListener listener) {
        ensureCreated();
        // Unhooks the previous engine listener first, so passing null detaches scrolling entirely.
        if (this.scrollListener != null) {
            webEngine.setScrollListener(null);
        }
        this.scrollListener = listener;
        if (listener != null) {
            // The wrapper reads scrollListener when each scroll happens, so the field decides
            // which listener receives it.
            webEngine.setScrollListener(new HybridEngine.ScrollListener() {
                @Override
                public void onScrollChanged(int dx, int dy, int left, int top) {
                    if (scrollListener != null) {
                        scrollListener.onScrollChanged(dx, dy, left, top);
                    }
                }
            });
        }
    }

    public void addHeader(String key, String value) {
        ensureCreated();
        webEngine.addHeader(key, value);
    }

    public void setUserAgent(String userAgent) {
        ensureCreated();
        webEngine.setUserAgent(userAgent);
    }

    public void setZoomEnabled(boolean enable) {
        ensureCreated();
        webEngine.setZoomEnabled(enable);
    }

    public void addJavascriptInterface(Object interfaceObj, String name) {
        ensureCreated();
        webEngine.addJavascriptInterface(interfaceObj, name);
    }

    public void registerPlugin(HybridPlugin plugin) {
        ensureCreated();
        webEngine.registerPlugin(plugin);
    }

    public int getPageState() {
        return pageState;
    }

    public void setLoginListener(NeedLoginListener listener) {
        ensureCreated();
        this.loginListener = listener;
    }

    /**
     * Returning false declines to handle the JavaScript dialog here. The prompt and confirm
     * overrides below do the same.
     */
    @Override
    public boolean onJsAlert(String url, String message, HybridEngine.JsResultCallback callback) {
        return false;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, HybridEngine.JsPromptCallback callback) {
        return false;
    }

    @Override
    public boolean onJsConfirm(String url, String message, HybridEngine.JsResultCallback callback) {
        return false;
    }

    /**
     * Sends "invisible" to the page. onVisible below sends "visible". The lifecycle and visibility
     * methods above call both, and subclasses can override them.
     */
    public void onInvisible() {
        webViewPlugin.notifyInvisible();
    }

    public void onVisible() {
        webViewPlugin.notifyVisible();
    }

    protected HybridEngine getWebEngine() {
        return webEngine;
    }

    /**
     * Subclasses can override this to supply their own error view. The default shows the error
     * code, and tapping anywhere on it reloads the page.
     */
    protected View createErrorView(int errCode) {
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.up_hybrid_sdk_error_layout, errorContainer, false);
        TextView errorMessage = errorView.findViewById(R.id.up_hybrid_sdk_error_message);
        errorMessage.setText(getString(R.string.up_hybrid_sdk_error_message, errCode));
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        return errorView;
    }

    /**
     * Guards the public API against use before onViewCreated has built the engine and views.
     */
    private void ensureCreated() {
        if (!created) {
            throw new IllegalStateException("UPHybridFragment is not create");
        }
    }

    /**
     * Builds a scrollable dialog in code with a URL/script input and buttons for navigation,
     * copying the URL and loading a page console. It does nothing when the fragment is detached.
     */
    private void showDebugMenu() {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);

            ScrollView scrollView = new ScrollView(activity);

            LinearLayout container = new LinearLayout(activity);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView header = new TextView(activity);
            header.setText("WebView测试菜单(" + webEngine.getEngineName() + ")");
            header.setTextSize(18);
            header.setGravity(Gravity.CENTER);
            container.addView(header, lp);

            TextView urlView = new TextView(activity);
            urlView.setText(webEngine.getUrl());
            urlView.setTextSize(20);
            container.addView(urlView, lp);

            final EditText editText = new EditText(activity);
            editText.setHint("输入URL或javascript");
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            container.addView(editText, lp);

            Button openUrlBtn = new Button(activity);
            openUrlBtn.setText("打开URL");
            openUrlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = editText.getText().toString();
                    if (!TextUtils.isEmpty(url)) {
                        // Input goes through the same external-scheme rules as page navigation
                        // before it is loaded in place.
                        if (!handleExternalUrl(url)) {
                            openUrl(url);
                        }
                    }
                    dialog.dismiss();
                }
            });
            container.addView(openUrlBtn, lp);

            Button runJsBtn = new Button(activity);
            runJsBtn.setText("执行javascript");
            runJsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String url = editText.getText().toString();
                    if (!TextUtils.isEmpty(url)) {
                        // The text is prefixed with "javascript:", and the engine's result string
                        // is shown in a toast.
                        webEngine.evaluateJavascript("javascript:" + url, new HybridEngine.ScriptResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    dialog.dismiss();
                }
            });
            container.addView(runJsBtn, lp);

            Button copyUrlBtn = new Button(activity);
            copyUrlBtn.setText("复制URL");
            copyUrlBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = webEngine.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("URL", url));
                    }
                    dialog.dismiss();
                }
            });
            container.addView(copyUrlBtn, lp);

            Button fwdBtn = new Button(activity);
            fwdBtn.setText("前进");
            fwdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webEngine.goForward();
                    dialog.dismiss();
                }
            });
            container.addView(fwdBtn, lp);

            Button backBtn = new Button(activity);
            backBtn.setText("后退");
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webEngine.goBack();
                    dialog.dismiss();
                }
            });
            container.addView(backBtn, lp);

            Button reloadBtn = new Button(activity);
            reloadBtn.setText("刷新");
            reloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webEngine.reload();
                    dialog.dismiss();
                }
            });
            container.addView(reloadBtn, lp);

            Button debugBtn = new Button(activity);
            debugBtn.setText("页面调试");
            debugBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds a script element that loads an external debugging console and
                    // initializes it once loaded.
                    String script = "javascript:(function () { var script = document.createElement('script'); "
                            + "script.src='//cdn.jsdelivr.net/npm/eruda'; document.body.appendChild(script); script.onload = "
                            + "function () { eruda.init() } })();";
                    webEngine.evaluateJavascript(script, null);
                    dialog.dismiss();
                }
            });
            container.addView(debugBtn, lp);

            Button closeBtn = new Button(activity);
            closeBtn.setText("关闭");
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            container.addView(closeBtn, lp);

            scrollView.addView(container);
            dialog.setContentView(scrollView);
            dialog.show();
        }
    }

    /**
     * Swaps the icons, text color and default progress drawable between the dark and light sets.
     * It does not change themeType, so callers that skip setTheme leave getThemeType unchanged.
     */
    private void applyTheme(int type) {
        if (type == THEME_DARK) {
            int color = ContextCompat.getColor(getContext(), R.color.up_hybrid_sdk_dark_text_color);
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_back_icon_dark));
            immersiveBackButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_back_icon_dark));
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_close_icon_dark));
            titleView.setTextColor(color);
            subtitleView.setTextColor(color);
            menuTextView.setTextColor(color);
            menuButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_menu_icon_dark));
            // A drawable set through setProgressDrawable takes priority over the theme's default.
            progressBar.setProgressDrawable(progressDrawable == null ? getResources().getDrawable(R.drawable.up_hybrid_sdk_progress_bar_dark) : progressDrawable);
        } else {
            int color = ContextCompat.getColor(getContext(), R.color.up_hybrid_sdk_light_text_color);
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_back_icon));
            immersiveBackButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_back_icon));
            closeButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_close_icon));
            titleView.setTextColor(color);
            subtitleView.setTextColor(color);
            menuTextView.setTextColor(color);
            menuButton.setImageDrawable(getResources().getDrawable(R.drawable.up_hybrid_sdk_menu_icon));
            progressBar.setProgressDrawable(progressDrawable == null ? getResources().getDrawable(R.drawable.up_hybrid_sdk_progress_bar) : progressDrawable);
        }
    }

    /**
     * With load true, the statistics URL is taken again from the engine. Otherwise the saved one
     * is reported, and an empty value reports nothing.
     */
    private void reportPageEnter(boolean load) {
        if (!isAdded()) {
            return;
        }
        if (load) {
            String currentUrl = getCurrentUrl();
            if (!TextUtils.isEmpty(currentUrl)) {
                Uri uri = Uri.parse(currentUrl);
                if (uri != null) {
                    lastStatisticsUrl = uri.buildUpon().query(null).fragment(null).build().toString();
                }
            }
        }
        if (!TextUtils.isEmpty(lastStatisticsUrl)) {
            StatisticsManager.onPageStart(lastStatisticsUrl, getStatisticsParams());
        }
    }

    /**
     * Reports the end of the current statistics page. Passing clear true also forgets it, so the
     * next resume reports nothing until a page finishes loading.
     */
    private void reportPageLeave(boolean clear) {
        if (!isAdded()) {
            return;
        }
        if (!TextUtils.isEmpty(lastStatisticsUrl)) {
            StatisticsManager.onPageEnd(lastStatisticsUrl, getStatisticsParams());
        }
        if (clear) {
            lastStatisticsUrl = null;
        }
    }

    /**
     * Produces {"title": ...} using the setTitle override or else the engine title, or "{}" when
     * both are empty.
     */
    private String getStatisticsParams() {
        String title = webEngine.getTitle();
        if (!TextUtils.isEmpty(titleOverride)) {
            title = titleOverride;
        }
        JSONObject extObj = new JSONObject();
        if (!TextUtils.isEmpty(title)) {
            try {
                extObj.put("title", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extObj.toString();
    }

    /**
     * Chooses the title size by trimmed length and shows the subtitle and icon only when they are
     * non-empty. leftTitle moves the title block next to the close button instead of centering it.
     */
    private void updateTitle(String title, String subtitle, String iconUrl, boolean leftTitle) {
        if (!TextUtils.isEmpty(title)) {
            // More than 11 characters selects the smaller size, 8 to 11 the middle size, and
            // otherwise the default size. For example, "Account Settings" (16) is smaller and
            // "Welcome!" (8) is middle. An empty title keeps the previous size.
            int strLen = title.trim().length();
            if (strLen > 11) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeSmaller);
            } else if (strLen > 7) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeMiddle);
            } else {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeDefault);
            }
        }
        titleView.setText(title);
        subtitleView.setText(subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            titleIcon.setVisibility(View.VISIBLE);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
        titleIcon.setImageUrl(iconUrl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        if (leftTitle) {
            // A value of 0 removes a RelativeLayout rule, so each branch clears the rule that the
            // other branch sets.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.up_hybrid_sdk_close);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == headerView) {
                // Several quick taps on the header open the debug menu
                if (clickCount >= 5) {
                    clickCount = 0;
                    showDebugMenu();
                } else {
                    long current = SystemClock.elapsedRealtime();
                    if (current - lastClickTime <= 500) {
                        clickCount++;
                    } else {
                        clickCount = 0;
                    }
                    lastClickTime = current;
                }
            } else if (v == backButton || v == immersiveBackButton) {
                // Both back buttons step back in page history first and finish the host activity
                // only when there is nothing to go back to.
                if (!webEngine.goBack()) {
                    closeActivity();
                }
            } else if (v == closeButton) {
                closeActivity();
            } else if (v == leftMenuButton || v == rightMenuButton || v == menuTextView) {
                // Icon and text buttons carry a single item id in their tag, set by updateMenu. A
                // button without an id sends nothing.
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    webViewPlugin.notifyMenuClick(id);
                }
            } else if (v == menuButton) {
                // The overflow button carries the whole item list in its tag.
                if (v.getTag() instanceof List) {
                    List<MenuItem> items = (List<MenuItem>) v.getTag();
                    showMenuPopup(items);
                }
            } else if (v == debugView) {
                showDebugMenu();
            }
        }
    };

    /**
     * Finishes the host activity only while the fragment is attached, since getActivity is null
     * otherwise.
     */
    private void closeActivity() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            webViewPlugin.notifySizeChanged();
        }
    };

    /**
     * Returns null if the package lookup fails, and the user-agent suffix then contains "null".
     */
    private String getAppVersionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls hideProgress first so that ticks from an earlier load cannot run alongside the new
     * ones.
     */
    private void showProgress() {
        hideProgress();
        if (progressMode == 1) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressBar.setMax(1000);
            if (progressHandler == null) {
                progressHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // Each 16 ms tick adds 18 out of 1000 and schedules another tick while the
                        // value is below 950. The bar stops at 954 after 53 ticks, about 0.85 s,
                        // and then waits for a progress report of 100 to hide it.
                        progressBar.setProgress(progressBar.getProgress() + 18);
                        if (progressBar.getProgress() < 950) {
                            progressHandler.sendEmptyMessageDelayed(0, 16);
                        }
                        return true;
                    }
                });
            }
            progressHandler.sendEmptyMessageDelayed(0, 16);
        } else {
            circleProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both indicators whatever the mode and stops any pending ticks.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
        circleProgressBar.setVisibility(View.GONE);
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    private void setErrorVisible(boolean visible, int errCode) {
        // Skips the work when the fragment is detached. createErrorView needs a context and
        // resources.
        if (!isAdded()) {
            return;
        }
        // Clearing first keeps at most one error view in the container across repeated errors.
        errorContainer.removeAllViews();
        if (visible) {
            View errorView = createErrorView(errCode);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            errorContainer.addView(errorView, lp);
            errorContainer.setVisibility(View.VISIBLE);
        } else {
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Entering sets the fullscreen and keep-screen-on window flags and adds system UI visibility
     * bits. Leaving clears the same flags and bits.
     */
    private void setFullScreenFlags(boolean fullScreen) {
        Window window = getActivity().getWindow();
        if (fullScreen) {
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags = attrs.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                int uiOptions = window.getDecorView().getSystemUiVisibility();
                uiOptions |= 2048;
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        } else {
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags = attrs.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags = attrs.flags & ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                int uiOptions = window.getDecorView().getSystemUiVisibility();
                uiOptions &= ~2048;
                uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Builds the popup from the items on first display only. Later clicks toggle it until
     * updateMenu discards it.
     */
    private void showMenuPopup(List<MenuItem> items) {
        if (menuPopup == null) {
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.up_hybrid_sdk_menu_layout, null);
            menuPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fillMenuItems(contentView, items);
            // A background drawable is set together with focusable and outside-touchable so that a
            // touch outside the popup can dismiss it.
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
        }
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            if (menuOffsetY == 0) {
                menuOffsetY = getResources().getDimensionPixelOffset(R.dimen.up_hybrid_sdk_menu_offset_y);
            }
            menuPopup.showAsDropDown(menuButton, 0, menuOffsetY);
        }
    }

    /**
     * Inflates one row per item with its icon, with its title or id as text, and with a divider
     * below every row but the last. Tapping a row sends that row's id as a menu event and closes
     * the popup.
     */
    private void fillMenuItems(ViewGroup container, List<MenuItem> items) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_hybrid_sdk_menu_item_layout, container, false);
            WebImageButton iconView = view.findViewById(R.id.up_hybrid_sdk_menu_icon);
            TextView textView = view.findViewById(R.id.up_hybrid_sdk_menu_text);
            View lineView = view.findViewById(R.id.up_hybrid_sdk_menu_line);

            container.addView(view);

            if (!TextUtils.isEmpty(item.icon)) {
                iconView.setImageUrl(item.icon);
            }
            textView.setText(TextUtils.isEmpty(item.title) ? item.id : item.title);
            // With three items, the first two rows show a divider and the third does not.
            lineView.setVisibility(i == items.size() - 1 ? View.GONE : View.VISIBLE);
            view.setTag(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof MenuItem) {
                        MenuItem clicked = (MenuItem) v.getTag();
                        webViewPlugin.notifyMenuClick(clicked.id);
                        menuPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Returns only the permissions not yet granted. It returns null when all are granted or the
     * input is empty, and callers treat null as permission to go ahead.
     */
    private String[] filterNeedPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            List<String> list = new ArrayList<String>(permissions.length);
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);
                }
            }
            if (!list.isEmpty()) {
                return list.toArray(new String[list.size()]);
            }
        }
        return null;
    }

    /**
     * With needCheck true, it requests missing storage permission and returns, and
     * onRequestPermissionsResult calls it again with false. An empty acceptType opens the picker
     * for any type.
     */
    private void launchFileChooser(boolean needCheck) {
        if (needCheck) {
            String[] permissions = filterNeedPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            });
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSION_FILE);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (TextUtils.isEmpty(acceptType)) {
            intent.setType("*/*");
        } else {
            intent.setType(acceptType);
        }
        startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    /**
     * Uses the same permission round trip as launchFileChooser, but with the pick request code.
     */
    private void launchImagePicker(boolean needCheck) {
        if (needCheck) {
            String[] permissions = filterNeedPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            });
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSION_PICK);
                return;
            }
        }

        // If no app handles ACTION_PICK on the media store, it falls back to a content picker for
        // any image or video type. A second failure is ignored.
        boolean failed = false;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(CodecUtil.startsWith(acceptType, "video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException ignored) {
            failed = true;
        }
        if (failed) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(CodecUtil.startsWith(acceptType, "video/") ? "video/*" : "image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException ignored) {}
        }
    }

    /**
     * Needs storage and camera permission. Any missing ones are requested together under
     * REQUEST_PERMISSION_CAMERA, and the grant path calls this again with needCheck false.
     */
    private void launchCamera(boolean needCheck) {
        if (needCheck) {
            String[] permissions = filterNeedPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
            });
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_PERMISSION_CAMERA);
                return;
            }
        }
        Intent intent;
        String suffix;
        // Types starting with "image/" take a photo into a .jpg file. Anything else, including
        // "video/" types, records video into a .mp4 file.
        if (CodecUtil.startsWith(acceptType, "image/")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            suffix = ".jpg";
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            suffix = ".mp4";
        }
        Uri uri = createImageUri(suffix);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * Creates a temp file in the external cache and returns a URI for the capture app to write
     * into. The URI is kept in cameraImageUri so that onActivityResult can use it when the result
     * has no data.
     */
    private Uri createImageUri(String suffix) {
        try {
            tempImageFile = File.createTempFile("uphybrid_upload_temp_file_", suffix, getContext().getExternalCacheDir());
        } catch (Exception ignored) {
        }
        if (tempImageFile != null) {
            // Before Android N a plain file URI is passed. From N on, the file is registered with
            // MediaStore and the resulting content URI is passed instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                cameraImageUri = Uri.fromFile(tempImageFile);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, tempImageFile.getAbsolutePath());
                try {
                    cameraImageUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception ignored) {
                }
            }
        }
        return cameraImageUri;
    }

    /**
     * With cancel true, a pending callback is answered with null before everything is cleared.
     * Clearing the callback afterwards means it is never answered twice.
     */
    private void resetFileChooser(boolean cancel) {
        if (cancel && fileChooserCallback != null) {
            fileChooserCallback.onFileChosen(null);
        }
        if (imageChooseDialog != null) {
            imageChooseDialog.dismiss();
        }
        this.fileChooserCallback = null;
        this.acceptType = null;
        this.cameraImageUri = null;
        this.tempImageFile = null;
    }

    /**
     * Covers the whole window with the engine's full-screen view on a black container and forces
     * landscape. It does nothing when detached.
     */
    private void showFullScreen(View view, HybridEngine.ImmersiveExitCallback callback) {
        if (!isAdded()) {
            return;
        }
        // Only one full-screen view is allowed. A second request has its exit callback invoked at
        // once and is not shown.
        if (fullScreenContainer != null) {
            if (callback != null) {
                callback.onExit();
            }
            return;
        }
        engineExitCallback = callback;
        fullScreenContainer = new FullScreenContainer(getContext());
        // Saved before forcing landscape so that exitFullScreen can restore it.
        savedOrientation = getActivity().getRequestedOrientation();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenContainer.addView(view, lp);

        // Added to the decor view so that it sits above the header, footer and web view.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        rootView.addView(fullScreenContainer, lp);

        setFullScreenFlags(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Reverses showFullScreen. It removes the container, tells the engine it has exited, clears
     * the flags and restores the saved orientation. It does nothing when not in full screen.
     */
    private void exitFullScreen() {
        if (!isAdded()) {
            return;
        }
        if (fullScreenContainer == null) {
            return;
        }
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        rootView.removeView(fullScreenContainer);
        fullScreenContainer = null;
        if (engineExitCallback != null) {
            engineExitCallback.onExit();
        }
        engineExitCallback = null;

        setFullScreenFlags(false);
        getActivity().setRequestedOrientation(savedOrientation);
    }

    /**
     * The dialog and its listener are created once and shown again for each request. Camera and
     * gallery choices go through the permission checks, and cancelling answers the upload with
     * null.
     */
    private void showImageChooseDialog() {
        if (imageChooseDialog == null) {
            imageChooseDialog = new ImageChooseDialog();
            imageChooseDialog.setListener(new ImageChooseDialog.ImageChooseListener() {
                @Override
                public void onCameraSelected() {
                    launchCamera(true);
                }

                @Override
                public void onGallerySelected() {
                    launchImagePicker(true);
                }

                @Override
                public void onCanceled() {
                    resetFileChooser(true);
                }
            });
        }
        imageChooseDialog.show(getFragmentManager(), "uphybrid_image_choose_dialog");
    }

    /**
     * A URL whose query contains up_immersive=1 hides the header and makes the status bar
     * transparent. Other values leave the current mode unchanged.
     */
    private void applyImmersiveFromUrl(String url) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String paramValue = uri.getQueryParameter("up_immersive");
        if (TextUtils.equals(paramValue, "1")) {
            immersive = true;
            setHeaderVisible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setStatusBarTransparent();
            }
        }
    }

    /**
     * From Lollipop, content is laid out behind a transparent status bar. On KitKat, the
     * translucent status flag is used instead.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTransparent() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attrs);
        }
    }

    /**
     * Black full-screen holder for the engine's video view.
     */
    class FullScreenContainer extends FrameLayout {
        public FullScreenContainer(Context context) {
            super(context);

            setBackgroundResource(android.R.color.black);
        }

        /**
         * Consumes every touch that its children leave, so none of them reach the views
         * underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int dx, int dy, int left, int top);
    }

    /**
     * Called when the page asks for user info with needLogin set and no user id is known.
     */
    public interface NeedLoginListener {
        void onLoginRequired();
    }

    /**
     * Page bridge named "UPUser" that serves user info and user change events.
     */
    class UserBridgePlugin extends HybridPlugin {
        private String pendingCallbackId;

        public UserBridgePlugin() {
            super("UPUser");
        }

        @Override
        public boolean handle(String callbackId, String method, JSONObject payload) throws JSONException {
            if (TextUtils.equals(method, "getUserInfo")) {
                // With needLogin set, a listener present and no uid, the request is parked and
                // login is requested. Otherwise the current user JSON, which is null when logged
                // out, is sent at once.
                boolean checkLogin = payload.optBoolean("needLogin");
                if (checkLogin && loginListener != null && (userInfo == null || TextUtils.isEmpty(userInfo.uid))) {
                    pendingCallbackId = callbackId;
                    loginListener.onLoginRequired();
                } else {
                    sendResult(callbackId, buildUserJson());
                }
                return true;
            }
            return false;
        }

        @Override
        public void onReady() {
            super.onReady();
            if (!TextUtils.isEmpty(pendingCallbackId)) {
                sendResult(pendingCallbackId, buildUserJson());
            }
        }

        /**
         * Sends userChange with the current user JSON, or with null after logout.
         */
        public void notifyUserChanged() {
            sendEvent("userChange", buildUserJson());
        }

        /**
         * Adds the cid fields only when cid is non-empty and the uid, sign and token fields only
         * when uid is non-empty. Profile fields are added only when non-empty. It returns null
         * when there is no user.
         */
        private JSONObject buildUserJson() {
            if (userInfo != null) {
                try {
                    JSONObject result = new JSONObject();
                    if (!TextUtils.isEmpty(userInfo.cid)) {
                        result.put("id", userInfo.cid);
                        result.put("cid", userInfo.cid);
                        result.put("cidSign", userInfo.cidSign);
                        result.put("cidToken", userInfo.cidToken);
                    }
                    if (!TextUtils.isEmpty(userInfo.uid)) {
                        result.put("uid", userInfo.uid);
                        result.put("sign", userInfo.sign);
                        result.put("token", userInfo.token);
                    }
                    if (!TextUtils.isEmpty(userInfo.nickName)) {
                        result.put("nickName", userInfo.nickName);
                    }
                    if (!TextUtils.isEmpty(userInfo.avatar)) {
                        result.put("avatar", userInfo.avatar);
                    }
                    if (!TextUtils.isEmpty(userInfo.phone)) {
                        result.put("phone", userInfo.phone);
                    }
                    if (!TextUtils.isEmpty(userInfo.fundAccount)) {
                        result.put("fundAccount", userInfo.fundAccount);
                    }
                    return result;
                } catch (JSONException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Page bridge named "WebView" for title, menu, navigation, theme and status-bar calls, plus
     * page lifecycle events.
     */
    class WebViewBridgePlugin extends HybridPlugin {
        public WebViewBridgePlugin() {
            super("WebView");
        }

        @Override
        public boolean handle(String callbackId, String method, JSONObject payload) throws JSONException {
            if ("setTitle".equals(method)) {
                // optString yields "" for missing keys, and updateTitle treats "" as no subtitle
                // or icon.
                String title = payload.optString("title");
                String subtitle = payload.optString("subtitle");
                String icon = payload.optString("icon");
                boolean leftTitle = payload.optBoolean("left");
                setTitle(title, subtitle, icon, leftTitle);
                sendResult(callbackId, null);
                return true;
            } else if ("setMenu".equals(method)) {
                // Keeps only items with both id and title, and stores them in menuItems so that
                // onPageFinished shows them again. A missing "items" array is reported as an
                // error.
                JSONArray items = payload.optJSONArray("items");
                if (items != null) {
                    List<MenuItem> menuList = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item != null) {
                            String id = item.optString("id");
                            String title = item.optString("title");
                            String icon = item.optString("icon");
                            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title)) {
                                menuList.add(new MenuItem(id, title, icon));
                            }
                        }
                    }
                    menuItems = menuList;
                    updateMenu(menuItems);
                    sendResult(callbackId, null);
                } else {
                    sendError(callbackId, "set menu failed");
                }
                return true;
            } else if ("open".equals(method)) {
                String url = payload.optString("url");
                boolean external = payload.optBoolean("external");
                if (!TextUtils.isEmpty(url)) {
                    // With external true, the URL is opened by another app and failures are
                    // ignored. Otherwise the subclass's openLink decides.
                    if (external) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception ignored) {}
                    } else {
                        openLink(url);
                    }
                    sendResult(callbackId, null);
                } else {
                    sendError(callbackId, "url is empty");
                }
                return true;
            } else if ("close".equals(method)) {
                closeActivity();
                sendResult(callbackId, null);
                return true;
            } else if ("back".equals(method)) {
                // Steps back in history, or finishes the host activity when there is none.
                if (!webEngine.goBack()) {
                    closeActivity();
                }
                sendResult(callbackId, null);
                return true;
            } else if (TextUtils.equals(method, "getThemeType")) {
                JSONObject result = new JSONObject();
                // Reports the themeType field, which only setTheme changes, not setTitleBarStyle.
                result.put("ret", themeType);
                sendResult(callbackId, result);
                return true;
            } else if (TextUtils.equals(method, "getImmersiveBarHeight")) {
                JSONObject result = new JSONObject();
                Context context = getContext();
                int barHeight = 0;
                if (context != null) {
                    // Converts the status bar height from pixels to dp, rounding to the nearest
                    // integer. For example, 80 px at density 3.0 gives 26.67 + 0.5, which
                    // truncates to 27. It returns 0 when detached.
                    barHeight = (int) (StatusBarCompat.getStatusBarHeight(context) / context.getResources().getDisplayMetrics().density + 0.5f);
                }
                result.put("ret", barHeight);
                sendResult(callbackId, result);
                return true;
            } else if (TextUtils.equals(method, "setStatusBarStyle")) {
                int style = payload.optInt("style");
                if (getActivity() != null) {
                    // Style 1 requests light status-bar mode. Any other value, including a missing
                    // one, turns it off.
                    AppUtils.setStatusBarLightMode(getActivity().getWindow(), style == 1);
                }
                sendResult(callbackId, null);
                return true;
            } else if (TextUtils.equals(method, "setTitleBarStyle")) {
                // Style 1 selects the dark icon set and anything else the light set, applied only
                // when "style" is present.
                if (payload.has("style")) {
                    int style = payload.optInt("style");
                    applyTheme(style == 1 ? THEME_DARK : THEME_LIGHT);
                }
                String bgColor = payload.optString("bgColor");
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        // Accepts color strings such as "#FF3366", and also applies the color to
                        // the system status bar. An unparseable string is ignored.
                        int color = Color.parseColor(bgColor);
                        setHeaderBackgroundColor(color);
                        if (getActivity() != null) {
                            AppUtils.setStatusBarColor(getActivity().getWindow(), color);
                        }
                    } catch (Exception ignored) {}
                }
                sendResult(callbackId, null);
                return true;
            }
            return false;
        }

        @Override
        public void onCallbackError(String callbackId, int errorType, boolean success) throws JSONException {
            super.onCallbackError(callbackId, errorType, success);
        }

        public void notifyVisible() {
            sendEvent("visible", null);
        }

        public void notifyInvisible() {
            sendEvent("invisible", null);
        }

        /**
         * Sends a "menu" event with payload {"id": menuId}.
         */
        public void notifyMenuClick(String menuId) {
            try {
                JSONObject result = new JSONObject();
                result.put("id", menuId);
                sendEvent("menu", result);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        public void notifyPageLoaded() {
            sendEvent("onload", null);
        }

        public void notifySizeChanged() {
            sendEvent("sizeChange", null);
        }
    }

    /**
     * One page menu entry. Only id and title are checked as non-empty. icon may be empty, and then
     * the text or overflow layout is used.
     */
    class MenuItem {
        final String id;
        final String title;
        final String icon;

        public MenuItem(String id, String title, String icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * Bottom choice between gallery and camera for an image upload, reporting the choice through
     * its listener.
     */
    public static class ImageChooseDialog extends DialogFragment {
        ImageChooseListener listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.up_hybrid_sdk_choose_file_layout, container, false);
            view.findViewById(R.id.from_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGallerySelected();
                    }
                    // dismiss() does not trigger onCancel, so a choice never also reports
                    // cancellation.
                    dismiss();
                }
            });
            view.findViewById(R.id.from_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraSelected();
                    }
                    dismiss();
                }
            });
            return view;
        }

        public void setListener(ImageChooseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (this.listener != null) {
                this.listener.onCanceled();
            }
        }

        public interface ImageChooseListener {
            void onCameraSelected();

            void onGallerySelected();

            void onCanceled();
        }
    }
}
