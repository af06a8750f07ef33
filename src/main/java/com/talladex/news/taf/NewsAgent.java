/*
 * Builds one request object per news operation, each bound to the application context and app key
 * given once to NewsAgent. A caller gets a task from a create method. The task is a TafRequest
 * subclass: its writeRequest puts the request struct into the packet under "req", and its
 * readResponse turns the reply packet into a result. Every readResponse reads an int status with
 * getInt and a response struct with get under "rsp", then wraps both in an immutable result holder
 * with public code and response fields. Task and result types are paired one to one.
 */
package com.talladex.news.taf;

import android.content.Context;

import com.velrodor.taf.network.TafRequest;
import com.velrodor.taf.wup.WupPacket;

public final class NewsAgent {

    /**
     * Holds the application context rather than the one passed in, so tasks built here do not keep
     * an activity or other short-lived context alive.
     */
    private final Context appContext;
    private final String appKey;

    /**
     * Both values go into every task the create methods return; context must be non-null because
     * getApplicationContext is called on it.
     */
    public NewsAgent(Context context, String appKey) {
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Each create method builds a new task per call from the stored context and key; no task is
     * cached or reused.
     */
    public AllListTask createAllListTask(NewsReq req) {
        return new AllListTask(appContext, appKey, req);
    }

    public NewsBannerTask createNewsBannerTask(NewsBannerReq req) {
        return new NewsBannerTask(appContext, appKey, req);
    }

    /**
     * The brief, id and live list tasks all take the same NewsIdListReq type, so one request
     * object can be passed to any of them; they differ only in operation name and response type.
     */
    public BriefListTask createBriefListTask(NewsIdListReq req) {
        return new BriefListTask(appContext, appKey, req);
    }

    public NewsIdListTask createNewsIdListTask(NewsIdListReq req) {
        return new NewsIdListTask(appContext, appKey, req);
    }

    public LiveListTask createLiveListTask(NewsIdListReq req) {
        return new LiveListTask(appContext, appKey, req);
    }

    public NewsContentTask createNewsContentTask(NewsContentReq req) {
        return new NewsContentTask(appContext, appKey, req);
    }

    public NewsListTask createNewsListTask(NewsListReq req) {
        return new NewsListTask(appContext, appKey, req);
    }

    public ResearchContentTask createResearchContentTask(NewsContentReq req) {
        return new ResearchContentTask(appContext, appKey, req);
    }
    /**
     * Takes the stocksNewsReq struct, which wraps a NewsIdListReq together with an optional stock
     * list.
     */
    public StocksNewsTask createStocksNewsTask(stocksNewsReq req) {
        return new StocksNewsTask(appContext, appKey, req);
    }

    /**
     * Wraps one NewsReq for the "getAllList" operation; the request is held by reference and only
     * written when writeRequest runs, so changes made to it before then are what gets sent.
     */
    public static final class AllListTask extends TafRequest<AllListResult> {

        private final NewsReq request;

        public AllListTask(Context context, String appKey, NewsReq req) {
            // The third argument is the operation name handed to TafRequest; every task here
            // passes a different one.
            super(context, appKey, "getAllList");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            // Every task uses the key "req" for its request, and readResponse looks for the body
            // under "rsp".
            packet.put("req", request);
        }

        @Override
        public AllListResult readResponse(WupPacket packet) {
            // The status comes from getInt with 0 as its second argument, and a new NewsRsp is
            // handed to get as an instance of the expected type; the result exposes both
            // unchanged.
            return new AllListResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsRsp())
            );
        }

    }

    /**
     * Sends a NewsBannerReq as "getBannerList" and returns a NewsBannerResult carrying a
     * NewsBannerRsp.
     */
    public static final class NewsBannerTask extends TafRequest<NewsBannerResult> {

        private final NewsBannerReq request;

        public NewsBannerTask(Context context, String appKey, NewsBannerReq req) {
            super(context, appKey, "getBannerList");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NewsBannerResult readResponse(WupPacket packet) {
            return new NewsBannerResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsBannerRsp())
            );
        }

    }

    /**
     * Sends "getBriefList"; its reply is decoded as NewsListRsp, the same response type
     * NewsListTask uses, so BriefListResult and NewsListResult hold the same kind of body.
     */
    public static final class BriefListTask extends TafRequest<BriefListResult> {

        private final NewsIdListReq request;

        public BriefListTask(Context context, String appKey, NewsIdListReq req) {
            super(context, appKey, "getBriefList");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public BriefListResult readResponse(WupPacket packet) {
            return new BriefListResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsListRsp())
            );
        }
    }
    /**
     * Sends "getStocksNews"; the reply is read as NewsIdListRsp, the same type as NewsIdListTask's
     * result.
     */
    public static final class StocksNewsTask extends TafRequest<StocksNewsResult> {

        private final stocksNewsReq request;

        public StocksNewsTask(Context context, String appKey, stocksNewsReq req) {
            super(context, appKey, "getStocksNews");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public StocksNewsResult readResponse(WupPacket packet) {
            return new StocksNewsResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsIdListRsp())
            );
        }

    }

    /**
     * Sends a NewsIdListReq as "getIdList" and reads a NewsIdListRsp.
     */
    public static final class NewsIdListTask extends TafRequest<NewsIdListResult> {

        private final NewsIdListReq request;

        public NewsIdListTask(Context context, String appKey, NewsIdListReq req) {
            super(context, appKey, "getIdList");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NewsIdListResult readResponse(WupPacket packet) {
            return new NewsIdListResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsIdListRsp())
            );
        }

    }

    /**
     * Sends a NewsIdListReq as "getLiveList" and reads a LiveListRsp.
     */
    public static final class LiveListTask extends TafRequest<LiveListResult> {

        private final NewsIdListReq request;

        public LiveListTask(Context context, String appKey, NewsIdListReq req) {
            super(context, appKey, "getLiveList");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public LiveListResult readResponse(WupPacket packet) {
            return new LiveListResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new LiveListRsp())
            );
        }

    }

    /**
     * Sends a NewsContentReq as "getNewsContent" and reads a NewsContentRsp.
     */
    public static final class NewsContentTask extends TafRequest<NewsContentResult> {

        private final NewsContentReq request;

        public NewsContentTask(Context context, String appKey, NewsContentReq req) {
            super(context, appKey, "getNewsContent");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NewsContentResult readResponse(WupPacket packet) {
            return new NewsContentResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsContentRsp())
            );
        }

    }

    /**
     * Sends a NewsListReq as "getNewsList" and reads a NewsListRsp.
     */
    public static final class NewsListTask extends TafRequest<NewsListResult> {

        private final NewsListReq request;

        public NewsListTask(Context context, String appKey, NewsListReq req) {
            super(context, appKey, "getNewsList");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public NewsListResult readResponse(WupPacket packet) {
            return new NewsListResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new NewsListRsp())
            );
        }

    }

    /**
     * Uses the same NewsContentReq type as NewsContentTask but the "getResearchNewsContent"
     * operation and a ResearchContentRsp reply.
     */
    public static final class ResearchContentTask extends TafRequest<ResearchContentResult> {

        private final NewsContentReq request;

        public ResearchContentTask(Context context, String appKey, NewsContentReq req) {
            super(context, appKey, "getResearchNewsContent");
            this.request = req;
        }

        @Override
        public void writeRequest(WupPacket packet) {
            packet.put("req", request);
        }

        @Override
        public ResearchContentResult readResponse(WupPacket packet) {
            return new ResearchContentResult(
                    packet.getInt("", 0),
                    packet.get("rsp", new ResearchContentRsp())
            );
        }

    }

    /**
     * Result holders pair the status read by getInt with the decoded body; both fields are final
     * and public, and each holder is built in the readResponse of its matching task.
     */
    public static final class AllListResult {
        public final int code;
        public final NewsRsp response;

        public AllListResult(int code, NewsRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class NewsBannerResult {
        public final int code;
        public final NewsBannerRsp response;

        public NewsBannerResult(int code, NewsBannerRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class BriefListResult {
        public final int code;
        public final NewsListRsp response;

        public BriefListResult(int code, NewsListRsp response) {
            this.code = code;
            this.response = response;
        }
    }
    /**
     * Holds a NewsIdListRsp, so its body has the same type as NewsIdListResult even though the two
     * come from different operations.
     */
    public static final class StocksNewsResult {
        public final int code;
        public final NewsIdListRsp response;

        public StocksNewsResult(int code, NewsIdListRsp response) {
            this.code = code;
            this.response = response;
        }
    }
    public static final class NewsIdListResult {
        public final int code;
        public final NewsIdListRsp response;

        public NewsIdListResult(int code, NewsIdListRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class LiveListResult {
        public final int code;
        public final LiveListRsp response;

        public LiveListResult(int code, LiveListRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class NewsContentResult {
        public final int code;
        public final NewsContentRsp response;

        public NewsContentResult(int code, NewsContentRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class NewsListResult {
        public final int code;
        public final NewsListRsp response;

        public NewsListResult(int code, NewsListRsp response) {
            this.code = code;
            this.response = response;
        }
    }

    public static final class ResearchContentResult {
        public final int code;
        public final ResearchContentRsp response;

        public ResearchContentResult(int code, ResearchContentRsp response) {
            this.code = code;
            this.response = response;
        }
    }

}
