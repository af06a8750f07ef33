/*
 * Turns NetworkResponse objects from NewsAgent tasks into NewsResponse models for NewsManager's
 * listeners. Each method checks, in order, transport success, the result code and the payload's
 * ret field, and it sets code 0 and copies lists and version only when all three pass. A null
 * response maps to null, so listeners must handle both a null result and a nonzero code.
 */
package com.talladex.news.internal;

import com.talladex.news.taf.NewsAgent;
import com.talladex.news.taf.NewsBannerRsp;
import com.talladex.news.taf.NewsListRsp;
import com.velrodor.taf.network.NetworkResponse;

import model.NewsResponse;

/**
 * 加载结果转换
 */

 class NewsResultConverter {
    /**
     * 获取banner栏的加载结果转换；请求失败结果码为 -1，服务端返回失败为 -2
     *
     * @param response 网络响应
     * @return 加载结果信息，响应为 null 时返回 null
     */
     static NewsResponse toBannerResult(final NetworkResponse<NewsAgent.NewsBannerResult> response) {
        if (response == null) {
            return null;
        }
        NewsResponse result = new NewsResponse();

        // Only the banner converter separates transport failure (-1) from server-side failure
        // (-2).
        if (!response.isSuccess()) {
            result.setCode(-1);
        } else if (response.result.code != 0) {
            result.setCode(-2);
        } else {
            NewsBannerRsp rsp = response.result.response;
            // A missing payload is treated like a nonzero ret.
            if (rsp == null || rsp.ret != 0) {
                result.setCode(-2);
            } else {
                result.setCode(0);
                result.setBannerList(rsp.vBannerList);
                result.setBannerVersion(rsp.bannerVersion);
            }
        }

        return result;
    }

    /**
     * 获取不同分类的资讯列表的加载结果转换；失败时结果码为 -2
     *
     * @param response 网络响应
     * @return 加载结果信息，响应为 null 时返回 null
     */
    static NewsResponse toNewsListResult(final NetworkResponse<NewsAgent.BriefListResult> response) {
        if (response == null) {
            return null;
        }
        // Here transport failure and server failure share code -2, so callers cannot tell them
        // apart.
        NewsResponse result = new NewsResponse();
        if (!response.isSuccess()) {
            result.setCode(-2);
        } else if (response.result.code != 0) {
            result.setCode(-2);
        } else {
            // Besides the news list, a successful list response also carries banners and their
            // version, and these are copied too.
            NewsListRsp rsp = response.result.response;
            if (rsp == null || rsp.ret != 0) {
                result.setCode(-2);
            } else {
                result.setCode(0);
                result.setNewsList(rsp.vList);
                result.setBannerList(rsp.vBannerList);
                result.setBannerVersion(rsp.bannerVersion);
            }
        }
        return result;
    }

    /**
     * 根据股票代码列表获取关联的资讯列表的加载结果转换；失败时结果码为 -2
     *
     * @param response 网络响应
     * @return 加载结果信息，响应为 null 时返回 null
     */
    static NewsResponse toNewsListResultAlt(final NetworkResponse<NewsAgent.NewsListResult> response) {
        // Same checks and copied fields as toNewsListResult; only the input response type differs.
        if (response == null) {
            return null;
        }
        NewsResponse result = new NewsResponse();
        if (!response.isSuccess()) {
            result.setCode(-2);
        } else if (response.result.code != 0) {
            result.setCode(-2);
        } else {
            NewsListRsp rsp = response.result.response;
            if (rsp == null || rsp.ret != 0) {
                result.setCode(-2);
            } else {
                result.setCode(0);
                result.setNewsList(rsp.vList);
                result.setBannerList(rsp.vBannerList);
                result.setBannerVersion(rsp.bannerVersion);
            }
        }
        return result;
    }
}
