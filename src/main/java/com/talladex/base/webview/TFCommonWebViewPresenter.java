/*
 * Runs a WebView page for an Activity. It supplies the WebViewClient and WebChromeClient, the
 * JavaScript bridge context with its event handlers, and back navigation. A page file input
 * reaches the chrome client, which stores the WebView's callback in a field, asks
 * PermissionManager for permissions and starts a camera, gallery or chooser activity. That
 * callback is only answered when the host passes its onActivityResult calls to this presenter.
 * Fields track the URL given by setUrl, the URL that last finished loading and the last non-empty
 * title received. Subclasses hook in through onPageLoaded, onHttpErrorReceived,
 * registerEventHandlers, getLegacyJsHandlerDelegate and getTitleListener.
 */
package com.talladex.base.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.base.TFPDFViewerActivity;
import com.talladex.base.dialog.PhotoSourceDialog;
import com.talladex.base.permission.PermissionManager;
import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.RationaleCallback;
import com.talladex.base.permission.callback.SinglePermissionDialogCallback;
import com.talladex.base.webview.handler.impl.CloseWebViewHandler;
import com.talladex.base.webview.handler.impl.JumpNativeHandler;
import com.talladex.base.webview.handler.impl.LoginOutHandler;
import com.talladex.base.webview.handler.impl.OpenSecondWebpageHandler;
import com.talladex.base.webview.handler.impl.SendEmailHandler;
import com.talladex.base.webview.handler.impl.ShowH5DialogHandler;
import com.talladex.base.webview.handler.impl.SkipCommunityHandler;
import com.talladex.base.webview.handler.impl.SystemInfoHandler;
import com.talladex.base.webview.handler.impl.TradeSessionOutHandler;
import com.talladex.base.webview.internal.DefaultWebViewClient;
import com.talladex.base.webview.internal.ProgressWebChromeClient;
import com.talladex.base.webview.internal.TFAbstractJavaScriptContext;
import com.talladex.base.webview.internal.TFDefaultJavaScriptContext;

import bridge.EventHandler;
import logging.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * WebView 的 Presenter
 */
public class TFCommonWebViewPresenter implements WebViewContract.WebViewContractPresenter {
    private static final String TAG = TFCommonWebViewPresenter.class.getSimpleName();
    /**
     * Created on the first showChooseDialog call and reused after that, so its listener and window
     * settings are applied once.
     */
    private PhotoSourceDialog chooseDialog;
    protected Activity activity;
    protected WebViewContract.WebViewContractView pageView;
    /**
     * Callback for the single-Uri openFileChooser entry points. It is answered in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Callback from onShowFileChooser. It is answered in handleUploadResult and then cleared, so
     * each chooser request is answered once.
     */
    private ValueCallback<Uri[]> multiUploadCallback;
    /**
     * Holds the full-screen video view. It stays null with the two-argument constructor, and in
     * that case onShowCustomView refuses full-screen requests.
     */
    private FrameLayout container;
    // 拍照/选择文件的请求码
    private static final int imageRequestCode = 10000;
    /**
     * 视频信息回调的请求码
     */
    private static final int videoInfoRequestCode = 20000;
    /**
     * Target file for the camera or video-capture intent. It is set before permissions are asked
     * and used as the result when the capture activity returns no data.
     * VideoStoragePermissionCallback also writes it, so it is package-private.
     */
    Uri cameraUri;
    /**
     * URL recorded by setUrl. onReceivedHttpError compares failing requests against it, which is a
     * different check from loadedUrl.
     */
    private String url;
    /**
     * 实际加载的URL
     */
    protected String loadedUrl;
    /**
     * Title set through setTitle. It is separate from pageTitle, which comes from the page itself.
     */
    private String title;
    /**
     * Last non-empty title the page reported through onReceivedTitle. getUserAgent returns this
     * value.
     */
    protected String pageTitle;
    private String pendingUrl;
    /**
     * 页面加载事件监听
     */
    private PageListener pageListener;

    /**
     * Subclass hook run from onPageFinished before loadedUrl is updated, so within it loadedUrl is
     * still null from onPageStarted and only the argument holds the new URL.
     */
    protected void onPageLoaded(WebView view, String loadedUrl) {
    }

    /**
     * Subclass hook for HTTP errors on main-frame requests only. It runs before the default
     * handling and before the error view is shown.
     */
    protected void onHttpErrorReceived(WebView webview, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * Registers itself with the view at once, so the view can reach the presenter as soon as
     * construction ends.
     */
    public TFCommonWebViewPresenter(Activity context, WebViewContract.WebViewContractView pageView, FrameLayout container) {
        activity = context;
        this.pageView = pageView;
        this.container = container;
        pageView.setPresenter(this);
    }

    /**
     * Leaves container null, so full-screen video requests from the page are declined right away.
     */
    public TFCommonWebViewPresenter(Activity context, WebViewContract.WebViewContractView pageView) {
        activity = context;
        this.pageView = pageView;
        pageView.setPresenter(this);
    }

    /**
     * Photo capture for the single-file path. Only camera permission is asked for here, not
     * storage. The name is IMG_ + yyyyMMdd_HHmmss + .jpg, with the 24-hour hour.
     */
    private void launchCamera() {
        // Builds the path under the public Pictures folder with a trailing separator so that the
        // file name can be appended directly.
        String savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileName = "IMG_"+ DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File(savePath + fileName);
        // Stored before the permission prompt so that onActivityResult can hand back this Uri when
        // the camera returns no data.
        cameraUri = Uri.fromFile(file);
        PermissionManager.requestPermission(Manifest.permission.CAMERA, new SinglePermissionDialogCallback("当前操作需要获取您的相机权限，为了不影响您的操作，请您确认授权相机权限", "当前操作需要获取您的相机权限，请您点击“去设置”，打开相机权限") {
            @Override
            public void onGranted(PermissionItem item) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                activity.startActivityForResult(cameraIntent, imageRequestCode);
            }
        });
    }

    /**
     * Answers onShowFileChooser. Only the first accept type decides the flow. An image type asks
     * for camera and then storage, then either shoots directly when capture is enabled or offers a
     * gallery chooser with the camera as an extra entry. A video type goes through
     * VideoPermissionCallback. Any other type opens the chooser intent the WebView provides. Every path reports back under
     * imageRequestCode.
     */
    private void handleFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
        // Shared by the image branch and the video branch; VideoPermissionCallback receives it as
        // its directory.
        String savePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        // Below API 21 nothing is launched and the stored multiUploadCallback is left waiting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null) {
                // A multi-type accept such as image and video together is decided only by the
                // first entry; a null array launches nothing.
                String acceptType = acceptTypes[0];
                if (acceptType.startsWith("image")) {
                    String fileName = "IMG_"+ DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                    File file = new File(savePath + fileName);
                    cameraUri = Uri.fromFile(file);
                    // With capture enabled the camera starts at once; otherwise the camera is
                    // offered beside the gallery in one chooser.
                    if (fileChooserParams.isCaptureEnabled()) {
                        PermissionManager.requestPermission(Manifest.permission.CAMERA, new SinglePermissionDialogCallback("当前操作需要获取您的相机权限，为了不影响您的操作，请您确认授权相机权限", "当前操作需要获取您的相机权限，请您点击“去设置”，打开相机权限") {
                            @Override
                            public void onGranted(PermissionItem item) {
                                PermissionManager.requestPermissions(PermissionArray.ofNames(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), new RationaleCallback("当前操作需要获取您的手机存储权限，为了不影响您的操作，请您确认授权存储权限", "当前操作需要获取您的手机存储权限，请您点击“去设置”，打开存储权限") {
                                    @Override
                                    public void onGranted(PermissionItem[] items) {
                                        //相机拍照
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                        activity.startActivityForResult(cameraIntent, imageRequestCode);
                                    }
                                });
                            }
                        });
                    } else {
                        PermissionManager.requestPermission(Manifest.permission.CAMERA, new SinglePermissionDialogCallback("当前操作需要获取您的相机权限，为了不影响您的操作，请您确认授权相机权限", "当前操作需要获取您的相机权限，请您点击“去设置”，打开相机权限") {
                            @Override
                            public void onGranted(PermissionItem item) {
                                PermissionManager.requestPermissions(PermissionArray.ofNames(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), new RationaleCallback("当前操作需要获取您的手机存储权限，为了不影响您的操作，请您确认授权存储权限", "当前操作需要获取您的手机存储权限，请您点击“去设置”，打开存储权限") {
                                    @Override
                                    public void onGranted(PermissionItem[] items) {
                                        //相机拍照
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                        // ACTION_PICK on the external images store lists gallery
                                        // images; EXTRA_INITIAL_INTENTS adds the camera intent as
                                        // an extra choice.
                                        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择操作");
                                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{cameraIntent});
                                        activity.startActivityForResult(chooser, imageRequestCode);
                                    }
                                });
                            }
                        });
                    }


                } else if (acceptType.startsWith("video")) {
                    // Permission chaining for video is moved into two small callback classes
                    // instead of nested anonymous ones. The video capture they start also reports
                    // under request code 10000.
                    VideoPermissionCallback videoPermissionCallback
                            = new VideoPermissionCallback(this, "当前操作需要获取您的相机权限，为了不影响您的操作，请您确认授权相机权限", "当前操作需要获取您的相机权限，请您点击“去设置”，打开相机权限", savePath);
                    PermissionManager.requestPermission(Manifest.permission.CAMERA, videoPermissionCallback);
                } else {
                    // Uses the intent the WebView built from the accept types, so the result comes
                    // back under the same code as the other paths.
                    activity.startActivityForResult(fileChooserParams.createIntent(), imageRequestCode);
                }
            }
        }
    }

    /**
     * Gallery-only path used by the photo source dialog. It asks for the storage permissions and
     * then starts an image picker whose result goes through onActivityResult.
     */
    private void openImagePicker() {
        PermissionManager.requestPermissions(PermissionArray.ofNames(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), new RationaleCallback("当前操作需要获取您的手机存储权限，为了不影响您的操作，请您确认授权存储权限", "当前操作需要获取您的手机存储权限，请您点击“去设置”，打开存储权限") {
            @Override
            public void onGranted(PermissionItem[] items) {
                //打开选择,本例是选择任意格式的图片
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), imageRequestCode);
            }
        });
    }

    /**
     * Called from onPageStarted, so getOriginalUrl returns null while a new page is loading.
     */
    private void clearLoadedUrl() {
        loadedUrl = null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleUploadResult(int requestCode, int resultCode, Intent intent) {
        // Returns at once unless an onShowFileChooser callback is waiting, so single-Uri requests
        // are not handled here.
        if (requestCode == imageRequestCode && multiUploadCallback != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A capture activity that wrote to EXTRA_OUTPUT may return no intent, so cameraUri
                // stands in as the single result.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{cameraUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();

                    // Multi-selection results arrive as ClipData, one Uri per item.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string takes precedence over the ClipData: three clip items plus a
                    // data string give an array holding only the parsed data string.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // A cancelled or failed result sends null, which tells the WebView that nothing was
            // chosen. The field is cleared so a later result is not delivered twice.
            multiUploadCallback.onReceiveValue(results);
            multiUploadCallback = null;
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Shows the photo source dialog for the single-Uri path. The dialog's listener then chooses
     * between launchCamera and openImagePicker.
     */
    public void showChooseDialog() {
        if (null == chooseDialog) {
            chooseDialog = new PhotoSourceDialog(activity);
            chooseDialog.setListener(dialogListener);
            chooseDialog.getWindow().setGravity(Gravity.BOTTOM);
            chooseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        chooseDialog.show();
    }


    /**
     * Routes the dialog's three choices. Take photo and pick picture start activities whose
     * results go through onActivityResult.
     */
    PhotoSourceDialog.PhotoSourceListener dialogListener = new PhotoSourceDialog.PhotoSourceListener() {
        @Override
        public void onTakePhoto() {
            // 拍照上传
            launchCamera();
        }

        @Override
        public void onSelectPicture() {
            // 相册上传
            openImagePicker();
        }

        // Reports no selection to each waiting callback. The fields are left set, so
        // onActivityResult may still see them.
        @Override
        public void onCancel() {
            if (multiUploadCallback != null) {
                multiUploadCallback.onReceiveValue(null);
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
        }
    };

    /**
     * 返回上一页，无法返回时关闭页面
     */
    @Override
    public void loadContent() {
        // Handles back navigation: it steps back in WebView history or finishes the Activity once
        // there is nothing to go back to.
        WebView webView = pageView.getWebView();

        String url = webView.getUrl();

        if (webView.canGoBack()) {
            // When the current page is the bundled 404 page it goes back two entries, skipping the
            // error page along with the one before it.
            if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase("file:///android_asset/h5/404.html")) {
                WebBackForwardList historyList = webView.copyBackForwardList();
                // With two or fewer history entries a two-step jump has no target, so the Activity
                // is finished instead.
                if (null != historyList && historyList.getSize() <= 2) {
                    activity.finish();
                } else {
                    webView.goBackOrForward(-2);
                }
            } else {
                webView.goBack();
            }
        } else {
            activity.finish();
        }

    }

    /**
     * 页面加载及异常处理
     *
     * @return {@link WebViewClient}
     */
    @Override
    public WebViewClient getWebViewClient() {
        // The string argument is passed to DefaultWebViewClient unchanged. Each call builds a new
        // client bound to this presenter's fields.
        final WebViewClient client = new DefaultWebViewClient("news") {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The hook runs before loadedUrl is set, so subclasses see the URL only through
                // the argument.
                onPageLoaded(view, url);

                if (!TextUtils.isEmpty(url)) {
                    // An empty URL leaves loadedUrl null, as onPageStarted cleared it.
                    loadedUrl = url;
                }

                if (getPageListener() != null) {
                    getPageListener().onPageFinished(view, url);
                }
                if (null != pageView.getWebViewUIConfig()) {
                    View progressView = pageView.getWebViewUIConfig().getProgressView();
                    if (null != progressView) {
                        // Hides the progress view once loading ends. The main-frame error path
                        // below hides it too.
                        progressView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                clearLoadedUrl();

                if (getPageListener() != null) {
                    getPageListener().onPageStarted(view, url, favicon);
                }

                // Each new navigation hides an error view that an earlier failure may have left
                // showing.
                if (null != pageView.getWebViewUIConfig() && null != pageView.getWebViewUIConfig().getErrorView()) {
                    pageView.getWebViewUIConfig().showErrorView(false, 0);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /* 调用系统打电话 */
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    // tel: links go to the system dialer intent, and returning true stops the
                    // WebView from trying to load them.
                    Intent call = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(call);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            @RequiresApi(api = 23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures such as an image are ignored; only a main-frame failure
                // hides progress and shows the error view.
                if (null != request && request.isForMainFrame()) {
                    super.onReceivedError(view, request, error);

                    if (getPageListener() != null) {
                        getPageListener().onReceivedError(view, request, error);
                    }
                    if (null != pageView.getWebViewUIConfig()) {
                        View progressView = pageView.getWebViewUIConfig().getProgressView();
                        if (null != progressView) {
                            progressView.setVisibility(View.GONE);
                        }
                    }


                    if (null != pageView.getWebViewUIConfig() && null != pageView.getWebViewUIConfig().getErrorView()) {
                        // The WebViewClient error code, for example ERROR_HOST_LOOKUP, is passed
                        // to the view to choose what to show.
                        pageView.getWebViewUIConfig().showErrorView(true, error.getErrorCode());
                    }
                }

            }

            @Override
            @RequiresApi(api = 21)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (null != request && request.isForMainFrame()) {
                    // The subclass hook runs first, then the default handling.
                    onHttpErrorReceived(view, request, errorResponse);
                    super.onReceivedHttpError(view, request, errorResponse);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The error view shows only when the failing request's URL is exactly the
                        // string given to setUrl. A 404 on a page the user navigated to after the
                        // first one shows nothing.
                        if (!TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().equals(url)) {
                            if (null != pageView.getWebViewUIConfig() && null != pageView.getWebViewUIConfig().getErrorView()) {
                                pageView.getWebViewUIConfig().showErrorView(true, errorResponse.getStatusCode());
                            }
                        }

                    }

                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older error callback without a request, so the error view is shown without any
                // main-frame check.
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (null != pageView.getWebViewUIConfig() && null != pageView.getWebViewUIConfig().getErrorView()) {
                    pageView.getWebViewUIConfig().showErrorView(true, errorCode);
                }

            }
        };

        return client;
    }

    /**
     * 页面回调的标题
     *
     * @return {@link String}
     */
    @Override
    public String getUserAgent() {
        return pageTitle;
    }

    /**
     * 记录页面地址
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取实际加载完成的页面地址
     *
     * @return {@link String}
     */
    @Override
    public String getOriginalUrl() {
        return loadedUrl;
    }

    @Override
    public TFAbstractJavaScriptContext getJavaScriptContext() {
        // A new context is built on each call, with this presenter's handlers added to the
        // defaults and its legacy delegate supplied.
        return new TFDefaultJavaScriptContext(activity, pageView.getWebView()) {
            @Override
            protected void buildEventHandlerList() {
                super.buildEventHandlerList();
                // Runs after the defaults from the superclass, so these handlers follow them in
                // the list.
                TFCommonWebViewPresenter.this.registerEventHandlers(eventHandlers);
            }

            @Override
            protected LegacyJsHandlerDelegate getLegacyJsHandlerDelegate() {
                return TFCommonWebViewPresenter.this.getLegacyJsHandlerDelegate();
            }
        };
    }

    /**
     * 注册处理器
     *
     * @param handlers 处理器
     */
    protected void registerEventHandlers(List<EventHandler> handlers) {
        // 关闭当前页
        handlers.add(new CloseWebViewHandler(new CloseWebViewHandler.CloseCallback() {
            @Override
            public void onClose(String param) {
                if (null != activity) {
                    activity.finish();
                }
            }
        }));
        // 打开新webview
        handlers.add(new OpenSecondWebpageHandler(new OpenSecondWebpageHandler.OpenWebpageCallback() {
            @Override
            public void open(String title, String param) {
                if (null != activity) {
                    // The check ignores case, so a link such as Report.PDF opens in the built-in
                    // PDF viewer; any other link goes to the in-app browser route with URL and
                    // title.
                    if (!TextUtils.isEmpty(param) && param.toLowerCase().endsWith(".pdf")) {
                        Intent intent = new Intent(activity, TFPDFViewerActivity.class);
                        intent.putExtra("key_url", param);
                        activity.startActivity(intent);
                    } else {
                        ARouter.getInstance().build("/tfidefaultbrowser/")
                                .withString("key_url", param)
                                .withString("key_title", title)
                                .navigation(activity);
                    }

                }
            }
        }));
        // Adds the remaining bridge handlers with no arguments, so they get no presenter state
        // through their constructors. Subclasses that override this method should call super to
        // keep the whole list.
        handlers.add(new SystemInfoHandler());
        handlers.add(new JumpNativeHandler());
        handlers.add(new SkipCommunityHandler());
        handlers.add(new ShowH5DialogHandler());
        handlers.add(new TradeSessionOutHandler());
        handlers.add(new LoginOutHandler());
        handlers.add(new SendEmailHandler());
    }

    /**
     * Returns null by default and only logs, so the bridge has no legacy delegate unless a
     * subclass overrides this.
     */
    protected TFAbstractJavaScriptContext.LegacyJsHandlerDelegate getLegacyJsHandlerDelegate() {
        Logger.log(TAG, "getAbstractJavaScriptLegacyJsHandlerDelegate: should provided in sub-class");
        return null;
    }

    @Override
    public void onScrollChanged(int t) {

    }

    /**
     * 定制页面 WebChromeClient
     * <p>
     * = 因包含 Activity 相关功能，故在 Presenter 中对子类暴露
     *
     * @return {@link WebChromeClient}
     */
    @Override
    public WebChromeClient getWebChromeClient() {

        // Progress updates come from ProgressWebChromeClient; this subclass adds title tracking,
        // file upload and full-screen video.
        ProgressWebChromeClient webChromeClient = new ProgressWebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Empty titles are skipped, so pageTitle keeps the last real title, but the title
                // listener is still called with the empty value.
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                }
                if (getTitleListener() != null) {
                    getTitleListener().onTitleChanged(view, title);
                }
            }

            /**
             * 页面正在关闭时不再弹出确认框
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning true tells the WebView the confirm is handled, so no dialog appears
                // over an Activity that is finishing.
                if (activity.isFinishing()) {
                    return true;
                }
                return super.onJsConfirm(view, url, message, result);
            }


            @Override
            public boolean onShowFileChooser(WebView view,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The callback is stored first because handleFileChooser only starts activities.
                // Returning true commits to answering it later, in handleUploadResult.
                multiUploadCallback = filePathCallback;
                handleFileChooser(fileChooserParams);
                return true;
            }

            // The openFileChooser overloads carry no @Override. Each stores the single-Uri
            // callback and shows the photo source dialog.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadCallback = uploadMsg;
                showChooseDialog();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadCallback = uploadMsg;
                showChooseDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                          String capture) {
                uploadCallback = uploadMsg;
                showChooseDialog();
            }

            // 视频播放全屏事件
            private View customView;
            // Kept so that onHideCustomView can tell the WebView the full-screen view was
            // dismissed.
            private WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view is allowed; a second request is declined at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                if (container == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                container.addView(customView);
                customViewCallback = callback;
                // Hides the WebView while the video fills the container, and onHideCustomView
                // shows it again.
                pageView.getWebView().setVisibility(View.GONE);

            }

            @Override
            public void onHideCustomView() {
                // Makes the WebView visible again before the null check, so it is restored even
                // when no custom view was added.
                pageView.getWebView().setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                container.removeView(customView);
                customViewCallback.onCustomViewHidden();
                customView = null;
                super.onHideCustomView();
            }
        };
        // Shares the configured progress view with the chrome client so loading progress can drive
        // it.
        if (null != pageView.getWebViewUIConfig()) {
            webChromeClient.setProgressView(pageView.getWebViewUIConfig().getProgressView());
        }
        return webChromeClient;
    }

    /**
     * 获取页面标题
     *
     * @return {@link String}
     */
    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * 获取页面地址
     *
     * @return {@link String}
     */
    @Override
    public String getUrl() {
        return this.url;
    }

    /**
     * 获取顶部，标题监听事件
     *
     * @return {@link TitleListener}
     */
    protected TitleListener getTitleListener() {
        // Returns null by default, so title changes reach no listener unless a subclass overrides
        // this.
        return null;
    }

    protected PageListener getPageListener() {
        return this.pageListener;
    }

    /**
     * Every method is a no-op or returns false, so callers override only the events they need.
     */
    public static class PageListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        public void onPageFinished(WebView view, String url) {

        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        }

        public boolean shouldOverrideUrl(WebView view, String url) {
            return false;
        }
    }

    /**
     * 页面标题监听
     */
    public class TitleListener {
        protected TitleListener() {
        }

        protected void onTitleChanged(WebView view, String title) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult[]>>>>");

        if (requestCode == imageRequestCode) {
            // A result for this code with no waiting callback is dropped, for example when the
            // dialog was cancelled earlier.
            if (uploadCallback == null && multiUploadCallback == null) {
                return;
            }
            // Null when the user cancelled or no intent came back; after a successful capture the
            // single-Uri path hands over cameraUri instead.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The onShowFileChooser callback takes precedence, so a single-Uri callback waiting at
            // the same time is not answered on this call.
            if (multiUploadCallback != null) {
                handleUploadResult(requestCode, resultCode, intent);
            } else if (uploadCallback != null) {
                // RESULT_OK with no data Uri gives cameraUri, which is the photo launchCamera
                // asked the camera to write; any other result code gives null.
                uploadCallback.onReceiveValue(resultCode != Activity.RESULT_OK ? null : (result == null ? cameraUri : result));
                uploadCallback = null;
            }

        } else if (requestCode == videoInfoRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The quote and backslash replacements below turn it's into it\'s, so the text
                // stays inside the single-quoted JS argument.
                String message = intent.getStringExtra("message");
                if (message != null) {
                    // 转义后再拼入 JS 字符串，避免脚本注入
                    message = message.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                }
                // A null message is concatenated as the text null, giving
                // getAnyChatVideoInfoCallBack('null').
                String url = "javascript:getAnyChatVideoInfoCallBack('" + message + "')";
                pageView.getWebView().loadUrl(url);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

}
