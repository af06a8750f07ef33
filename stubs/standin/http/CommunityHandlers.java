package standin.http;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's community server (COMMUNITY_SERVER = /community: the /community/api/... paths of
 * common.community.api.CommunityApi and user.api.UserApi), the server time (USER_SERVER /user/api/common/time) and
 * the component cards' hot timeline (/community/timeline/hot), registered with the HTTP stand-in. Not the real
 * service.
 * <p>
 * Everything is computed from the state it holds ({@link #state()}, seeded by {@link #reset()}): users, who follows
 * whom, posts (type 1 article, 2 short post, 3 video) with their likes and collections, comments and replies with
 * their likes, discussion topics, the guess of the day and its votes, live rooms and their tags, banners, and each
 * user's messages. Some posts carry images, and videos and live rooms their covers (placeholders that FileHandlers
 * serves). The caller is the custId of the x-consumer-custom-id header (or the custId parameter); writes without one
 * are refused with 401. A like, comment, reply or follow sends its owner a message; lists show the caller's own like,
 * collection and follow state.
 */
public final class CommunityHandlers {

    private static final String API = "/community/api/";
    private static final String KEY = "community";
    private static final String HOST = "http://localhost:" + HttpStandin.DEFAULT_PORT;

    /** One user of the community. */
    public static final class User {
        public final int id;
        public final String nickName;
        public String remark = "";
        public int authStatus;
        public int authType;

        User(int id, String nickName) {
            this.id = id;
            this.nickName = nickName;
        }
    }

    /** A post: type 1 article, 2 short post, 3 video. */
    public static final class Post {
        public final int id;
        public final int authorId;
        public final int type;
        public String title = "";
        public String content = "";
        public String images = "";
        public String ticket = "";
        public String videoUrl = "";
        public int topicId;
        public String releaseTime = now();
        public final Set<Integer> likes = new HashSet<>();
        public final Set<Integer> collects = new HashSet<>();

        Post(int id, int authorId, int type) {
            this.id = id;
            this.authorId = authorId;
            this.type = type;
        }
    }

    /** A comment on a post (resourceType 1) or on the guess (2); a reply names its comment as orgCommentId. */
    public static final class Comment {
        public final int id;
        public final int custId;
        public final int resourceId;
        public final int resourceType;
        public final int orgCommentId;
        public final String content;
        public final String createTime = now();
        public final Set<Integer> likes = new HashSet<>();

        Comment(int id, int custId, int resourceId, int resourceType, int orgCommentId, String content) {
            this.id = id;
            this.custId = custId;
            this.resourceId = resourceId;
            this.resourceType = resourceType;
            this.orgCommentId = orgCommentId;
            this.content = content;
        }
    }

    /** A message to a user: msgType 1 comment, 2 mention, 3 like, 4 follow, 5 reply. */
    public static final class Message {
        public final int id;
        public final int toUser;
        public final int actorId;
        public final int msgType;
        public int resourceId;
        public int resourceType;
        public int timelineId;
        public String msgContent = "";
        public String resourceContent = "";
        public String timelineContent = "";
        public final long msgTime = System.currentTimeMillis();
        public boolean read;

        Message(int id, int toUser, int actorId, int msgType) {
            this.id = id;
            this.toUser = toUser;
            this.actorId = actorId;
            this.msgType = msgType;
        }
    }

    /** The community's state. */
    public static final class State {
        public final Map<Integer, User> users = new LinkedHashMap<>();
        /** "follower>followee". */
        public final Set<String> follows = new HashSet<>();
        public final List<Post> posts = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        /** Discussion topics: id to {title, content}. */
        public final Map<Integer, String[]> topics = new LinkedHashMap<>();
        /** The guess of the day: its options, and each user's vote (1 or 2). */
        public final String[] guess = {"恒生指数今天收涨还是收跌?", "涨", "跌"};
        public final Map<Integer, Integer> votes = new HashMap<>();
        /** Live rooms: id, tag id, title, state (1 live, 2 replay), guests. */
        public final List<String[]> lives = new ArrayList<>();
        public final Map<Integer, String> liveTags = new LinkedHashMap<>();
        /** Banners by place (follow, discuss, live): {name, jump url}. */
        public final Map<String, List<String[]>> banners = new HashMap<>();
        public final List<String> reports = new ArrayList<>();
        int nextId = 100;
    }

    private CommunityHandlers() {
    }

    public static synchronized State state() {
        State state = (State) HttpStandin.state().get(KEY);
        if (state == null) {
            state = seed();
            HttpStandin.state().put(KEY, state);
        }
        return state;
    }

    /** Starts again from the seed data. */
    public static synchronized void reset() {
        HttpStandin.state().put(KEY, seed());
    }

    /** Adds a post of the user's, newest first; returns it. */
    public static synchronized Post addPost(int authorId, int type, String title, String content) {
        return addPost(state(), authorId, type, title, content);
    }

    private static Post addPost(State s, int authorId, int type, String title, String content) {
        Post post = new Post(s.nextId++, authorId, type);
        post.title = title;
        post.content = content;
        s.posts.add(0, post);
        return post;
    }

    private static State seed() {
        State s = new State();
        String[] names = {"港股研究员", "美股观察", "价值投资者", "短线客"};
        for (int i = 0; i < names.length; i++) {
            s.users.put(i + 1, new User(i + 1, names[i]));
        }
        s.users.get(1).authStatus = 1;
        s.users.get(1).authType = 1;
        s.follows.add("2>1");
        s.follows.add("1>3");
        s.topics.put(1, new String[]{"港股打新", "新股认购与上市首日"});
        s.topics.put(2, new String[]{"美股财报季", "本季财报前瞻"});
        s.topics.put(3, new String[]{"A股两会行情", "政策与板块轮动"});
        Post article = addPost(s, 1, 1, "恒指季度展望", "<p>恒生指数本季度在17000点附近整理。</p>");
        article.topicId = 1;
        article.ticket = "[{\"name\":\"恒生指数\",\"code\":\"HSI\",\"setCode\":16,\"market\":\"HK\",\"category\":0}]";
        Post withImages = addPost(s, 2, 2, "", "苹果财报前，继续持有。");
        withImages.topicId = 2;
        withImages.images = String.join(",", image(1), image(2), image(3), image(4));
        Post video = addPost(s, 1, 3, "", "一分钟看懂港股通");
        video.videoUrl = HOST + "/community/video/1.mp4";
        Post withImage = addPost(s, 3, 2, "", "两会期间关注基建板块。");
        withImage.topicId = 3;
        withImage.images = image(3);
        Post second = addPost(s, 4, 3, "", "美股开盘速览");
        second.videoUrl = HOST + "/community/video/2.mp4";
        s.comments.add(new Comment(s.nextId++, 3, article.id, 1, 0, "分析得很到位"));
        Message commented = new Message(s.nextId++, 1, 3, 1);
        commented.resourceId = article.id;
        commented.resourceType = 1;
        commented.timelineId = article.id;
        commented.msgContent = "分析得很到位";
        commented.resourceContent = article.title;
        s.comments.add(new Comment(s.nextId++, 4, 1, 2, 0, "看涨"));
        s.liveTags.put(1, "港股");
        s.liveTags.put(2, "美股");
        s.lives.add(new String[]{"1", "1", "港股早盘直播", "1", "港股研究员"});
        s.lives.add(new String[]{"2", "2", "美股夜盘复盘", "2", "美股观察"});
        s.lives.add(new String[]{"3", "1", "新股认购解读", "2", "港股研究员、价值投资者"});
        for (String place : new String[]{"follow", "discuss", "live"}) {
            List<String[]> banners = new ArrayList<>();
            banners.add(new String[]{place + " banner", HOST + "/h5/community-topic?topicId=1"});
            s.banners.put(place, banners);
        }
        s.messages.add(new Message(s.nextId++, 1, 2, 4));
        s.messages.add(commented);
        return s;
    }

    static void registerAll() {
        HttpStandin.register("/user/api/common/time", r -> System.currentTimeMillis());
        HttpStandin.register("/community/timeline/hot", r -> page(r, visiblePosts(0, false), caller(r)));
        HttpStandin.register(API + "home/hot/timeline", r -> page(r, visiblePosts(0, false), caller(r)));
        HttpStandin.register(API + "follow/timeline", r -> page(r, visiblePosts(caller(r), true), caller(r)));
        // a video's cover is asked as its address with ?x-oss-process=video/snapshot,...: a placeholder picture
        HttpStandin.register("/community/video/", r -> {
            String process = r.query.get("x-oss-process");
            if (process == null || !process.startsWith("video/snapshot")
                    || state().posts.stream().noneMatch(p -> p.videoUrl.endsWith(r.path))) {
                throw new HttpStandin.Failure(404, "no video cover at " + r.path);
            }
            return FileHandlers.bytes("post-2.png");
        });
        HttpStandin.register(API + "video/getVideoTimeline", r -> {
            List<Object> videos = new ArrayList<>();
            for (Object post : visiblePosts(0, false)) {
                if (((Post) post).type == 3) {
                    videos.add(post);
                }
            }
            return page(r, videos, caller(r));
        });
        HttpStandin.register(API + "video/getVideoInfo", r -> {
            Post post = post(intParam(r, "timelineId"));
            if (post == null || post.type != 3) {
                throw new HttpStandin.Failure(404, "视频不存在");
            }
            // custId here names the video's author; the viewer is the header's custId, if any.
            String viewer = r.header("x-consumer-custom-id");
            return view(post, viewer == null || viewer.isEmpty() ? 0 : Integer.parseInt(viewer));
        });
        HttpStandin.register(API + "home/hot/recommend", r -> users(caller(r)));
        HttpStandin.register(API + "follow/recommend", r -> users(caller(r)));
        HttpStandin.register(API + "recommend/default", r -> users(caller(r)));
        HttpStandin.register(API + "recommend/checkFollow", r -> {
            synchronized (CommunityHandlers.class) {
                String prefix = caller(r) + ">";
                return state().follows.stream().anyMatch(f -> f.startsWith(prefix));
            }
        });
        HttpStandin.register(API + "user/checkFollow", r -> relation(caller(r), intParam(r, "userId")));
        HttpStandin.register(API + "user/follow/add", r -> follow(signedIn(r), intParam(r, "userId")));
        HttpStandin.register(API + "user/follow/batch", r -> {
            int me = signedIn(r);
            for (String id : String.valueOf(r.param("userIds")).split(",")) {
                if (!id.trim().isEmpty()) {
                    follow(me, Integer.parseInt(id.trim()));
                }
            }
            return null;
        });
        HttpStandin.register(API + "user/follow/del", r -> {
            int me = signedIn(r);
            synchronized (CommunityHandlers.class) {
                state().follows.remove(me + ">" + intParam(r, "userId"));
            }
            return null;
        });
        HttpStandin.register(API + "article/like", r -> like(r, true));
        HttpStandin.register(API + "article/unlike", r -> like(r, false));
        HttpStandin.register(API + "article/timeline/collect", r -> collect(r, true));
        HttpStandin.register(API + "article/timeline/uncollect", r -> collect(r, false));
        HttpStandin.register(API + "article/del", r -> {
            int me = signedIn(r);
            synchronized (CommunityHandlers.class) {
                Post post = post(intParam(r, "timelineId"));
                if (post == null || post.authorId != me) {
                    throw new HttpStandin.Failure(403, "只能删除自己的帖子");
                }
                state().posts.remove(post);
            }
            return null;
        });
        HttpStandin.register(API + "article/comment/add", CommunityHandlers::addComment);
        HttpStandin.register(API + "article/comment/del", r -> {
            int me = signedIn(r);
            synchronized (CommunityHandlers.class) {
                Comment comment = comment(intParam(r, "commentId"));
                if (comment == null || comment.custId != me) {
                    throw new HttpStandin.Failure(403, "只能删除自己的评论");
                }
                state().comments.removeIf(c -> c == comment || c.orgCommentId == comment.id);
            }
            return null;
        });
        HttpStandin.register(API + "article/comment/list", r -> {
            int me = caller(r);
            List<Object> list = new ArrayList<>();
            synchronized (CommunityHandlers.class) {
                for (Comment c : comments(intParam(r, "resourceType"), intParam(r, "resourceId"))) {
                    list.add(view(c, me));
                }
            }
            return page(r, list, me);
        });
        HttpStandin.register(API + "article/reply/list", r -> {
            int me = caller(r);
            List<Object> list = new ArrayList<>();
            synchronized (CommunityHandlers.class) {
                for (Comment c : state().comments) {
                    if (c.orgCommentId == intParam(r, "orgCommentId")) {
                        list.add(view(c, me));
                    }
                }
            }
            return page(r, list, me);
        });
        HttpStandin.register(API + "advise/add", r -> {
            signedIn(r);
            synchronized (CommunityHandlers.class) {
                state().reports.add(r.param("resourceId") + ":" + r.param("type") + ":" + r.param("advise"));
            }
            return null;
        });
        HttpStandin.register(API + "home/hot/topic", r -> topics(false));
        HttpStandin.register(API + "discuss/topic/new", r -> topics(false));
        HttpStandin.register(API + "discuss/topic/hot", r -> topics(true, caller(r)));
        HttpStandin.register(API + "discuss/topic/more", r -> page(r, topics(true, caller(r)), caller(r)));
        HttpStandin.register(API + "home/hot/guess", r -> guess(caller(r)));
        HttpStandin.register(API + "topic/vote/add", r -> {
            int me = signedIn(r);
            int option = intParam(r, "option");
            synchronized (CommunityHandlers.class) {
                if (option != 1 && option != 2) {
                    throw new HttpStandin.Failure(400, "无效的选项");
                }
                if (state().votes.putIfAbsent(me, option) != null) {
                    throw new HttpStandin.Failure(409, "已经投过票了");
                }
            }
            return null;
        });
        HttpStandin.register(API + "follow/banner", r -> banners("follow"));
        HttpStandin.register(API + "discuss/banner", r -> banners("discuss"));
        HttpStandin.register(API + "live/banner", r -> banners("live"));
        HttpStandin.register(API + "live/livetag", r -> {
            List<Object> tags = new ArrayList<>();
            synchronized (CommunityHandlers.class) {
                state().liveTags.forEach((id, name) -> tags.add(map("id", id, "tagName", name)));
            }
            return tags;
        });
        HttpStandin.register(API + "live/list", r -> {
            int tag = intParam(r, "tagId");
            List<Object> list = new ArrayList<>();
            synchronized (CommunityHandlers.class) {
                for (String[] live : state().lives) {
                    if (tag == 0 || tag == Integer.parseInt(live[1])) {
                        list.add(map("id", live[0], "title", live[2], "state", live[3], "staff", live[4], "liveDate", today(),
                                "liveImg", image(Integer.parseInt(live[0])), "liveLink", HOST + "/h5/live/" + live[0]));
                    }
                }
            }
            return page(r, list, 0);
        });
        HttpStandin.register(API + "msg/list", r -> {
            int me = signedIn(r);
            String type = r.param("msgType");
            List<Object> list = new ArrayList<>();
            synchronized (CommunityHandlers.class) {
                for (Message m : state().messages) {
                    // the 评论 filter (1) lists the replies to one's comments (5) too: the page has no tab of its own for them
                    if (m.toUser == me && (type == null || String.valueOf(m.msgType).equals(type)
                            || "1".equals(type) && m.msgType == 5)) {
                        list.add(view(m));
                    }
                }
            }
            return page(r, list, me);
        });
        HttpStandin.register(API + "msg/read", r -> {
            int me = signedIn(r);
            Set<String> ids = new HashSet<>(List.of(String.valueOf(r.param("msgIds")).split(",")));
            synchronized (CommunityHandlers.class) {
                for (Message m : state().messages) {
                    if (m.toUser == me && ids.contains(String.valueOf(m.id))) {
                        m.read = true;
                    }
                }
            }
            return null;
        });
        HttpStandin.register(API + "msg/readAll", r -> {
            readAll(signedIn(r));
            return null;
        });
    }

    // ---- the caller

    static int caller(HttpStandin.Request r) {
        String id = r.header("x-consumer-custom-id");
        if (id == null || id.isEmpty()) {
            id = r.param("custId");
        }
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int signedIn(HttpStandin.Request r) throws HttpStandin.Failure {
        int me = caller(r);
        if (me <= 0) {
            throw new HttpStandin.Failure(401, "请先登录");
        }
        synchronized (CommunityHandlers.class) {
            state().users.computeIfAbsent(me, id -> new User(id, "用户" + id));
        }
        return me;
    }

    private static int intParam(HttpStandin.Request r, String name) {
        String value = r.param(name);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- follows, likes, collections, comments

    /** 0 none, 1 a follows b, 2 both follow each other. */
    public static synchronized int relation(int a, int b) {
        Set<String> follows = state().follows;
        if (!follows.contains(a + ">" + b)) {
            return 0;
        }
        return follows.contains(b + ">" + a) ? 2 : 1;
    }

    private static synchronized int follow(int me, int userId) throws HttpStandin.Failure {
        if (userId == me || !state().users.containsKey(userId)) {
            throw new HttpStandin.Failure(400, "无法关注该用户");
        }
        if (state().follows.add(me + ">" + userId)) {
            message(userId, me, 4, 0, 0, 0, "");
        }
        return relation(me, userId);
    }

    /** resourceType 1 likes a post, 2 a comment. */
    private static synchronized Object like(HttpStandin.Request r, boolean like) throws HttpStandin.Failure {
        int me = signedIn(r);
        int id = intParam(r, "resourceId");
        int type = intParam(r, "resourceType");
        Set<Integer> likes;
        int owner;
        String text;
        int timelineId = id;
        if (type == 2) {
            Comment comment = comment(id);
            if (comment == null) {
                throw new HttpStandin.Failure(404, "评论不存在");
            }
            likes = comment.likes;
            owner = comment.custId;
            text = comment.content;
            timelineId = comment.resourceType == 1 ? comment.resourceId : 0;
        } else {
            Post post = post(id);
            if (post == null) {
                throw new HttpStandin.Failure(404, "帖子不存在");
            }
            likes = post.likes;
            owner = post.authorId;
            text = post.title.isEmpty() ? post.content : post.title;
        }
        if (like && likes.add(me)) {
            message(owner, me, 3, id, type, timelineId, text);
        } else if (!like) {
            likes.remove(me);
        }
        return null;
    }

    private static synchronized Object collect(HttpStandin.Request r, boolean collect) throws HttpStandin.Failure {
        int me = signedIn(r);
        Post post = post(intParam(r, "timelineId"));
        if (post == null) {
            throw new HttpStandin.Failure(404, "帖子不存在");
        }
        if (collect) {
            post.collects.add(me);
        } else {
            post.collects.remove(me);
        }
        return null;
    }

    private static synchronized Object addComment(HttpStandin.Request r) throws HttpStandin.Failure {
        int me = signedIn(r);
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new HttpStandin.Failure(400, "评论内容不能为空");
        }
        int resourceId = intParam(r, "resourceId");
        int resourceType = intParam(r, "resourceType");
        int orgCommentId = intParam(r, "orgCommentId");
        State s = state();
        Post post = resourceType == 1 ? post(resourceId) : null;
        if (resourceType == 1 && post == null) {
            throw new HttpStandin.Failure(404, "帖子不存在");
        }
        Comment replied = orgCommentId > 0 ? comment(orgCommentId) : null;
        if (orgCommentId > 0 && replied == null) {
            throw new HttpStandin.Failure(404, "评论不存在");
        }
        Comment comment = new Comment(s.nextId++, me, resourceId, resourceType, replied == null ? 0 : replied.id, content);
        s.comments.add(comment);
        String timeline = post == null ? "" : (post.title.isEmpty() ? post.content : post.title);
        if (replied != null) {
            message(replied.custId, me, 5, replied.id, 2, resourceId, content).resourceContent = replied.content;
        } else if (post != null) {
            message(post.authorId, me, 1, resourceId, 1, resourceId, content).resourceContent = timeline;
        }
        return comment.id;
    }

    private static Message message(int to, int actor, int type, int resourceId, int resourceType, int timelineId, String content) {
        State s = state();
        Message m = new Message(s.nextId++, to, actor, type);
        m.resourceId = resourceId;
        m.resourceType = resourceType;
        m.timelineId = timelineId;
        m.msgContent = content;
        m.resourceContent = content;
        Post post = post(timelineId);
        m.timelineContent = post == null ? "" : (post.title.isEmpty() ? post.content : post.title);
        if (to != actor) {
            s.messages.add(0, m);
        }
        return m;
    }

    // ---- lookups and views

    private static Post post(int id) {
        for (Post post : state().posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private static Comment comment(int id) {
        for (Comment comment : state().comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    /** Top-level comments of a resource, newest first. */
    private static List<Comment> comments(int resourceType, int resourceId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : state().comments) {
            if (c.resourceType == resourceType && c.resourceId == resourceId && c.orgCommentId == 0) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** All posts, or those of the users that the caller follows, newest first. */
    private static synchronized List<Object> visiblePosts(int me, boolean followedOnly) {
        List<Object> list = new ArrayList<>();
        for (Post post : state().posts) {
            if (!followedOnly || state().follows.contains(me + ">" + post.authorId)) {
                list.add(post);
            }
        }
        return list;
    }

    private static synchronized Map<String, Object> view(Post post, int me) {
        User author = state().users.computeIfAbsent(post.authorId, id -> new User(id, "用户" + id));
        List<Object> latest = new ArrayList<>();
        for (Comment c : comments(1, post.id)) {
            latest.add(view(c, me));
        }
        int commentNo = 0;
        for (Comment c : state().comments) {
            commentNo += c.resourceType == 1 && c.resourceId == post.id ? 1 : 0;
        }
        String topic = post.topicId == 0 ? "" : state().topics.get(post.topicId)[0];
        return map("id", post.id, "authorId", post.authorId, "type", post.type, "title", post.title,
                "content", post.content, "images", post.images, "ticket", post.ticket, "releaseTime", post.releaseTime,
                "createTime", post.releaseTime, "nickName", author.nickName, "headimgurl", "",
                "authStatus", author.authStatus, "authType", author.authType, "like", post.likes.contains(me) ? 1 : 0,
                "likeNo", post.likes.size(), "collect", post.collects.contains(me) ? 1 : 0, "collectNo", post.collects.size(),
                "commentNo", commentNo, "follow", relation(me, post.authorId), "topic", post.topicId, "topicName", topic,
                "videoUrl", post.videoUrl, "videoWidth", 720, "videoHeight", 1280, "videoFirstImageUrl",
                post.videoUrl.isEmpty() ? "" : post.videoUrl + "?x-oss-process=video/snapshot,t_0,f_jpg",
                "coverPicture", "", "state", 1, "comments", latest.subList(0, Math.min(3, latest.size())));
    }

    private static synchronized Map<String, Object> view(Comment c, int me) {
        User user = state().users.get(c.custId);
        int replies = 0;
        for (Comment other : state().comments) {
            replies += other.orgCommentId == c.id ? 1 : 0;
        }
        return map("id", c.id, "custId", c.custId, "nickName", user == null ? "" : user.nickName, "headimgurl", "",
                "content", c.content, "createTime", c.createTime, "resourceId", c.resourceId, "resourceType", c.resourceType,
                "orgCommentId", c.orgCommentId, "commentId", c.orgCommentId, "commentType", c.orgCommentId == 0 ? 1 : 2,
                "commentNo", replies, "like", c.likes.contains(me) ? 1 : 0, "likeNo", c.likes.size(), "state", 1);
    }

    private static synchronized Map<String, Object> view(Message m) {
        User actor = state().users.get(m.actorId);
        return map("id", m.id, "actorId", m.actorId, "custId", m.toUser, "msgType", m.msgType,
                "nickName", actor == null ? "" : actor.nickName, "headImgUrl", "", "follow", relation(m.toUser, m.actorId),
                "msgContent", m.msgContent, "resourceContent", m.resourceContent, "timelineContent", m.timelineContent,
                "resourceId", m.resourceId, "resourceType", m.resourceType, "timelineId", m.timelineId,
                "msgTime", String.valueOf(m.msgTime), "createTime", now(), "msgRead", m.read ? 1 : 0,
                "jumpUrl", m.msgType == 4 ? HOST + "/h5/community-user-main?userId=" + m.actorId
                        : HOST + "/h5/community-detail?userId=" + m.toUser + "&timelineId=" + m.timelineId);
    }

    /** The caller's messages, newest first, as the message center's community box lists them. */
    static synchronized List<Map<String, Object>> boxMessages(int me) {
        String[] what = {"", "评论了你的帖子", "在帖子中提到了你", "点赞了你的帖子", "关注了你", "回复了你的评论"};
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : state().messages) {
            if (me > 0 && m.toUser == me) {
                Map<String, Object> view = view(m);
                view.put("msgSummary", view.get("nickName") + " " + (m.msgType == 3 && m.resourceType == 2 ? "点赞了你的评论"
                        : what[m.msgType]) + (m.msgContent.isEmpty() ? "" : "：" + m.msgContent));
                view.put("msgRead", m.read ? "1" : "0");
                list.add(view);
            }
        }
        return list;
    }

    /** Marks the caller's messages read. */
    static synchronized void readAll(int me) {
        state().messages.stream().filter(m -> m.toUser == me).forEach(m -> m.read = true);
    }

    /** Users other than the caller, with the caller's follow state. */
    private static synchronized List<Object> users(int me) {
        List<Object> list = new ArrayList<>();
        for (User user : state().users.values()) {
            if (user.id != me) {
                list.add(map("id", user.id, "custId", user.id, "nickName", user.nickName, "headimgurl", "",
                        "remark", user.remark, "follow", relation(me, user.id), "type", 1));
            }
        }
        return list;
    }

    /** Topics with their post counts, most posts first; with their posts when asked. */
    private static synchronized List<Object> topics(boolean withPosts, int... caller) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String[]> topic : state().topics.entrySet()) {
            List<Object> posts = new ArrayList<>();
            for (Post post : state().posts) {
                if (post.topicId == topic.getKey()) {
                    Map<String, Object> row = view(post, caller.length > 0 ? caller[0] : 0);
                    // a topic lists its posts by title; a short post's is its text
                    row.put("title", post.title.isEmpty() ? post.content : post.title);
                    posts.add(row);
                }
            }
            Map<String, Object> view = map("id", topic.getKey(), "title", topic.getValue()[0],
                    "content", topic.getValue()[1], "timelineNo", posts.size(), "createTime", today(), "state", 1);
            if (withPosts) {
                view.put("timelines", pageOf(posts, 1, 3));
            }
            list.add(view);
        }
        list.sort((a, b) -> Integer.compare((Integer) ((Map<?, ?>) b).get("timelineNo"), (Integer) ((Map<?, ?>) a).get("timelineNo")));
        return list;
    }

    private static synchronized Map<String, Object> guess(int me) {
        State s = state();
        int option1 = 0;
        int option2 = 0;
        for (int vote : s.votes.values()) {
            option1 += vote == 1 ? 1 : 0;
            option2 += vote == 2 ? 1 : 0;
        }
        List<Object> comments = new ArrayList<>();
        for (Comment c : comments(2, 1)) {
            comments.add(view(c, me));
        }
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        return map("id", 1, "type", 1, "status", 1, "title", s.guess[0], "option1", s.guess[1], "option2", s.guess[2],
                "option1Num", option1, "option2Num", option2, "option", s.votes.getOrDefault(me, 0), "outcome", 0,
                "endDate", today() + " 23:59:59", "nextDate", new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()),
                "createTime", today() + " 00:00:00", "url", "", "comments", comments);
    }

    private static synchronized List<Object> banners(String place) {
        List<Object> list = new ArrayList<>();
        int id = 1;
        for (String[] banner : state().banners.getOrDefault(place, new ArrayList<>())) {
            list.add(map("id", id++, "name", banner[0], "bannerImg", "", "jumpUrl", banner[1], "jumpType", 1));
        }
        return list;
    }

    /** One page (pageNum from 1) of a list, in the server's paging envelope; posts are shown for the caller. */
    private static Map<String, Object> page(HttpStandin.Request r, List<Object> all, int me) {
        int pageNum = Math.max(1, intParam(r, "pageNum"));
        int pageSize = intParam(r, "pageSize") > 0 ? intParam(r, "pageSize") : 20;
        List<Object> list = new ArrayList<>();
        for (Object item : all) {
            list.add(item instanceof Post ? view((Post) item, me) : item);
        }
        return pageOf(list, pageNum, pageSize);
    }

    private static Map<String, Object> pageOf(List<Object> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        int pages = (all.size() + pageSize - 1) / pageSize;
        return map("pageNum", pageNum, "pageSize", pageSize, "size", to - from, "total", all.size(), "pages", pages,
                "isFirstPage", pageNum == 1, "isLastPage", pageNum >= pages, "hasNextPage", pageNum < pages,
                "hasPreviousPage", pageNum > 1, "list", new ArrayList<>(all.subList(from, to)));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The address of a post's placeholder image, post-N.png of the files that FileHandlers serves. */
    private static String image(int n) {
        return HOST + FileHandlers.PATH + "post-" + n + ".png";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
