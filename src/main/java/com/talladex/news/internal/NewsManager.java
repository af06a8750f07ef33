/*
 * Single shared entry point for loading news. Each public fetch builds a request task through
 * NewsRequestFactory, runs it on a three-thread pool, turns the network response into a result
 * model, and posts that result to the main thread for the listener. Calls can run at the same
 * time, so callbacks may arrive in a different order from the calls. The singleton keeps the
 * application context, so callers may pass any context.
 */
package com.talladex.news.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talladex.news.taf.NewsAgent;
import com.talladex.news.taf.NewsIdListRsp;
import com.velrodor.taf.network.NetworkResponse;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listeners.Listener;
import listeners.ResultListener;
import model.NewsIdListResponse;
import model.NewsResponse;

/**
 * 资讯加载管理类
 */

public class NewsManager {
    /**
     * Created lazily on the first getInstance call; later calls ignore their context argument.
     */
    private static NewsManager instance;
    private final Context context;
    private final ExecutorService executor;
    private final Handler mainHandler;
    private final NewsRequestFactory service;

    private NewsManager(Context context) {
        this.context = context;
        // At most three requests run at once; further calls wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);
        // Handler bound to the main looper so callbacks can safely touch views.
        mainHandler = new Handler(Looper.getMainLooper());
        service = new NewsRequestFactory(context);
    }

    public static NewsManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps an activity from being held for the singleton's
            // lifetime.
            instance = new NewsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取资讯banner栏
     *
     * @param upId          用户ID
     * @param platformType  APP平台
     * @param businessToken 业务token
     * @param callback      加载回调接口，在主线程回调
     */
    public void fetchBanner(final String upId, final int platformType, final String businessToken,
                            final ResultListener callback) {
        // Network work never runs on the caller's thread; the method returns at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // execute() runs on a pool thread, so it may block on the network without freezing
                // the UI.
                NewsAgent.NewsBannerTask bannerRep = service.fetchBanner(upId, platformType, businessToken);
                // toBannerResult returns null when execute() returns null, so the listener can
                // receive a null response.
                final NewsResponse response = NewsResultConverter.toBannerResult(bannerRep.execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback the request still runs, but its result is
                        // discarded.
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as fetchIdList, except that the request also carries idVec; the result is
     * converted with toNewsListResult.
     */
    public void fetchIdListByIds(final String upId, final int platformType, final String businessToken, final int articleType, final int listOffset, final String stockStr, final ArrayList<Integer> idVec, final ResultListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NewsAgent.BriefListTask listRep = service.fetchIdListByIds(upId, platformType, businessToken, articleType, listOffset, stockStr, idVec);
                final NewsResponse response = NewsResultConverter.toNewsListResult(listRep.execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests a brief news list by platform, article type, offset and stock string. Results go
     * through toNewsListResult, so any failure reaches the listener as code -2 or as a null
     * response.
     */
    public void fetchIdList(final String upId, final int platformType, final String businessToken, final int articleType, final int listOffset, final String stockStr, final ResultListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NewsAgent.BriefListTask listRep = service.fetchIdList(upId, platformType, businessToken, articleType, listOffset, stockStr);
                final NewsResponse response = NewsResultConverter.toNewsListResult(listRep.execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取不同分类的资讯列表
     *
     * @param upId          用户ID
     * @param articleType   资讯分类
     * @param businessToken 按分类写入扩展数据的值
     * @param listOffset    加载起始条数
     * @param callback      加载回调接口，在主线程回调
     */
    public void fetchIdListByType(final String upId, final int articleType, final String businessToken,
                                  final int listOffset, final ResultListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The factory maps articleType to an extension-data key; the platform and stock
                // fields are fixed there.
                NewsAgent.BriefListTask listRep = service.fetchIdListByType(upId, articleType, businessToken,
                        listOffset);
                final NewsResponse response = NewsResultConverter.toNewsListResult(listRep.execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取资讯ID列表，失败时结果码为 -2
     *
     * @param upId          用户ID
     * @param platformType  APP平台
     * @param businessToken 业务token
     * @param listOffset    加载起始条数
     * @param limitCount    加载条数
     * @param versionTime   版本号
     * @param callback      加载回调接口，在主线程回调
     */
    public void fetchIdListRaw(final String upId, final int platformType, final String businessToken,
                               final int listOffset, final int limitCount, final String versionTime,
                               final Listener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NewsAgent.NewsIdListTask listRep = service.fetchIdListRaw(upId, platformType, businessToken,
                        listOffset, limitCount, versionTime);
                // Unlike the other fetches, the raw response is converted here into
                // NewsIdListResponse and delivered through Listener.onIdListResult.
                NetworkResponse<NewsAgent.NewsIdListResult> response = listRep.execute();
                final NewsIdListResponse result = new NewsIdListResponse();
                // A null or unsuccessful network response and a nonzero result code both give -2,
                // so the listener never receives null here.
                if (response == null || !response.isSuccess()) {
                    result.setCode(-2);
                } else {
                    if (response.result.code == 0) {
                        result.setCode(0);
                        NewsIdListRsp rsp = response.result.response;
                        // A zero result code with a nonzero ret still reports code 0 but leaves
                        // the id list, stock list and version unset.
                        if (rsp.ret == 0) {
                            result.setIdList(rsp.vList);
                            result.setStockList(rsp.vStockList);
                            result.setVersion(rsp.version);
                        }
                    } else {
                        result.setCode(-2);
                    }
                }
                // result is fully built before it is posted, so the main thread reads it only
                // after the worker has finished writing it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onIdListResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据股票代码列表获取关联的资讯列表
     *
     * @param upId          用户ID
     * @param platformType  APP平台
     * @param stockCodes    股票代码列表
     * @param businessToken 业务token
     * @param callback      加载回调接口，在主线程回调
     */
    public void fetchListByCodes(final String upId, final int platformType, final String[] stockCodes,
                                 final String businessToken, final ResultListener callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NewsAgent.NewsListTask listRep = service.fetchListByCodes(
                        upId, platformType, businessToken, stockCodes);
                // Stock-code lists use toNewsListResultAlt, which reads the NewsListResult
                // response type.
                final NewsResponse response = NewsResultConverter.toNewsListResultAlt(listRep.execute());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
            }
        });
    }
}
