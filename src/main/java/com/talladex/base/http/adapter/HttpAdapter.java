/*
 * Builds a SINGLE-mode adapter for an HttpParameter by joining the parameter's host and path into
 * a url. createWorker turns the access's parameter into an HttpRequestWorker. The worker's upload
 * and download listeners report progress to this adapter's task under the access's id. release and
 * cancel delegate to that task's cancelAll and cancel.
 */
package com.talladex.base.http.adapter;

import com.talladex.base.http.access.AccessType;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.parameter.BaseParameter;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.progress.ProgressListener;
import com.talladex.base.http.worker.BaseWorker;
import com.talladex.base.http.worker.HttpRequestWorker;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

public class HttpAdapter extends RepoAdapter {
    static final String TAG = "HttpAdapter";
    final static ConcurrentHashMap<String, HttpAdapter> adapters = new ConcurrentHashMap<>();
    final static String HTTPS_PREFIX = "https://";
    final static String HTTP_PREFIX = "http://";
    final String url;
    final RequestMethod method;

    private HttpAdapter(AccessType type, String url, RequestMethod method) {

        super(RepoType.HTTP, type);
        this.url = url;
        this.method = method;
    }

    public static HttpAdapter fromParameter(HttpParameter parameter) {
        parameter.isSecure();
        RequestMethod method = parameter.getMethod();
        // Every adapter built here uses SINGLE, so the RepoAdapter constructor always gives it a
        // SingleTask.
        AccessType type = AccessType.SINGLE;

        HashMap<String, String> commonHeaders = parameter.getHeaders();
        RequestBody commonBody = parameter.getRequestBody();
        String host = parameter.getHost();
        String path = parameter.getPath();
        String url = host + ((!host.endsWith("/")) && (path.length() != 0) ? "/" : "") + path.substring(((path.length() > 0) && path.startsWith("/")) ? (1) : 0);
        String hash = method.toString() + (commonHeaders != null ? commonHeaders.toString() : "") + (commonBody != null ? (commonBody.toString()) : "") + url;
        HttpAdapter newAdapter = new HttpAdapter(type, url, method);
        return newAdapter;
    }

    @Override
    public BaseWorker createWorker(final Integer id, RepoAccess access) {
        // Returns null when the access's parameter is not an HttpParameter, and
        // RepoAdapter.execute passes that null on to task.start.
        BaseParameter iempy = access.getParameter();
        if (iempy instanceof HttpParameter) {
            ProgressListener uploadListener = new ProgressListener() {
                @Override
                public void onProgress(int totalSize, int uploadedSize, boolean done) {
                    // Upload progress goes to the task tagged TYPE_UPLOAD, under the id captured
                    // from createWorker.
                    task.updateProgress(id, totalSize, uploadedSize, RepoAdapter.TYPE_UPLOAD, done ? STATE_RUNNING : STATE_IDLE);
                }
            };
            ProgressListener downloadListener = new ProgressListener() {
                @Override
                public void onProgress(int totalSize, int downloadedSize, boolean done) {
                    task.updateProgress(id, totalSize, downloadedSize, RepoAdapter.TYPE_DOWNLOAD, done ? STATE_RUNNING : STATE_IDLE);
                }
            };
            HttpParameter parameter = (HttpParameter) iempy;
            // The url and method come from this adapter. The handler's input type, headers, body,
            // security flag, the three timeouts, the interceptors and the Dns come from the
            // access.
            return new HttpRequestWorker(access.getHandler().getType(), url, method, parameter.getHeaders(), parameter.getRequestBody(), parameter.isSecure(), parameter.getConnectTimeout(), parameter.getReadTimeout(), parameter.getWriteTimeout(), uploadListener, downloadListener, access.getInterceptors(),access.getCookieJar());
        }
        return null;
    }

    @Override
    public void release(Integer id) {
        task.cancelAll(id);
    }

    @Override
    public void cancel(Integer id) {
        task.cancel(id);
    }

    public enum RequestMethod {
        GET, POST, PUT, DELETE, HEAD
    }

}
