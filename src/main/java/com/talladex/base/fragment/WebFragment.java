/*
 * Web page fragment built on BaseHybridFragment. setupContent styles the header and web view from
 * the current skin resources, registers the app-info and user-info plugins, and opens the URL
 * passed under "key_url" in the arguments. After each page finishes, it reports the URL and title
 * to an optional NavigationListener. A load error shows one of two error layouts chosen by
 * errorMode, and a tap on that view reloads the page. Links open through Navigator, and PDF
 * downloads go to the PDF viewer instead of the base external handling.
 */
package com.talladex.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import app.hybrid.plugin.AppInfoPlugin;
import app.hybrid.plugin.Navigator;
import app.hybrid.plugin.UserInfoPlugin;

import com.talladex.base.R;
import com.velrodor.base.ui.widget.UPEmptyView;
import com.velrodor.sdk.hybrid.BaseHybridFragment;
import com.velrodor.taf.TAFManager;

import skin.support.content.res.SkinCompatResources;

public class WebFragment extends BaseHybridFragment implements View.OnClickListener {
    public static final String THEME_KEY = "theme";

    public static final int ERROR_MODE_SIMPLE = 1;
    public static final int ERROR_MODE_CUSTOM = 2;

    protected static final int ERROR_MODE_DEFAULT = 0;
    protected static final int ERROR_MODE_SIMPLE_LEGACY = 1;
    /**
     * Static, so the user agent is saved once per process by whichever instance runs onCreate first.
     */
    private static boolean tafInitialized;

    private int errorMode = ERROR_MODE_DEFAULT;
    private UPEmptyView emptyView;
    private NavigationListener navigationListener;

    @Override
    public boolean handleExternalUrl(String url) {
        return super.handleExternalUrl(url);
    }

    @Override
    public void onPageFinished() {
        super.onPageFinished();
        if (navigationListener != null) {
            // When the URL is null or empty, the listener is not called.
            String url = getWebEngine().getUrl();
            if (!TextUtils.isEmpty(url)) {
                navigationListener.onNavigate(url, getWebEngine().getTitle());
            }
        }
    }

    @Override
    protected View createErrorView(int errorCode) {
        // Only ERROR_MODE_SIMPLE (1) selects the simple layout with a title click listener. Any
        // other value, including the default 0 and ERROR_MODE_CUSTOM (2), gets the default layout
        // with a button click listener.
        if (errorMode == ERROR_MODE_SIMPLE) {
            emptyView = (UPEmptyView) LayoutInflater.from(getContext()).inflate(R.layout.up_hk_webview_simple_error_view,
                    null);
            emptyView.setTitleClickListener(this);
            return emptyView;
        } else {
            emptyView = (UPEmptyView) LayoutInflater.from(getContext()).inflate(R.layout.up_hk_webview_default_error_view,
                    null);
            emptyView.setButtonClickListener(this);
            return emptyView;
        }
    }

    public void setErrorMode(int mode) {
        // errorMode is read only when createErrorView runs, so a new value affects only error
        // views created after this call.
        errorMode = mode;
    }

    public void setNavigationListener(NavigationListener listener) {
        navigationListener = listener;
    }

    @Override
    public void setupContent() {
        Bundle arguments = getArguments();

        setBackIcon(SkinCompatResources.getInstance().getDrawable(R.drawable.ic_new_action_back));
        setTitleColor(SkinCompatResources.getInstance().getColor(R.color.global_accent_color));
        setHeaderBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        setWebViewBackground(SkinCompatResources.getInstance().getColor(R.color.global_main_color));
        setCloseIcon(null);
        registerPlugin(new AppInfoPlugin());
        registerPlugin(new UserInfoPlugin());

        setProgressMode(ERROR_MODE_SIMPLE_LEGACY);

        // getString returns null when the key is missing. TextUtils.isEmpty below treats that case
        // and the initial empty string the same, and then opens nothing.
        String url = "";
        if (arguments != null) {
            url = arguments.getString("key_url");
        }

        if (!TextUtils.isEmpty(url)) {
            // URLs containing "newsId=" get two more parameters appended with "&". For example,
            // "...?newsId=7" becomes "...?newsId=7&hidesr=1&channel=fzhk".
            if(url.contains("newsId=")){
                url = url + "&hidesr=1&channel=fzhk";
            }
            openUrl(url);
        }
    }

    @Override
    public void openLink(String url) {
        Navigator.openWebPage(getContext(), url);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!tafInitialized) {
            BaseHybridFragment.saveUserAgent(getContext(), "3.0", TAFManager.getModuleName(getContext()));

            tafInitialized = true;
        }
        setSystemCoreEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The page reloads only when the view passed in is emptyView itself, the most recently
        // created error view.
        if (v == emptyView) {
            reload();
        }
    }

    @Override
    public void openExternal(String url, String contentDisposition, String mimeType) {
        // Only a non-empty URL whose MIME type equals application/pdf, in any letter case, goes to
        // the PDF viewer. Everything else, including a null MIME type, falls through to the base
        // class.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("application/pdf")) {
            Navigator.openPdfViewer(getContext(), url);
        } else {
            super.openExternal(url, contentDisposition, mimeType);
        }
    }

    public interface NavigationListener {
        void onNavigate(String url, String title);
    }
}
