/*
 * Builds news request tasks for NewsManager. Each method assembles a request object with a fresh
 * user-info block from buildUserInfo and hands it to the NewsAgent, which returns a task that
 * NewsManager executes later on its pool. The factory itself does no network work.
 */
package com.talladex.news.internal;

import android.content.Context;

import com.talladex.base.util.CommonUtils;
import com.talladex.news.taf.ListReqBaseInfo;
import com.talladex.news.taf.NewsAgent;
import com.talladex.news.taf.NewsBannerReq;
import com.talladex.news.taf.NewsIdListReq;
import com.talladex.news.taf.NewsListReq;
import com.talladex.news.taf.UserBaseInfo;
import com.velrodor.base.encrypt.DesCipher;
import com.velrodor.taf.TAFManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯请求封装
 */
class NewsRequestFactory {

    /**
     * Key given to DesCipher to encrypt the TOKEN value.
     */
    private static final String ENCRYPT_KEY = "CHANGEME";
    private Context context;

    private NewsAgent tafService;

    NewsRequestFactory(Context context) {
        this.context = context;
        // The agent is bound to the service name given here, so every task this factory creates
        // targets the same service.
        this.tafService = new NewsAgent(context, "htzq_news_broker");
    }

    /**
     * 构建用户信息，TOKEN 为加密后的 "upId|当前时间戳"
     */
    private UserBaseInfo buildUserInfo(String upId) {
        // A new cipher and token are made for each request; because the plain text includes the
        // current millisecond time, two requests for the same upId get different tokens.
        DesCipher tToken = new DesCipher(ENCRYPT_KEY);
        String tokenV = tToken.encryptWithDefaultIv(upId + "|" + System.currentTimeMillis());

        UserBaseInfo tUserBaseInfo = new UserBaseInfo();
        tUserBaseInfo.xua = TAFManager.getXUA(context);
        tUserBaseInfo.guid = CommonUtils.getGuid();
        tUserBaseInfo.upId = upId;

        tUserBaseInfo.exData = new HashMap<>();
        // Every request carries business id 2 in the string-keyed extension map.
        tUserBaseInfo.exData.put("EX_BUSS_ID", String.valueOf(2));
        tUserBaseInfo.exData.put("TOKEN", tokenV);

        return tUserBaseInfo;
    }

    /**
     * 获取资讯banner栏
     *
     * @param upId          用户ID
     * @param platformType  APP平台
     * @param businessToken 业务token
     * @return 加载任务对象
     */
    NewsAgent.NewsBannerTask fetchBanner(final String upId, final int platformType,
                                         final String businessToken) {
        // The third request field is left null.
        NewsBannerReq req = new NewsBannerReq(buildUserInfo(upId), platformType, null, businessToken);
        return tafService.createNewsBannerTask(req);
    }

    NewsAgent.BriefListTask fetchIdList(final String upId, final int platformType,
                                        final String businessToken, final int articleType,
                                        final int listOffset, final String stockStr) {
        // The sixth request field is null; articleType and listOffset are passed through
        // unchanged.
        NewsIdListReq req = new NewsIdListReq(buildUserInfo(upId), platformType, businessToken, articleType, listOffset, null,
                stockStr);
        return tafService.createBriefListTask(req);
    }

    NewsAgent.BriefListTask fetchIdListByIds(final String upId, final int platformType,
                                             final String businessToken, final
                                             int articleType, final int listOffset,
                                             final String stockStr, ArrayList<Integer> idVec) {
        // Same as fetchIdList, with idVec appended as an extra request field.
        NewsIdListReq req = new NewsIdListReq(buildUserInfo(upId), platformType, businessToken, articleType, listOffset, null,
                stockStr, idVec);
        return tafService.createBriefListTask(req);
    }

    /**
     * 获取资讯ID列表
     *
     * @param upId          用户ID
     * @param platformType  APP平台
     * @param businessToken 业务token
     * @param listOffset    加载起始条数
     * @param limitCount    加载条数
     * @param versionTime   版本号
     * @return 加载任务对象
     */
    NewsAgent.NewsIdListTask fetchIdListRaw(final String upId, final int platformType,
                                            final String businessToken,
                                            final int listOffset, final int limitCount,
                                            final String versionTime) {
        // This overload passes listOffset and limitCount in the positions where fetchIdList passes
        // articleType and listOffset.
        NewsIdListReq req = new NewsIdListReq(buildUserInfo(upId), platformType, businessToken, listOffset, limitCount,
                null, versionTime);
        return tafService.createNewsIdListTask(req);
    }

    /**
     * 获取不同分类的资讯列表
     *
     * @param upId          用户ID
     * @param articleType   资讯分类，40~44 对应扩展数据键 5~9，其余对应键 3
     * @param businessToken 写入扩展数据的值
     * @param listOffset    加载起始条数
     * @return 加载任务对象
     */
    NewsAgent.BriefListTask fetchIdListByType(final String upId, final int articleType,
                                              final String businessToken, final int listOffset) {
        HashMap<Integer, String> exData = new HashMap<Integer, String>();
        // Example: articleType 42 puts businessToken under key 7, while 45 or 1 fall through to
        // key 3. Each request holds exactly one entry.
        if (articleType == 40) {
            exData.put(5, businessToken);
        } else if (articleType == 41) {
            exData.put(6, businessToken);
        } else if (articleType == 42) {
            exData.put(7, businessToken);
        } else if (articleType == 43) {
            exData.put(8, businessToken);
        } else if (articleType == 44) {
            exData.put(9, businessToken);
        }else {
            exData.put(3, businessToken);
        }
        // The business token is sent only inside exData; the other positional fields take the
        // fixed values "-1" and 0 shown here.
        NewsIdListReq req = new NewsIdListReq(buildUserInfo(upId), articleType, "-1", 0, listOffset, exData,
                "-1");
        return tafService.createBriefListTask(req);
    }

    /**
     * 根据股票代码列表获取关联的资讯列表
     *
     * @param upId          用户ID
     * @param platformType  APP平台
     * @param businessToken 业务token
     * @param stockCodes    股票代码列表
     * @return 加载任务对象
     */
    NewsAgent.NewsListTask fetchListByCodes(final String upId, final int platformType,
                                            final String businessToken, final
                                            String[] stockCodes) {
        // Stock codes travel inside the list base info together with the user info; the last
        // request field is null.
        ListReqBaseInfo baseInfo = new ListReqBaseInfo(buildUserInfo(upId), stockCodes);
        NewsListReq req = new NewsListReq(baseInfo, platformType, businessToken, null);
        return tafService.createNewsListTask(req);
    }
}
