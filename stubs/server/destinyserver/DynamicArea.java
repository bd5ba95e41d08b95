// Stand-in for the app's REST server (written from the app's calls): posts ("dynamics") of the home
// tab (MainApiService, DynamicApi) and the recommended users of the card stack (home/recommend-user).
// A list answer's pageNum is the page the next load-more asks for (the asked page + 1), which is how
// the app tells a first page (replace the list) from a later one (append).
package destinyserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DynamicArea {
    private DynamicArea() {}

    static final int PAGE_SIZE = 20;
    /** MainAccostRoomBO.type: 1 text, 2 pictures, 3 video. */
    static final int TYPE_TEXT = 1;
    static final int TYPE_IMAGE = 2;
    static final int TYPE_VIDEO = 3;

    /** One post with its likes and comments. */
    static final class Post {
        final int id;
        final int authorId;
        final String content;
        final long postTime;
        final List<Long> imageIds;
        final Long videoId;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
        boolean deleted;

        Post(int id, int authorId, String content, long postTime, List<Long> imageIds, Long videoId) {
            this.id = id;
            this.authorId = authorId;
            this.content = content;
            this.postTime = postTime;
            this.imageIds = imageIds;
            this.videoId = videoId;
        }

        int type() {
            return videoId != null ? TYPE_VIDEO : imageIds.isEmpty() ? TYPE_TEXT : TYPE_IMAGE;
        }
    }

    static final class Comment {
        final int id;
        final int authorId;
        final String content;
        final long postTime;
        /** For a reply under a comment: the user it answers (0 for a comment on the post). */
        int toUserId;
        /** Replies under this comment, oldest first. */
        final List<Comment> replies = new ArrayList<>();

        Comment(int id, int authorId, String content, long postTime) {
            this.id = id;
            this.authorId = authorId;
            this.content = content;
            this.postTime = postTime;
        }
    }

    static void register(DestinyServer server) {
        server.on("dynamic/recommend-dynamic", DynamicArea::recommendDynamic);
        server.on("dynamic/follower-dynamic_list", DynamicArea::followerDynamic);
        server.on("dynamic/post-dynamic", DynamicArea::postDynamic);
        server.on("dynamic/like", DynamicArea::like);
        server.on("dynamic/cancel-like", DynamicArea::cancelLike);
        server.on("dynamic/delete", DynamicArea::delete);
        server.on("dynamic/dynamic-detail", DynamicArea::detail);
        server.on("dynamic/dynamic-reply-list", DynamicArea::replyList);
        server.on("dynamic/reply", DynamicArea::reply);
        server.on("dynamic/reply-to-reply", DynamicArea::replyToReply);
        server.on("dynamic/to-reply-list", DynamicArea::toReplyList);
        server.on("home/recommend-user", DynamicArea::recommendUser);
    }

    /** Adds a text post of a user, as if the user had published it (for tests and demos). */
    public static int seedPost(DestinyServer server, int authorId, String content) {
        State s = server.state();
        synchronized (s) {
            if (s.account(authorId) == null) {
                throw new IllegalArgumentException("No account " + authorId);
            }
            Post p = new Post(s.nextPostId++, authorId, content, s.now(), new ArrayList<>(), null);
            s.posts.add(p);
            return p.id;
        }
    }

    /**
     * Adds a video post of a user: its cover picture and video stored and registered as her app's
     * upload leaves them (the cover first, the video naming it).
     */
    public static int seedVideoPost(DestinyServer server, int authorId, String content) {
        State s = server.state();
        synchronized (s) {
            if (s.account(authorId) == null) {
                throw new IllegalArgumentException("No account " + authorId);
            }
            long now = s.now();
            String stem = authorId + "-" + s.nextPostId;
            byte[] cover = Images.solidPng(360, 640, 0x336699);
            byte[] video = ("video: " + content).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            StoredFile coverFile = storeObject(server, "image/dynamic/" + stem + "-cover.png", cover, "image/png",
                    authorId, 1, 360, 640, 0, 0);
            StoredFile videoFile = storeObject(server, "video/dynamic/" + stem + ".mp4", video, "video/mp4",
                    authorId, 3, 360, 640, 8, coverFile.id);
            Post p = new Post(s.nextPostId++, authorId, content, now, new ArrayList<>(), videoFile.id);
            s.posts.add(p);
            return p.id;
        }
    }

    /** The URL of a post's video (null when it has none). */
    public static String videoUrlOf(DestinyServer server, int postId) {
        State s = server.state();
        synchronized (s) {
            Post p = find(s, postId);
            return p == null || p.videoId == null ? null : s.file(p.videoId).url;
        }
    }

    private static StoredFile storeObject(DestinyServer server, String key, byte[] bytes, String contentType,
                                          int ownerId, int fileType, int width, int height, long timeLen,
                                          long coverId) {
        State s = server.state();
        s.bucket(OssService.BUCKET).put(key, new StoredFile.StoredObject(bytes, contentType,
                OssService.md5Hex(bytes).toUpperCase(java.util.Locale.ROOT), s.now(), ownerId));
        return s.addFile(OssService.BUCKET, key, server.getBaseUrl() + OssService.BUCKET + "/" + key, ownerId,
                fileType, width, height, bytes.length, contentType, "dynamic", 0, timeLen, coverId);
    }

    /** Whether a user likes a post. */
    public static boolean isLikedBy(DestinyServer server, int postId, int userId) {
        State s = server.state();
        synchronized (s) {
            Post p = find(s, postId);
            return p != null && p.likes.contains(userId);
        }
    }

    /** The text of the live posts of a user, newest first. */
    public static List<String> postsOf(DestinyServer server, int authorId) {
        State s = server.state();
        synchronized (s) {
            List<String> out = new ArrayList<>();
            for (int i = s.posts.size() - 1; i >= 0; i--) {
                Post p = s.posts.get(i);
                if (!p.deleted && p.authorId == authorId) {
                    out.add(p.content);
                }
            }
            return out;
        }
    }

    /** The pictures of a user's newest live post with this text (empty when there is none). */
    public static List<StoredFile> picturesOf(DestinyServer server, int authorId, String content) {
        State s = server.state();
        synchronized (s) {
            List<StoredFile> out = new ArrayList<>();
            for (int i = s.posts.size() - 1; i >= 0; i--) {
                Post p = s.posts.get(i);
                if (!p.deleted && p.authorId == authorId && p.content.equals(content)) {
                    for (Long id : p.imageIds) {
                        out.add(s.file(id));
                    }
                    break;
                }
            }
            return out;
        }
    }

    /** The comments of a post, oldest first, each as "text" or, with its replies, "text [reply, reply]". */
    public static List<String> commentsOf(DestinyServer server, int postId) {
        State s = server.state();
        synchronized (s) {
            Post p = find(s, postId);
            List<String> out = new ArrayList<>();
            if (p != null) {
                for (Comment k : p.comments) {
                    List<String> replies = new ArrayList<>();
                    for (Comment r : k.replies) {
                        replies.add(r.content);
                    }
                    out.add(replies.isEmpty() ? k.content : k.content + " " + replies);
                }
            }
            return out;
        }
    }

    static Post find(State s, int id) {
        for (Post p : s.posts) {
            if (p.id == id && !p.deleted) {
                return p;
            }
        }
        return null;
    }

    private static Post requirePost(Call c) throws ApiError {
        Post p = find(c.state, c.requiredInt("dynamicID", "The post"));
        if (p == null) {
            throw new ApiError(ErrorCodes.NOT_FOUND, "This post has been deleted");
        }
        return p;
    }

    /** AuthorInfoBO as the viewer sees the author. */
    static Map<String, Object> authorInfo(State s, Account a, Account viewer) {
        return Json.obj(
                "id", String.valueOf(a.id),
                "nickname", a.nickname,
                "avatar", a.avatarUrl,
                "gender", a.gender,
                "age", a.age(s.now()),
                "detail", a.profileText("detail"),
                "level", 0,
                "authInfo", Views.authInfo(s, a),
                "avatarMarkUrl", "",
                "nameplateUrl", "",
                "homosexual", a.profileInt("homosexual"),
                "isAllowVideoChat", a.allowVideoChat,
                "isFollow", viewer.following.contains(a.id));
    }

    /** MainAccostRoomBO. */
    static Map<String, Object> postBO(State s, Post p, Account viewer) {
        Account author = s.account(p.authorId);
        List<Map<String, Object>> images = new ArrayList<>();
        for (Long id : p.imageIds) {
            StoredFile f = s.file(id);
            if (f != null) {
                images.add(Json.obj("id", f.id, "width", f.width, "height", f.height, "file_name", f.key,
                        "url", f.url));
            }
        }
        Map<String, Object> video = null;
        if (p.videoId != null) {
            StoredFile f = s.file(p.videoId);
            if (f != null) {
                StoredFile cover = s.file(f.videoCoverId);
                video = Json.obj("id", String.valueOf(f.id), "url", f.url, "fileSize", (int) f.size,
                        "timeLen", (int) f.videoTimeLen,
                        "cover", cover == null ? null : Json.obj("id", cover.id, "width", cover.width,
                                "height", cover.height, "file_name", cover.key, "url", cover.url));
            }
        }
        return Json.obj(
                "id", String.valueOf(p.id),
                "authorInfo", authorInfo(s, author, viewer),
                "postTime", String.valueOf(p.postTime),
                "postAddress", author.realLocate,
                "content", p.content,
                "roomInfo", null,
                "imageInfoList", images,
                "video", video,
                "type", p.type(),
                "likeCount", p.likes.size(),
                "commentCount", p.comments.size(),
                "isLike", p.likes.contains(viewer.id),
                "isVideoMeeting", false);
    }

    /** One page of posts, newest first, as MMListBaseBean<MainAccostRoomBO>. */
    private static Object page(Call c, Account me, boolean onlyFollowed) throws ApiError {
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Post> matching = new ArrayList<>();
        for (int i = c.state.posts.size() - 1; i >= 0; i--) {
            Post p = c.state.posts.get(i);
            Account author = c.state.account(p.authorId);
            if (p.deleted || author == null || author.banned) {
                continue;
            }
            if (onlyFollowed && !me.following.contains(p.authorId)) {
                continue;
            }
            matching.add(p);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < matching.size() && i < from + PAGE_SIZE; i++) {
            list.add(postBO(c.state, matching.get(i), me));
        }
        return Json.obj("list", list, "pageNum", pageNum + 1, "isEnd", from + PAGE_SIZE >= matching.size(),
                "recommendType", 0);
    }

    /** {pageNum} -> MainAccostRoomBean: every user's posts. */
    static Object recommendDynamic(Call c) throws ApiError {
        return page(c, c.user(), false);
    }

    /** {pageNum} -> MainAccostRoomBean: posts of the users the caller follows. */
    static Object followerDynamic(Call c) throws ApiError {
        return page(c, c.user(), true);
    }

    /**
     * {content, imageIDList ("4,7"), videoID, isSelfie} -> DynamicBO {dynamic}. The pictures and the
     * video must be files the caller uploaded; a post needs text or media.
     */
    static Object postDynamic(Call c) throws ApiError {
        Account me = c.user();
        String content = c.str("content", "").trim();
        List<Long> imageIds = new ArrayList<>(c.has("imageIDList") ? c.ids("imageIDList") : new ArrayList<>());
        Long videoId = c.longOrNull("videoID");
        for (Long id : imageIds) {
            requireOwnFile(c, me, id);
        }
        if (videoId != null) {
            requireOwnFile(c, me, videoId);
        }
        if (content.isEmpty() && imageIds.isEmpty() && videoId == null) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, "Write something or add a picture");
        }
        Post p = new Post(c.state.nextPostId++, me.id, content, c.state.now(), imageIds, videoId);
        c.state.posts.add(p);
        return Json.obj("dynamic", postBO(c.state, p, me));
    }

    private static void requireOwnFile(Call c, Account me, long id) throws ApiError {
        StoredFile f = c.state.file(id);
        if (f == null || f.ownerId != me.id) {
            throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "The file was not uploaded");
        }
    }

    /** {dynamicID} -> {}. */
    static Object like(Call c) throws ApiError {
        Account me = c.user();
        requirePost(c).likes.add(me.id);
        return null;
    }

    /** {dynamicID} -> {}. */
    static Object cancelLike(Call c) throws ApiError {
        Account me = c.user();
        requirePost(c).likes.remove(me.id);
        return null;
    }

    /** {dynamicID} -> {}: only the author deletes a post. */
    static Object delete(Call c) throws ApiError {
        Account me = c.user();
        Post p = requirePost(c);
        if (p.authorId != me.id) {
            throw new ApiError(ErrorCodes.NOT_ALLOWED, "You can only delete your own posts");
        }
        p.deleted = true;
        return null;
    }

    /** Replies shown under a comment with it; the rest come page by page (dynamic/to-reply-list). */
    static final int INLINE_REPLIES = 3;

    /** DynamicCommentBO of a comment with its first replies, or of a reply (parentId its comment). */
    private static Map<String, Object> commentBO(State s, Comment k, int parentId, Account viewer) {
        Account author = s.account(k.authorId);
        Account toUser = k.toUserId == 0 ? null : s.account(k.toUserId);
        List<Map<String, Object>> firstReplies = new ArrayList<>();
        for (int i = 0; i < k.replies.size() && i < INLINE_REPLIES; i++) {
            firstReplies.add(commentBO(s, k.replies.get(i), k.id, viewer));
        }
        return Json.obj(
                "id", k.id,
                "authorInfo", author == null ? null : authorInfo(s, author, viewer),
                "content", k.content,
                "postTime", k.postTime,
                "postAddress", author == null ? "" : author.realLocate,
                "replyID", parentId,
                "replyToReplyCount", k.replies.size(),
                "replyToReplyList", firstReplies,
                "isEnd", k.replies.size() <= INLINE_REPLIES,
                "toUserNickname", toUser == null ? "" : toUser.nickname);
    }

    /** DynamicDetailBean: the post (when asked) and one page of its comments, newest first. */
    private static Object detailPage(Call c, boolean withPost) throws ApiError {
        Account me = c.user();
        Post p = requirePost(c);
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Map<String, Object>> replies = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = p.comments.size() - 1 - from; i >= 0 && replies.size() < PAGE_SIZE; i--) {
            replies.add(commentBO(c.state, p.comments.get(i), 0, me));
        }
        return Json.obj("dynamicDetail", withPost ? postBO(c.state, p, me) : null,
                "replyList", replies, "pageNum", pageNum + 1,
                "isEnd", from + PAGE_SIZE >= p.comments.size());
    }

    /** {dynamicID} -> DynamicDetailBean with the first page of comments. */
    static Object detail(Call c) throws ApiError {
        return detailPage(c, true);
    }

    /** {dynamicID, pageNum} -> DynamicDetailBean with that page of comments. */
    static Object replyList(Call c) throws ApiError {
        return detailPage(c, false);
    }

    /** {dynamicID, content} -> ReplyBean {reply: ReplyListBO}. */
    static Object reply(Call c) throws ApiError {
        Account me = c.user();
        Post p = requirePost(c);
        String content = c.required("content", "The comment");
        Comment k = new Comment(c.state.nextPostId++, me.id, content, c.state.now());
        p.comments.add(k);
        return Json.obj("reply", Json.obj("id", k.id, "userInfo", authorInfo(c.state, me, me),
                "content", k.content, "postTimeStr", k.postTime, "postAddress", me.realLocate), "position", 0);
    }

    private static Comment requireComment(Call c, Post p) throws ApiError {
        int id = c.requiredInt("replyID", "The comment");
        for (Comment k : p.comments) {
            if (k.id == id) {
                return k;
            }
        }
        throw new ApiError(ErrorCodes.NOT_FOUND, "This comment has been deleted");
    }

    /**
     * {dynamicID, replyID (the comment), content, toReplyID (the reply answered, 0 for the comment
     * itself), toUserID} -> DynamicReplyBean {replyToReply: DynamicCommentBO}. The user answered is
     * the author of toReplyID, or of the comment.
     */
    static Object replyToReply(Call c) throws ApiError {
        Account me = c.user();
        Post p = requirePost(c);
        Comment parent = requireComment(c, p);
        String content = c.required("content", "The reply");
        int toReplyId = c.integer("toReplyID", 0);
        int toUserId = parent.authorId;
        if (toReplyId != 0 && toReplyId != parent.id) {
            Comment answered = null;
            for (Comment r : parent.replies) {
                if (r.id == toReplyId) {
                    answered = r;
                }
            }
            if (answered == null) {
                throw new ApiError(ErrorCodes.NOT_FOUND, "This reply has been deleted");
            }
            toUserId = answered.authorId;
        }
        Comment r = new Comment(c.state.nextPostId++, me.id, content, c.state.now());
        r.toUserId = toUserId;
        parent.replies.add(r);
        return Json.obj("replyToReply", commentBO(c.state, r, parent.id, me));
    }

    /**
     * {dynamicID, replyID, pageNum (from 1)} -> ReplyToReplyBean: the replies under a comment after
     * the ones shown with it, oldest first, one page at a time.
     */
    static Object toReplyList(Call c) throws ApiError {
        Account me = c.user();
        Post p = requirePost(c);
        Comment parent = requireComment(c, p);
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        int from = INLINE_REPLIES + (pageNum - 1) * PAGE_SIZE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < parent.replies.size() && i < from + PAGE_SIZE; i++) {
            list.add(commentBO(c.state, parent.replies.get(i), parent.id, me));
        }
        return Json.obj("dynamicID", p.id, "replyID", parent.id, "pageNum", pageNum + 1,
                "isEnd", from + PAGE_SIZE >= parent.replies.size(), "replyCount", parent.replies.size(),
                "replyToReplyList", list);
    }

    /**
     * {type, recommendType, pageNum} -> MainFindObjectBean: users with a finished profile, of the
     * other gender when the caller's is known, the most recently active first. isSayHello: the
     * caller has not written to that user yet; isDealGreet: someone wrote to the caller who has not
     * answered.
     */
    static Object recommendUser(Call c) throws ApiError {
        Account me = c.user();
        int pageNum = Math.max(1, c.integer("pageNum", 1));
        List<Account> matching = new ArrayList<>();
        for (Account a : c.state.accounts.values()) {
            if (a.id == me.id || a.banned || !a.editInfo) {
                continue;
            }
            if ((me.gender == 1 || me.gender == 2) && a.gender == me.gender) {
                continue;
            }
            matching.add(a);
        }
        matching.sort((x, y) -> Long.compare(y.lastActive, x.lastActive));
        List<Map<String, Object>> list = new ArrayList<>();
        int from = (pageNum - 1) * PAGE_SIZE;
        for (int i = from; i < matching.size() && i < from + PAGE_SIZE; i++) {
            Account a = matching.get(i);
            List<Map<String, Object>> photos = new ArrayList<>();
            for (Long id : a.photoIds) {
                StoredFile f = c.state.file(id);
                if (f != null) {
                    photos.add(Views.imageBO(f));
                }
            }
            list.add(Json.obj(
                    "id", String.valueOf(a.id),
                    "roomID", 0,
                    "roomInfo", null,
                    "isLike", me.following.contains(a.id) ? 1 : 0,
                    "isSayHello", !c.state.messaged.contains(me.id + "/" + a.id),
                    "roseNum", c.state.rosesGiven(a.id, me.id),
                    "status", 1,
                    "userInfo", Views.homeInfo(c.state, a, me),
                    "imageList", photos,
                    "message", null,
                    "flvUrl", null,
                    "activeInfo", null,
                    "isBlockedUser", false,
                    "onlineStatus", a.online ? 1 : 0,
                    "onlineStatusDesc", a.online ? "Online" : ""));
        }
        boolean greetWaiting = false;
        for (String pair : c.state.messaged) {
            String[] ids = pair.split("/");
            greetWaiting |= ids[1].equals(String.valueOf(me.id)) && !c.state.messaged.contains(me.id + "/" + ids[0]);
        }
        return Json.obj("list", list, "pageNum", pageNum + 1, "isEnd", from + PAGE_SIZE >= matching.size(),
                "recommendType", c.integer("recommendType", 0), "isDealGreet", greetWaiting);
    }
}
