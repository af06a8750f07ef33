/*
 * Static entry points for the community features, each of which sends one HTTP request and hands
 * the decoded data field to a ResponseCallback. Every method follows the same path.
 * ParameterFactory turns a request object, an HTTP method and a body type into an HttpParameter. A
 * RepoAccess built for RepoType.HTTP pairs that parameter with an anonymous ValidatedGsonHandler,
 * and execute() sends it. In the handler, getTypeClass gives Gson the full generic response type,
 * onSuccess forwards response.getData(), and onFailure forwards only the exception message. Many
 * of the POST and DELETE methods first check AppSettings and, for an unregistered user, route to a
 * login path instead of sending anything; the class keeps no state between calls.
 */
package com.talladex.common.community.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.config.AppSettings;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;
import com.talladex.common.community.api.discuss.DiscussBannerApi;
import com.talladex.common.community.api.discuss.DiscussHotTopicApi;
import com.talladex.common.community.api.discuss.DiscussMoreTopicApi;
import com.talladex.common.community.api.discuss.DiscussNewTopicApi;
import com.talladex.common.community.api.follow.FollowBannerApi;
import com.talladex.common.community.api.follow.FollowRecommendApi;
import com.talladex.common.community.api.follow.FollowTimelineApi;
import com.talladex.common.community.api.hot.HotGuessApi;
import com.talladex.common.community.api.hot.HotRecommendApi;
import com.talladex.common.community.api.hot.HotTimelineApi;
import com.talladex.common.community.api.hot.HotTopicApi;
import com.talladex.common.community.api.living.LiveBannerApi;
import com.talladex.common.community.api.living.LiveListApi;
import com.talladex.common.community.api.living.LiveTagApi;
import com.talladex.common.community.api.message.MessageBoxApi;
import com.talladex.common.community.api.message.MessageListApi;
import com.talladex.common.community.api.message.MessageReadAllApi;
import com.talladex.common.community.api.message.MessageReadApi;
import com.talladex.common.community.api.video.VideoInfoRequest;
import com.talladex.common.community.api.video.VideoTimelineRequest;
import com.talladex.common.community.model.TFCommunityBanner;
import com.talladex.common.community.model.TFCommunityCommentListResponse;
import com.talladex.common.community.model.TFCommunityReplyListResponse;
import com.talladex.common.community.model.discuss.TFDiscussHotResponse;
import com.talladex.common.community.model.discuss.TFDiscussMoreResponse;
import com.talladex.common.community.model.discuss.TFDiscussNewResponse;
import com.talladex.common.community.model.hot.TFHotGuessResponse;
import com.talladex.common.community.model.hot.TFHotTimelineResponse;
import com.talladex.common.community.model.hot.TFHotTopicResponse;
import com.talladex.common.community.model.living.TFLiveResonse;
import com.talladex.common.community.model.living.TFLiveTag;
import com.talladex.common.community.model.message.TFMessageResonse;
import com.talladex.common.community.model.message.TFmessageBoxResponse;
import com.talladex.common.community.model.video.TFVideoBean;
import com.talladex.common.community.model.video.TFVideoListResponse;
import com.talladex.common.user.model.TFCommunityUserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Has no fields, so calls share no state inside this class. Each method returns void and reports
 * its outcome only through the callback it is given. A new call needs a request object, an HTTP
 * method and body type, and a matching handler type argument and TypeToken, all changed together.
 */
public class CommunityApi {
    /**
     * Combines category, info and score into one AdviseAdd request object and posts it as a JSON
     * body. The handler decodes the data field as plain Object, so the callback gets no model
     * class. Unregistered users are routed away first.
     */
    public static void submitContent(Context activity, int category, String info, int score, ResponseCallback<Object> callback) {
        // Registration gate. When AppSettings reports that the user is not registered, the method
        // navigates and returns before any request is built. On this path the callback is never
        // invoked, neither onSuccess nor onFailure. A caller that waits on the callback to clear a
        // loading state has to handle this case itself.
        if (AppSettings.getInstance().isNotRegistered()) {
            // Navigation uses the Context passed in. The int extra travels with the route under a
            // plain string key, so the key must keep exactly this spelling wherever it is read
            // back.
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            // Without this return, the request below would still go out for an unregistered user
            // after the route was opened.
            return;
        }
        // The factory is looked up per Context and merges the request object with the method and
        // body type. This is a JSON post, unlike reportItem and the message methods, which POST
        // with BodyType.MAP.
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new AdviseAdd(category, info, score), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        // The type and handler are set on the builder before build(parameter) creates the
        // RepoAccess. The parameter is attached at build time, and the call goes out through
        // execute() on the result.
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    // Unwraps the StandardHttpResponse envelope and passes only getData() on, so
                    // none of the envelope's other fields reach the caller.
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        // The callback may be null for fire-and-forget use. The null check on both
                        // the success and failure paths keeps that from throwing.
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    // Gson needs the complete generic type at runtime to decode the body. Java
                    // erases type arguments, so a class literal could not express
                    // StandardHttpResponse<Object>.
                    @Override
                    public Type getTypeClass() {
                        // The empty anonymous TypeToken subclass keeps the type argument: its
                        // superclass signature records StandardHttpResponse<Object>, and getType()
                        // reads it back. The braces are required, because without them no subclass
                        // exists to carry the type.
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    // Called with the exception the handler reports for a call that did not
                    // succeed.
                    @Override
                    public void onFailure(Exception e) {
                        // Only the message string is forwarded, so the exception type and stack
                        // trace stop here. Throwable.getMessage() returns null for an exception
                        // built without a message, so callbacks can receive null.
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        // Sends the request built above. The outcome reaches the caller only through the handler's
        // onSuccess or onFailure.
        access.execute();
    }

    /**
     * Sends timelineId inside a TimelineUncollect request object with DELETE and a MAP body,
     * behind the same registration gate as submitContent.
     */
    public static void deleteFavorite(Context activity, int timelineId, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        // For example, deleteFavorite(ctx, 42, cb) yields a DELETE built from
        // TimelineUncollect(42). The id is not checked, so zero or negative values go out exactly
        // as given.
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new TimelineUncollect(timelineId), HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        // With Object as the target type, Gson decodes a JSON object into a map,
                        // an array into a list and a number into Double. The callback sees those
                        // generic forms, or null for a JSON null.
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Builds an ArticleUnlike request from type and likeOrSubType, in that order, and posts it as
     * JSON. Both parameters are int, so swapping them at a call site compiles and silently changes
     * the request.
     */
    public static void likeItem(Context activity, int type, int likeOrSubType, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        // JSON body with POST, the same pairing as submitContent, postComment, rateItem and
        // getNotificationCount.
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new ArticleUnlike(type, likeOrSubType), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Wraps userId in a UserFollowDel request object and sends it with DELETE and a MAP body. The
     * result arrives untyped, and unregistered users get the login route instead.
     */
    public static void cancelLike(Context activity, int userId, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        // Same DELETE-with-MAP shape as deleteFavorite, deleteTopic and deleteReply; only the
        // request object differs.
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new UserFollowDel(userId), HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A read call with no registration gate, so it sends for every user. custId and videoId go
     * into a VideoInfoRequest sent as GET, and the data field is decoded into a TFVideoBean.
     */
    public static void getVideoDetail(Context activity, int custId, int videoId, ResponseCallback<TFVideoBean> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new VideoInfoRequest(custId, videoId), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFVideoBean>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFVideoBean> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFVideoBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Pages through videos. getVideoList(ctx, 2, 20, cb) sends VideoTimelineRequest(2, 20) as GET
     * and gives cb the TFVideoListResponse decoded from the data field. The numbering base of page
     * and any size limit are left to the request object and the server; nothing is validated here.
     */
    public static void getVideoList(Context activity, int page, int size, ResponseCallback<TFVideoListResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new VideoTimelineRequest(page, size), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFVideoListResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFVideoListResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFVideoListResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated write that wraps kind and id in a VoteAdd request object and POSTs them. The
     * callback receives the untyped data field.
     */
    public static void reportItem(Context activity, int kind, int id, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        // POST is paired with BodyType.MAP here rather than JSON. Switching the body type changes
        // how ParameterFactory packages the VoteAdd fields.
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new VoteAdd(kind, id), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated DELETE built from CommentDelete(id) with a MAP body. The id is forwarded unchecked,
     * and the callback gets the untyped data field.
     */
    public static void deleteTopic(Context activity, int id, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new CommentDelete(id), HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated DELETE built from ArticleDelete(id) with a MAP body. Apart from the request object,
     * it matches deleteTopic step for step.
     */
    public static void deleteReply(Context activity, int id, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new ArticleDelete(id), HttpAdapter.RequestMethod.DELETE, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated POST built from TimelineCollect(id) with a MAP body. The callback receives the
     * untyped data field once the handler accepts the response.
     */
    public static void markMessageRead(Context activity, int id, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new TimelineCollect(id), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Ungated GET. page, size, videoId and commentId go into CommentList in signature order, and
     * the data field decodes to TFCommunityCommentListResponse. For example, (1, 10, 7, 0) becomes
     * CommentList(1, 10, 7, 0). What a zero commentId selects is up to CommentList and the server,
     * not this method.
     */
    public static void getCommentList(Context activity, int page, int size, int videoId, int commentId, ResponseCallback<TFCommunityCommentListResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new CommentList(page, size, videoId, commentId), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFCommunityCommentListResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFCommunityCommentListResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFCommunityCommentListResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated JSON post that passes all five values, type, id, kind, format and value, into
     * CommentAdd in signature order. value is the only non-int argument and is forwarded with no
     * trimming or null check.
     */
    public static void postComment(Context activity, int type, int id, int kind, int format, String value, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        // Four adjacent int parameters make argument order easy to get wrong at call sites, and
        // the compiler will not catch a swap.
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new CommentAdd(type, id, kind, format, value), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Fetches banners with a parameterless DiscussBannerApi request sent as GET. The callback
     * receives the decoded ArrayList<TFCommunityBanner>.
     */
    public static void getCommunityBanners(Context activity, ResponseCallback<ArrayList<TFCommunityBanner>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new DiscussBannerApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFCommunityBanner>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFCommunityBanner>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        // The token carries the list's element type as well, so Gson builds
                        // TFCommunityBanner objects. With a raw ArrayList, the elements would come
                        // back as generic maps.
                        return new TypeToken<StandardHttpResponse<ArrayList<TFCommunityBanner>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through DiscussHotTopicApi. The data field is read as a JSON array of
     * TFDiscussHotResponse items.
     */
    public static void getHotDiscussions(Context activity, ResponseCallback<ArrayList<TFDiscussHotResponse>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new DiscussHotTopicApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFDiscussHotResponse>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFDiscussHotResponse>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFDiscussHotResponse>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Paged GET through DiscussMoreTopicApi(page, size). Unlike the hot and new discussion calls,
     * the data field decodes into one TFDiscussMoreResponse object rather than a list.
     */
    public static void getMoreDiscussions(Context activity, int page, int size, ResponseCallback<TFDiscussMoreResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new DiscussMoreTopicApi(page, size), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFDiscussMoreResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFDiscussMoreResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFDiscussMoreResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through DiscussNewTopicApi. The data field decodes as
     * ArrayList<TFDiscussNewResponse>, the same list-shaped handling as getHotDiscussions.
     */
    public static void getNewDiscussions(Context activity, ResponseCallback<ArrayList<TFDiscussNewResponse>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new DiscussNewTopicApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFDiscussNewResponse>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFDiscussNewResponse>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFDiscussNewResponse>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated JSON post of ArticleLike(type, like). Both arguments are ints passed in order, and
     * the result is untyped.
     */
    public static void rateItem(Context activity, int type, int like, ResponseCallback<Object> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new ArticleLike(type, like), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through FollowBannerApi. The callback type matches getCommunityBanners and
     * getLivingBanners, so one callback implementation fits all three.
     */
    public static void getFollowBanners(Context activity, ResponseCallback<ArrayList<TFCommunityBanner>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new FollowBannerApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFCommunityBanner>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFCommunityBanner>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFCommunityBanner>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through FollowRecommendApi, decoded as ArrayList<TFCommunityUserModel>.
     * getHotUsers shares this result type with a different request object.
     */
    public static void getFollowUsers(Context activity, ResponseCallback<ArrayList<TFCommunityUserModel>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new FollowRecommendApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFCommunityUserModel>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFCommunityUserModel>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFCommunityUserModel>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * A gated JSON post of UserFollowAdd(userId). This is the only gated write whose handler
     * decodes data as Integer instead of Object, so its callback carries a number.
     */
    public static void getNotificationCount(Context activity, int userId, ResponseCallback<Integer> callback) {
        if (AppSettings.getInstance().isNotRegistered()) {
            TFRouterProxy.route("1-31")
                    .withInt("userLoginReuqestCode", 1001)
                    .navigation(activity);
            return;
        }
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new UserFollowAdd(userId), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.JSON);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Integer>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Integer> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Integer>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Paged GET built from FollowTimelineApi(page, size), with the data field decoded as
     * TFHotTimelineResponse. getHotTimelinePage returns the same type through HotTimelineApi, so
     * the two differ only in the request object.
     */
    public static void getHotTimeline(Context activity, int page, int size, ResponseCallback<TFHotTimelineResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new FollowTimelineApi(page, size), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFHotTimelineResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFHotTimelineResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFHotTimelineResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through HotGuessApi. The data field decodes into a single
     * TFHotGuessResponse object, not a list.
     */
    public static void getHotGuess(Context activity, ResponseCallback<TFHotGuessResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new HotGuessApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFHotGuessResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFHotGuessResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFHotGuessResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through HotRecommendApi that yields ArrayList<TFCommunityUserModel>. No
     * registration gate applies.
     */
    public static void getHotUsers(Context activity, ResponseCallback<ArrayList<TFCommunityUserModel>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new HotRecommendApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFCommunityUserModel>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFCommunityUserModel>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFCommunityUserModel>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Paged GET through HotTimelineApi(page, size). For example, (3, 15) builds HotTimelineApi(3,
     * 15), and the callback receives the decoded TFHotTimelineResponse.
     */
    public static void getHotTimelinePage(Context activity, int page, int size, ResponseCallback<TFHotTimelineResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new HotTimelineApi(page, size), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFHotTimelineResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFHotTimelineResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFHotTimelineResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through HotTopicApi, decoded as a list of TFHotTopicResponse.
     */
    public static void getHotTopics(Context activity, ResponseCallback<ArrayList<TFHotTopicResponse>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new HotTopicApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFHotTopicResponse>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFHotTopicResponse>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFHotTopicResponse>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through LiveBannerApi. It shares its banner list type with the discuss and
     * follow banner calls.
     */
    public static void getLivingBanners(Context activity, ResponseCallback<ArrayList<TFCommunityBanner>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new LiveBannerApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFCommunityBanner>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFCommunityBanner>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFCommunityBanner>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Paged GET through LiveListApi(page, size, tagId), with tagId forwarded as a plain int. The
     * data field decodes into one TFLiveResonse object.
     */
    public static void getLiveRoom(Context activity, int page, int size, int tagId, ResponseCallback<TFLiveResonse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new LiveListApi(page, size, tagId), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFLiveResonse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFLiveResonse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFLiveResonse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through LiveTagApi. The data field decodes as ArrayList<TFLiveTag>.
     */
    public static void getLiveTags(Context activity, ResponseCallback<ArrayList<TFLiveTag>> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new LiveTagApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<ArrayList<TFLiveTag>>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<ArrayList<TFLiveTag>> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<ArrayList<TFLiveTag>>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Parameterless GET through MessageBoxApi. The data field decodes into one
     * TFmessageBoxResponse object.
     */
    public static void getMessageBox(Context activity, ResponseCallback<TFmessageBoxResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new MessageBoxApi(), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFmessageBoxResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFmessageBoxResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFmessageBoxResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Paged GET through MessageListApi(page, size, type). The three ints are forwarded in that
     * order, and the data field decodes as TFMessageResonse.
     */
    public static void getMessages(Context activity, int page, int size, int type, ResponseCallback<TFMessageResonse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new MessageListApi(page, size, type), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFMessageResonse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFMessageResonse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<TFMessageResonse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * POSTs a parameterless MessageReadAllApi request with a MAP body. Unlike the gated writes
     * above, it has no registration check, so it sends whatever AppSettings reports.
     */
    public static void markAllMessagesRead(Context activity, ResponseCallback<Object> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new MessageReadAllApi(), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * POSTs MessageReadApi(msgIds) with a MAP body, without a registration check. msgIds is a
     * single String passed through unchanged, so any list format must already be applied by the
     * caller.
     */
    public static void sendMessage(Context activity, String msgIds, ResponseCallback<Object> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new MessageReadApi(msgIds), HttpAdapter.RequestMethod.POST, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<Object>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<Object> response) {
                        // The result is untyped Object, as in markAllMessagesRead; the callback
                        // gets the generic Gson form of the data field.
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        return new TypeToken<StandardHttpResponse<Object>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }

    /**
     * Paged GET through ReplyList(page, size, commentId). The data field decodes as
     * TFCommunityReplyListResponse, the counterpart of the comment list returned by
     * getCommentList.
     */
    public static void getReplyList(Context activity, int page, int size, int commentId, ResponseCallback<TFCommunityReplyListResponse> callback) {
        HttpParameter parameter = ParameterFactory.getInstance(activity).buildWithMethod(new ReplyList(page, size, commentId), HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);
        RepoAccess access = new RepoAccess.Builder()
                .setType(RepoType.HTTP)
                .setHandler(new ValidatedGsonHandler<StandardHttpResponse<TFCommunityReplyListResponse>>() {
                    @Override
                    protected void onSuccess(StandardHttpResponse<TFCommunityReplyListResponse> response) {
                        if (null != callback) callback.onSuccess(response.getData());
                    }

                    @Override
                    public Type getTypeClass() {
                        // The TypeToken names the reply list type, so Gson builds the full
                        // TFCommunityReplyListResponse graph rather than maps.
                        return new TypeToken<StandardHttpResponse<TFCommunityReplyListResponse>>() {
                        }.getType();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // As elsewhere, failure gives the callback only the message text, which
                        // may be null.
                        if (null != callback) callback.onFailure(e.getMessage());
                    }
                })
                .build(parameter);

        access.execute();
    }
}
