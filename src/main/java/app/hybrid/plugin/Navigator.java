/*
 * Static helpers that start an activity with the given URL under the "key_url" extra, one for a
 * PDF viewer and one for a web page. A null or empty URL starts nothing.
 */
package app.hybrid.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talladex.base.TFPDFViewerActivity;
import com.talladex.base.activity.UPHKWebActivity;

public final class Navigator {
    /**
     * 打开PDF页面
     */
    public static void openPdfViewer(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, TFPDFViewerActivity.class);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    /**
     * 打开H5页面
     */
    public static void openWebPage(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, UPHKWebActivity.class);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }
}
