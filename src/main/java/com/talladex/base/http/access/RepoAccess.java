/*
 * Wraps a single request. The Builder collects a repo type, a handler, interceptors and a Dns, and
 * build asks RepoAdapter.create for an adapter that matches the parameter. execute runs the
 * handler's preExecute and then has the adapter start a task under this access's id. cancel and
 * finalize pass that same id to the adapter's cancel and release. The callbacks onSuccess,
 * onCancel and the two progress methods forward to the handler. A failure in onSuccess goes
 * through handleError, which wraps the exception in a RepoAccessException for handler.onFailure.
 */
package com.talladex.base.http.access;

import com.talladex.base.http.adapter.RepoAdapter;
import com.talladex.base.http.exception.ErrorRequestException;
import com.talladex.base.http.exception.ErrorResponseException;
import com.talladex.base.http.exception.RepoAccessException;
import com.talladex.base.http.handler.RepoHandler;
import com.talladex.base.http.parameter.BaseParameter;
import com.talladex.base.http.parameter.HttpParameter;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import okhttp3.Dns;
import okhttp3.Interceptor;

public final class RepoAccess {

    /**
     * Shared by every instance. Each constructor takes the current value as its id and then
     * increments it, so the first access gets 0 and the next gets 1.
     */
    static Integer idCounter = 0;
    final RepoHandler handler;
    final BaseParameter parameter;
    Integer id;
    long timeout = 10 * 1000;
    @NonNull
    RepoAdapter adapter;

    private List<Interceptor> interceptors;
    /**
     * Typed as okhttp3 Dns. HttpAdapter hands it to HttpRequestWorker through getCookieJar.
     */
    private Dns cookieJar;

    private RepoAccess(RepoAdapter adapter, RepoHandler handler, BaseParameter parameter, List<Interceptor> interceptors,Dns cookieJar) {
        this.handler = handler;
        this.parameter = parameter;
        // The adapter keys tasks, cancellation and release by this id.
        this.id = idCounter++;
        this.adapter = adapter;
        this.interceptors = interceptors;
        this.cookieJar = cookieJar;
    }

    private void preExecute() {
        handler.preExecute();
    }

    public void cancel() {
        adapter.cancel(id);
    }

    /**
     * The handler's preExecute runs before the adapter builds the worker and starts the task. The
     * return value is whatever the task's start gives back.
     */
    public Integer execute() {
        preExecute();
        return adapter.execute(id, this);
    }

    public Dns getCookieJar() {
        return cookieJar;
    }

    public RepoHandler getHandler() {
        return handler;
    }

    public Integer getId() {
        return id;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    @Override
    protected void finalize() {
        adapter.release(id);
    }


    public BaseParameter getParameter() {
        return parameter;
    }

    public void onCancel() {
        handler.DealCancel();

    }

    public void onDownloadProgress(int total, int finished, boolean done) {
        handler.DealDownloadProgress(total, finished, done);
    }
    /**
     * Checks the exception in order, and the first match wins. Because IncorrectResultException
     * extends ErrorResponseException, it takes the second branch. For example,
     * ErrorResponseException(404, "x") produces RESPONSE_ERROR_WEB_ISSUES with code 404 and
     * message "x". A timeout or any other exception gets code -1 and a fixed message.
     */
    public void handleError(Exception e){
        Integer error_type;
        Integer error_code;
        if(e instanceof ErrorRequestException){
            error_code=-1;
            error_type= RepoAccessException.ERROR_TYPE.REQUEST_ERROR_MISMATCH_PARAMETERS.ordinal();
            handler.onFailure(new RepoAccessException(RepoAccessException.ERROR_TYPE.REQUEST_ERROR_MISMATCH_PARAMETERS,-1,e.getMessage()));
        }else if (e instanceof ErrorResponseException) {
            error_code = ((ErrorResponseException) e).getCode();
            error_type= RepoAccessException.ERROR_TYPE.RESPONSE_ERROR_WEB_ISSUES.ordinal();
            handler.onFailure(new RepoAccessException(RepoAccessException.ERROR_TYPE.RESPONSE_ERROR_WEB_ISSUES,error_code,e.getMessage()));
        } else if(e instanceof SocketTimeoutException) {
            error_code = -1;
            error_type = RepoAccessException.ERROR_TYPE.REQUEST_ERROR_TIMEOUT.ordinal();
            handler.onFailure(new RepoAccessException(RepoAccessException.ERROR_TYPE.REQUEST_ERROR_TIMEOUT, -1, "服务请求超时，请稍后重试"));
        }
        else {
            error_code=-1;
            error_type= RepoAccessException.ERROR_TYPE.RESPONSE_ERROR_INNER_ISSUES.ordinal();
            handler.onFailure(new RepoAccessException(RepoAccessException.ERROR_TYPE.RESPONSE_ERROR_INNER_ISSUES,-1,"网络故障，请稍后重试"));
        }
        // Records the ordinal and code as strings. For a timeout, error_type is "1" and error_code
        // is "-1".
        Map<String,String> params=new HashMap<String,String>();
        params.put("error_type",String.valueOf(error_type));
        params.put("error_code",String.valueOf(error_code));
        params.put("error_msg",e.getMessage());
        try{
            // Adds the url only when the parameter is an HttpParameter whose host and path are
            // both non-null. Any exception raised here is swallowed.
            if(parameter!=null&&parameter instanceof HttpParameter)
            {
                HttpParameter tempParameter=((HttpParameter) parameter);
                if(tempParameter.getHost()!=null&&tempParameter.getPath()!=null)
                    params.put("url",tempParameter.getHost()+tempParameter.getPath());
            }
        }
        catch (Exception substitude){

        }

    }
    /**
     * DealSuccess already catches exceptions from filter and onSuccess and reports them through
     * onFailure. This catch therefore sees only what escapes, such as an exception thrown from
     * onFailure itself.
     */
    public void onSuccess(RepoAdapter.Result result) {
        try {
            handler.DealSuccess(result.body);
        } catch (Exception e) {
            handleError(e);
        }
    }

    public void onUploadProgress(int total, int finished, boolean done) {
        handler.DealUploadProgress(total, finished, done);
    }

    /**
     * The type starts as null and must be set before build, because RepoAdapter.create switches on
     * it.
     */
    public static final class Builder {

        RepoHandler handler;
        RepoType type = null;
        private List<Interceptor> interceptors;
        private Dns cookieJar;

        /**
         * The adapter is null when the parameter does not match the type, since create logs that
         * case and returns null.
         */
        public RepoAccess build(BaseParameter parameter) {
            RepoAdapter adapter = RepoAdapter.create(type, parameter);
            return new RepoAccess(adapter, handler, parameter,interceptors,cookieJar);
        }

        public Builder setType(RepoType repoType) {
            this.type = repoType;
            return this;
        }

        public Builder setHandler(RepoHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setCookieJar(Dns cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = interceptors;
            return this;
        }
    }
}
