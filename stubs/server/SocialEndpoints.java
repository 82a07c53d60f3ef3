// Part of the stand-in server (see StubServer): the endpoints of the social screens: posts (lists of
// all posts, of a user's friends and by topic, school and user; detail; create with pictures and
// location; delete), comments,
// replies and praises (a praise is a comment of type 1), topics (data/topics.json; following one is a
// collect of type 4, kept by SchoolEndpoints.collects), friends (data/friends.json: pairs of phone
// numbers, as the app has no request that makes friends), user info and the uploaded pictures.
package server;

import com.easemob.cloud.ChatCloud;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

class SocialEndpoints {

    /** A post as the server keeps it; names and counts are filled in when it is answered. */
    static class Post {
        String uuid;
        long seq;
        String content = "";
        String address = "";
        Double longitude;
        Double latitude;
        String createId;
        String createTime;
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> topics = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> schools = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> affixs = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> userCards = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> groupCards = new ArrayList<Map<String, Object>>();
        /** Comments and replies (type 0) and praises (type 1), oldest first. */
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        String uuid;
        String parentId;
        String masterId;
        int type;
        String content = "";
        String createId;
        String createTime;
    }

    /** The server's social state. */
    static class State {
        final Map<String, Post> posts = new LinkedHashMap<String, Post>();
        final Map<String, byte[]> affixes = new HashMap<String, byte[]>();
        /** Friendships of data/friends.json that were deleted, "a:b" both ways. */
        final Set<String> deleted = new HashSet<String>();
        long nextSeq = 1;
    }

    private static List<Map<String, String>> topics;
    private static JsonObject friends;

    static void register(final StubServer server) {
        // One topic's posts, and whether the user follows the topic (task 25).
        server.on("blog/getTopicBlog", r -> {
            String topicId = r.get("topicId", "");
            if (topic(topicId) == null) {
                return StubServer.fail("话题不存在");
            }
            List<Post> found = new ArrayList<Post>();
            for (Post p : state(server).posts.values()) {
                if (hasId(p.topics, topicId)) {
                    found.add(p);
                }
            }
            Map<String, Object> answer = blogs("blogs", page(found, r), server, r);
            String user = caller(server, r);
            answer.put("isCollect", user != null && SchoolEndpoints.collects(server, user).contains("4:" + topicId));
            return StubServer.ok(answer);
        });

        // One user's posts (task 28, userBlogs).
        server.on("getBlogByUser", r -> {
            String userId = r.get("userId", "");
            if (userId.isEmpty()) {
                return StubServer.fail("缺少用户");
            }
            List<Post> found = new ArrayList<Post>();
            for (Post p : state(server).posts.values()) {
                if (userId.equals(p.createId)) {
                    found.add(p);
                }
            }
            return StubServer.ok(blogs("userBlogs", page(found, r), server, r));
        });

        // One school's posts (task 28, blogs).
        server.on("blog/getSchoolBlog", r -> {
            String schoolId = r.get("schoolId", "");
            if (SchoolEndpoints.school(schoolId) == null) {
                return StubServer.fail("学校不存在");
            }
            return StubServer.ok(blogs("blogs", page(schoolPosts(server, schoolId), r), server, r));
        });

        // Every user's posts (task 23).
        server.on("blog/getBlogList", r -> StubServer.ok(
                blogs("blogs", page(new ArrayList<Post>(state(server).posts.values()), r), server, r)));

        // The posts of a user's friends (task 24).
        server.on("blog/getBlogListByFriends", r -> {
            String userId = r.get("userId", "");
            if (AccountEndpoints.byId(server, userId) == null) {
                return StubServer.fail("用户不存在");
            }
            Set<String> friendIds = friendsOf(server, userId);
            List<Post> found = new ArrayList<Post>();
            for (Post p : state(server).posts.values()) {
                if (friendIds.contains(p.createId)) {
                    found.add(p);
                }
            }
            return StubServer.ok(blogs("blogs", page(found, r), server, r));
        });

        // One post with its praises and comments (task 27).
        server.on("blog/get", r -> {
            Post p = state(server).posts.get(r.get("blogId", ""));
            if (p == null) {
                return StubServer.fail("该动态不存在或已删除");
            }
            return StubServer.ok(view(server, p, caller(server, r), r.base));
        });

        // A new post: text, pictures ("files"), place, and the @users, schools, topics and cards in it.
        server.on("blog/create", r -> {
            String user = r.get("userId", "");
            if (AccountEndpoints.byId(server, user) == null) {
                return StubServer.fail("请先登录");
            }
            List<File> files = r.files("files");
            String content = r.get("content", "");
            if (content.trim().isEmpty() && files.isEmpty()) {
                return StubServer.fail("请输入内容或选择图片");
            }
            if (files.size() > 9) {
                return StubServer.fail("最多上传9张图片");
            }
            State state = state(server);
            Post p = new Post();
            p.uuid = UUID.randomUUID().toString();
            p.seq = state.nextSeq++;
            p.createId = user;
            p.createTime = now();
            p.content = content;
            if (!r.get("address", "").isEmpty()) {
                p.address = r.get("address");
                p.longitude = number(r.get("longitude"));
                p.latitude = number(r.get("latitude"));
            }
            for (String id : ids(r.get("userIds", ""))) {
                if (AccountEndpoints.byId(server, id) != null) {
                    p.users.add(idName(id, userName(server, id)));
                }
            }
            for (String id : ids(r.get("topicIds", ""))) {
                Map<String, String> t = topic(id);
                if (t != null) {
                    p.topics.add(idName(id, t.get("topic")));
                }
            }
            for (String id : ids(r.get("schoolIds", ""))) {
                Map<String, Object> s = SchoolEndpoints.school(id);
                if (s != null) {
                    Map<String, Object> school = idName(id, (String) s.get("schoolName"));
                    school.put("memo", s.get("schoolTranslation"));
                    p.schools.add(school);
                }
            }
            for (String id : ids(r.get("userCards", ""))) {
                if (AccountEndpoints.byId(server, id) != null) {
                    Map<String, Object> card = new LinkedHashMap<String, Object>();
                    card.put("userId", id);
                    card.put("userName", userName(server, id));
                    card.put("userPhoto", userPhoto(server, id));
                    card.put("level", 0);
                    p.userCards.add(card);
                }
            }
            for (String id : ids(r.get("contentIds", ""))) {
                JsonObject c = channelContent(id);
                if (c != null) {
                    Map<String, Object> card = new LinkedHashMap<String, Object>();
                    card.put("contentId", id);
                    card.put("title", c.get("title").getAsString());
                    card.put("contentIntro", c.get("contentIntro").getAsString());
                    card.put("contentImageURL", c.get("contentImageURL").getAsString());
                    p.contents.add(card);
                }
            }
            for (String id : ids(r.get("groupCards", ""))) {
                ChatEndpoints.GroupRecord g = null;
                for (ChatEndpoints.GroupRecord record : ChatEndpoints.state(server).groups.values()) {
                    if (id.equals(record.uuid)) {
                        g = record;
                    }
                }
                if (g != null) {
                    ChatCloud.Group chat = ChatCloud.get().getGroup(g.groupNo);
                    Map<String, Object> card = new LinkedHashMap<String, Object>();
                    card.put("groupId", id);
                    card.put("groupNo", g.groupNo);
                    card.put("groupName", chat == null ? g.relationName : chat.name);
                    card.put("groupPhoto", g.groupPhoto);
                    card.put("isDel", chat == null ? "1" : "0");
                    p.groupCards.add(card);
                }
            }
            for (File file : files) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String id = UUID.randomUUID().toString();
                state.affixes.put(id, bytes);
                Map<String, Object> affix = new LinkedHashMap<String, Object>();
                affix.put("id", id);
                int width = 0;
                int height = 0;
                BufferedImage image = ImageIO.read(file);
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
                affix.put("width", width);
                affix.put("height", height);
                p.affixs.add(affix);
            }
            state.posts.put(p.uuid, p);
            for (Map<String, Object> mentioned : p.users) {
                ChatEndpoints.notice(server, (String) mentioned.get("id"), user, 0, view(server, p, null, r.base), null);
            }
            return StubServer.ok(null);
        });

        // Deleting one's own post.
        server.on("blog/del", r -> {
            Post p = state(server).posts.get(r.get("blogId", ""));
            if (p == null) {
                return StubServer.fail("该动态不存在或已删除");
            }
            String user = r.get("userId", "");
            if (!user.equals(p.createId)) {
                return StubServer.fail("只能删除自己的动态");
            }
            state(server).posts.remove(p.uuid);
            return StubServer.ok(null);
        });

        // A comment (type 0; a reply when parentId names a comment) or a praise (type 1) on a post.
        server.on("comment/create", r -> {
            Post p = state(server).posts.get(r.get("masterId", ""));
            if (p == null) {
                return StubServer.fail("该动态不存在或已删除");
            }
            String user = r.get("userId", "");
            if (AccountEndpoints.byId(server, user) == null) {
                return StubServer.fail("请先登录");
            }
            int type = r.getInt("type", 0);
            if (type != 0 && type != 1) {
                return StubServer.fail("评论类型不正确");
            }
            String content = r.get("content", "");
            Comment parent = null;
            if (type == 0) {
                if (content.trim().isEmpty()) {
                    return StubServer.fail("评论内容不能为空");
                }
                String parentId = r.get("parentId", "");
                if (!parentId.isEmpty()) {
                    parent = find(p, parentId, 0);
                    if (parent == null) {
                        return StubServer.fail("回复的评论不存在");
                    }
                }
            } else {
                for (Comment c : p.comments) {
                    if (c.type == 1 && user.equals(c.createId)) {
                        return StubServer.fail("已经赞过了");
                    }
                }
            }
            Comment c = new Comment();
            c.uuid = UUID.randomUUID().toString();
            c.masterId = p.uuid;
            c.parentId = parent == null ? "" : parent.uuid;
            c.type = type;
            c.content = type == 0 ? content : "";
            c.createId = user;
            c.createTime = now();
            p.comments.add(c);
            Map<String, Object> comment = view(server, p, c);
            Map<String, Object> blog = view(server, p, null, r.base);
            if (type == 1) {
                ChatEndpoints.notice(server, p.createId, user, 4, blog, comment);
            } else if (parent != null) {
                ChatEndpoints.notice(server, parent.createId, user, 2, blog, comment);
            } else {
                ChatEndpoints.notice(server, p.createId, user, 1, blog, comment);
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("localId", r.get("localId", ""));
            answer.put("comment", comment);
            return StubServer.ok(answer);
        });

        // Deleting one's own comment (type 0) or praise (type 1).
        server.on("comment/del", r -> {
            Post p = state(server).posts.get(r.get("masterId", ""));
            if (p == null) {
                return StubServer.fail("该动态不存在或已删除");
            }
            Comment c = find(p, r.get("uuid", ""), r.getInt("type", 0));
            if (c == null) {
                return StubServer.fail("评论不存在");
            }
            if (!r.get("userId", "").equals(c.createId)) {
                return StubServer.fail("只能删除自己的评论");
            }
            p.comments.remove(c);
            return StubServer.ok(null);
        });

        // One page of the topics (task 21).
        server.on("topic/getList", r -> {
            List<Map<String, String>> found = new ArrayList<Map<String, String>>(topics());
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("topics", page(found, r));
            return StubServer.ok(answer);
        });

        // The topics a user follows (task 21), in the order followed.
        server.on("getUserCollectTopic", r -> {
            String userId = r.get("userId", "");
            if (userId.isEmpty()) {
                return StubServer.fail("缺少用户");
            }
            List<Map<String, String>> found = new ArrayList<Map<String, String>>();
            for (String collect : SchoolEndpoints.collects(server, userId)) {
                Map<String, String> t = collect.startsWith("4:") ? topic(collect.substring(2)) : null;
                if (t != null) {
                    found.add(t);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("topics", page(found, r));
            return StubServer.ok(answer);
        });

        // A user's friends (task 32).
        server.on("getFriends", r -> {
            String userId = r.get("userId", "");
            if (AccountEndpoints.byId(server, userId) == null) {
                return StubServer.fail("用户不存在");
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (String id : friendsOf(server, userId)) {
                Map<String, Object> f = new LinkedHashMap<String, Object>();
                f.put("userId", id);
                f.put("userName", userName(server, id));
                f.put("userPhoto", userPhoto(server, id));
                f.put("level", 0);
                f.put("isNotDel", fixed(server, userId, id) ? 1 : 0);
                found.add(f);
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("friends", page(found, r));
            return StubServer.ok(answer);
        });

        // Ending a friendship (task 52), for both users.
        server.on("delRelation", r -> {
            String userId = r.get("userId", "");
            String other = r.get("relationId", "");
            if (!friendsOf(server, userId).contains(other)) {
                return StubServer.fail("对方不是你的好友");
            }
            if (fixed(server, userId, other)) {
                return StubServer.fail("该好友不能删除");
            }
            State state = state(server);
            state.deleted.add(userId + ":" + other);
            state.deleted.add(other + ":" + userId);
            return StubServer.ok(null);
        });

        // A user's card (task 26): id, name, photo, level.
        server.on("getUser", r -> {
            String userId = r.get("userId", r.get("uuid", ""));
            if (AccountEndpoints.byId(server, userId) == null) {
                return StubServer.fail("用户不存在");
            }
            Map<String, Object> person = new LinkedHashMap<String, Object>();
            person.put("uuid", userId);
            person.put("userName", userName(server, userId));
            person.put("userPhoto", userPhoto(server, userId));
            person.put("level", 0);
            return StubServer.ok(person);
        });

        // An uploaded picture. Image addresses may carry a size suffix ("@1e_100w_..."), which is dropped.
        server.on("affix", r -> {
            String id = r.get("id", "");
            int at = id.indexOf('@');
            byte[] bytes = state(server).affixes.get(at < 0 ? id : id.substring(0, at));
            return bytes == null ? StubServer.fail("图片不存在") : bytes;
        });
    }

    static State state(StubServer server) {
        return server.state("social", State.class);
    }

    /** The signed-in user of the request (its session, or the "uid" the other areas read), or null. */
    static String caller(StubServer server, StubServer.Request r) {
        String user = server.userOf(r);
        if (user == null) {
            user = r.get("uid");
        }
        return user == null || user.isEmpty() ? null : user;
    }

    /** The friends of a user: the pairs of data/friends.json, less those deleted. */
    static Set<String> friendsOf(StubServer server, String userId) {
        State state = state(server);
        Set<String> found = new LinkedHashSet<String>();
        AccountEndpoints.Account me = AccountEndpoints.byId(server, userId);
        if (me != null) {
            for (String key : new String[]{"pairs", "fixed"}) {
                for (JsonElement pair : friends().getAsJsonArray(key)) {
                    JsonArray phones = pair.getAsJsonArray();
                    for (int i = 0; i < 2; i++) {
                        if (phones.get(i).getAsString().equals(me.phone)) {
                            AccountEndpoints.Account other = AccountEndpoints.byPhone(server, phones.get(1 - i).getAsString());
                            if (other != null) {
                                found.add(other.id);
                            }
                        }
                    }
                }
            }
        }
        for (Iterator<String> it = found.iterator(); it.hasNext(); ) {
            if (state.deleted.contains(userId + ":" + it.next())) {
                it.remove();
            }
        }
        return found;
    }

    private static List<Post> schoolPosts(StubServer server, String schoolId) {
        List<Post> found = new ArrayList<Post>();
        for (Post p : state(server).posts.values()) {
            if (hasId(p.schools, schoolId)) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean fixed(StubServer server, String a, String b) {
        AccountEndpoints.Account one = AccountEndpoints.byId(server, a);
        AccountEndpoints.Account two = AccountEndpoints.byId(server, b);
        if (one == null || two == null) {
            return false;
        }
        for (JsonElement pair : friends().getAsJsonArray("fixed")) {
            JsonArray phones = pair.getAsJsonArray();
            String x = phones.get(0).getAsString();
            String y = phones.get(1).getAsString();
            if ((x.equals(one.phone) && y.equals(two.phone)) || (x.equals(two.phone) && y.equals(one.phone))) {
                return true;
            }
        }
        return false;
    }

    /** The page pageNo (from 1) of pageSize items; posts are given newest first. */
    private static <T> List<T> page(List<T> all, StubServer.Request r) {
        List<T> ordered = new ArrayList<T>(all);
        if (!ordered.isEmpty() && ordered.get(0) instanceof Post) {
            ordered.sort((a, b) -> Long.compare(((Post) b).seq, ((Post) a).seq));
        }
        int pageNo = Math.max(1, r.getInt("pageNo", 1));
        int pageSize = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.min((pageNo - 1) * pageSize, ordered.size());
        int to = Math.min(from + pageSize, ordered.size());
        return new ArrayList<T>(ordered.subList(from, to));
    }

    private static Map<String, Object> blogs(String key, List<Post> posts, StubServer server, StubServer.Request r) {
        String viewer = caller(server, r);
        List<Object> list = new ArrayList<Object>();
        for (Post p : posts) {
            list.add(view(server, p, viewer, r.base));
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put(key, list);
        return answer;
    }

    /** A post as the app's StudyCircleItem reads it, for the viewer (isPraise). */
    static Map<String, Object> view(StubServer server, Post p, String viewer, String base) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("uuid", p.uuid);
        item.put("content", p.content);
        item.put("address", p.address);
        item.put("longitude", p.longitude);
        item.put("latitude", p.latitude);
        item.put("createId", p.createId);
        item.put("createLevel", 0);
        item.put("createName", userName(server, p.createId));
        item.put("createPhoto", userPhoto(server, p.createId));
        item.put("createTime", p.createTime);
        List<Object> comments = new ArrayList<Object>();
        List<Object> praises = new ArrayList<Object>();
        boolean praised = false;
        for (Comment c : p.comments) {
            if (c.type == 1) {
                praises.add(view(server, p, c));
                praised |= c.createId.equals(viewer);
            } else {
                comments.add(view(server, p, c));
            }
        }
        item.put("commentCount", comments.size());
        item.put("praiseCount", String.valueOf(praises.size()));
        item.put("isPraise", praised);
        item.put("users", p.users);
        item.put("topics", p.topics);
        item.put("schools", p.schools);
        item.put("praises", praises);
        item.put("comments", comments);
        List<Object> affixs = new ArrayList<Object>();
        for (Map<String, Object> a : p.affixs) {
            Map<String, Object> affix = new LinkedHashMap<String, Object>();
            affix.put("url", (base == null ? "" : base) + "affix?id=" + a.get("id"));
            affix.put("width", a.get("width"));
            affix.put("height", a.get("height"));
            affixs.add(affix);
        }
        item.put("affixs", affixs);
        item.put("affixlList", new ArrayList<Object>());
        item.put("contents", p.contents);
        item.put("userCards", p.userCards);
        item.put("groupCards", p.groupCards);
        return item;
    }

    /** A comment or praise as the app's CommentInfo (and PraisesInfo) reads it. */
    private static Map<String, Object> view(StubServer server, Post p, Comment c) {
        Map<String, Object> comment = new LinkedHashMap<String, Object>();
        comment.put("uuid", c.uuid);
        comment.put("localId", "");
        comment.put("parentId", c.parentId);
        comment.put("masterId", c.masterId);
        comment.put("type", c.type);
        comment.put("content", c.content);
        comment.put("status", 0);
        comment.put("createLevel", 0);
        comment.put("createId", c.createId);
        comment.put("createName", userName(server, c.createId));
        comment.put("createPhoto", userPhoto(server, c.createId));
        comment.put("createTime", c.createTime);
        comment.put("updateId", c.createId);
        comment.put("updateName", userName(server, c.createId));
        comment.put("updateTime", c.createTime);
        Comment parent = c.parentId == null || c.parentId.isEmpty() ? null : find(p, c.parentId, c.type);
        comment.put("parentCreateId", parent == null ? "" : parent.createId);
        comment.put("parentCreateName", parent == null ? "" : userName(server, parent.createId));
        return comment;
    }

    private static Comment find(Post p, String uuid, int type) {
        for (Comment c : p.comments) {
            if (c.uuid.equals(uuid) && c.type == type) {
                return c;
            }
        }
        return null;
    }

    static String userName(StubServer server, String id) {
        AccountEndpoints.Account a = AccountEndpoints.byId(server, id);
        if (a == null) {
            return "";
        }
        return a.realname.isEmpty() ? a.phone : a.realname;
    }

    static String userPhoto(StubServer server, String id) {
        AccountEndpoints.Account a = AccountEndpoints.byId(server, id);
        return a == null ? "" : a.photo;
    }

    static synchronized List<Map<String, String>> topics() {
        if (topics == null) {
            topics = StubServer.data("topics.json", new TypeToken<List<Map<String, String>>>() {
            }.getType());
        }
        return topics;
    }

    static Map<String, String> topic(String uuid) {
        for (Map<String, String> t : topics()) {
            if (t.get("uuid").equals(uuid)) {
                return t;
            }
        }
        return null;
    }

    private static synchronized JsonObject friends() {
        if (friends == null) {
            friends = StubServer.data("friends.json", JsonObject.class);
        }
        return friends;
    }

    /** A content of a 专栏/活动 channel (data/home.json), for a shared content card. */
    private static JsonObject channelContent(String uuid) {
        JsonObject home = StubServer.data("home.json", JsonObject.class);
        for (String kind : new String[]{"zl", "hd"}) {
            for (JsonElement channel : home.getAsJsonArray(kind)) {
                for (JsonElement content : channel.getAsJsonObject().getAsJsonArray("contents")) {
                    if (content.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                        return content.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasId(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (id.equals(m.get("id"))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> idName(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<String>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
