// Part of the stand-in server (see StubServer): the endpoints of the chat screens. Group chats
// belong to a school or a topic (relationId); the chat side of each group (name, description,
// owner, members, blacklist) lives on the chat server stand-in (com.easemob.cloud.ChatCloud), which
// this server drives as the real server drives Easemob's REST API, so the app's group endpoints and
// the chat SDK always see the same groups and members. The server keeps what only it knows: the
// relation, type, photo and creation time of each group, and each user's pendings (applications
// and notifications).
package server;

import com.easemob.cloud.ChatCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Handlers find a GroupRecord by groupNo in the State kept under server.state key "chat" and read
 * the name, description, owner and members from ChatCloud.get(). get, delUser and del treat a
 * record whose ChatCloud group is gone as missing, and getGroupByRelation leaves such a record
 * out. user() takes the session's user, else the userId field; when neither names one, the owner
 * checks in delUser and del are skipped. Pendings are appended per receiving user and listed
 * newest first. affirmPending adds the invited user, or for an application its sender, to the
 * group before marking the entry AGREED.
 */
class ChatEndpoints {

    /** What the server keeps of a group besides its chat side. */
    static class GroupRecord {
        String uuid;
        String groupNo;
        String relationId;
        String relationName;
        int groupType;
        String groupPhoto = "";
        String createTime;
    }

    /** The server's chat state. */
    static class State {
        final Map<String, GroupRecord> groups = new LinkedHashMap<String, GroupRecord>();
        /** Per user id, newest last. */
        final Map<String, List<Map<String, Object>>> pendings = new HashMap<String, List<Map<String, Object>>>();
        long nextGroupNo = 100000000001L;
    }

    static void register(StubServer server) {
        // One page of the groups of a school or topic, newest first; inGroup for the asking user.
        server.on("group/getGroupByRelation", r -> {
            String relationId = r.get("relationId", "");
            String user = user(server, r);
            List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
            List<GroupRecord> records = new ArrayList<GroupRecord>(state(server).groups.values());
            for (int i = records.size() - 1; i >= 0; i--) {
                GroupRecord g = records.get(i);
                ChatCloud.Group chat = ChatCloud.get().getGroup(g.groupNo);
                if (chat != null && g.relationId.equals(relationId)) {
                    all.add(group(g, chat, user));
                }
            }
            int pageSize = Math.max(1, r.getInt("pageSize", 20));
            int pageNo = Math.max(1, r.getInt("pageNo", 1));
            int from = Math.min(all.size(), (pageNo - 1) * pageSize);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("groups", all.subList(from, Math.min(all.size(), from + pageSize)));
            return StubServer.ok(answer);
        });

        // A new group of a school or topic; its creator owns it, the chosen friends are invited.
        server.on("group/create", r -> {
            String user = user(server, r);
            String name = r.get("groupName", "").trim();
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (name.isEmpty()) {
                return StubServer.fail("群名称不能为空");
            }
            State state = state(server);
            GroupRecord g = new GroupRecord();
            g.uuid = UUID.randomUUID().toString();
            g.groupNo = String.valueOf(state.nextGroupNo++);
            g.relationId = r.get("relationId", "");
            g.relationName = r.get("relationName", "");
            g.groupType = r.getInt("groupType", 0);
            g.createTime = now();
            ChatCloud.get().createGroup(g.groupNo, name, r.get("descscription", ""), user, null);
            state.groups.put(g.groupNo, g);
            for (String invited : ids(r.get("userIds", ""))) {
                if (!invited.equals(user)) {
                    Map<String, Object> p = pending(server, user, 1);
                    p.put("inviteStatus", "BEINVITEED");
                    p.put("groupNo", g.groupNo);
                    p.put("reason", "邀请你加入群聊“" + name + "”");
                    add(state, invited, p);
                }
            }
            return StubServer.ok(details(server, g, ChatCloud.get().getGroup(g.groupNo)));
        });

        // Users join a group (users on the group's blacklist cannot).
        server.on("group/addUser", r -> {
            GroupRecord g = state(server).groups.get(r.get("groupNo", ""));
            if (g == null) {
                return StubServer.fail("群组不存在");
            }
            List<String> users = ids(r.get("userIds", ""));
            if (users.isEmpty()) {
                return StubServer.fail("没有要加入的用户");
            }
            try {
                ChatCloud.get().addMembers(g.groupNo, users);
            } catch (ChatCloud.CloudException e) {
                return StubServer.fail("你已被移入该群黑名单，无法加入");
            }
            return StubServer.ok(null);
        });

        // Users leave a group: a member leaves, or the owner removes members. The owner cannot leave.
        server.on("group/delUser", r -> {
            GroupRecord g = state(server).groups.get(r.get("groupNo", ""));
            ChatCloud.Group chat = g == null ? null : ChatCloud.get().getGroup(g.groupNo);
            if (chat == null) {
                return StubServer.fail("群组不存在");
            }
            List<String> users = ids(r.get("userIds", ""));
            String user = user(server, r);
            for (String u : users) {
                if (!chat.members.contains(u)) {
                    return StubServer.fail("该用户不在群中");
                }
                if (user != null && !u.equals(user) && !user.equals(chat.owner)) {
                    return StubServer.fail("只有群主可以移除成员");
                }
            }
            try {
                ChatCloud.get().removeMembers(g.groupNo, users);
            } catch (ChatCloud.CloudException e) {
                return StubServer.fail("群主不能退出群，请解散该群");
            }
            return StubServer.ok(null);
        });

        // A group's details: the group, its creator and its members.
        server.on("group/get", r -> {
            GroupRecord g = state(server).groups.get(r.get("groupNo", ""));
            ChatCloud.Group chat = g == null ? null : ChatCloud.get().getGroup(g.groupNo);
            if (chat == null) {
                return StubServer.fail("群组不存在");
            }
            return StubServer.ok(details(server, g, chat));
        });

        // The owner dissolves a group.
        server.on("group/del", r -> {
            State state = state(server);
            GroupRecord g = state.groups.get(r.get("groupNo", ""));
            ChatCloud.Group chat = g == null ? null : ChatCloud.get().getGroup(g.groupNo);
            if (chat == null) {
                return StubServer.fail("群组不存在");
            }
            String user = user(server, r);
            if (user != null && !user.equals(chat.owner)) {
                return StubServer.fail("只有群主可以解散群");
            }
            ChatCloud.get().deleteGroup(g.groupNo);
            state.groups.remove(g.groupNo);
            return StubServer.ok(null);
        });

        // The asking user's applications and notifications, newest first.
        server.on("pendings", r -> {
            String user = user(server, r);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            List<Map<String, Object>> mine = state(server).pendings.get(user);
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            if (mine != null) {
                for (int i = mine.size() - 1; i >= 0; i--) {
                    list.add(mine.get(i));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("pendings", list);
            return StubServer.ok(answer);
        });

        // Accepting an invitation: the user joins the group and the entry shows as agreed.
        server.on("affirmPending", r -> {
            String user = user(server, r);
            Map<String, Object> p = find(state(server), user, r.get("uuid", ""));
            if (p == null) {
                return StubServer.fail("该申请不存在");
            }
            if (!"BEINVITEED".equals(p.get("inviteStatus")) && !"BEAPPLYED".equals(p.get("inviteStatus"))) {
                return StubServer.fail("该申请已处理");
            }
            String groupNo = (String) p.get("groupNo");
            if (groupNo != null) {
                String joining = "BEINVITEED".equals(p.get("inviteStatus")) ? user : (String) p.get("createId");
                try {
                    ChatCloud.get().addMembers(groupNo, Arrays.asList(joining));
                } catch (ChatCloud.CloudException e) {
                    return StubServer.fail(e.code == com.easemob.EMError.GROUP_NOT_EXISTS ? "群组不存在" : "无法加入该群");
                }
            }
            p.put("inviteStatus", "AGREED");
            return StubServer.ok(null);
        });

        // Clearing the user's applications and notifications.
        server.on("clearPending", r -> {
            String user = user(server, r);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            state(server).pendings.remove(user);
            return StubServer.ok(null);
        });
    }

    /**
     * Adds a notice about a post to a user's pendings (for the other areas: businessType 0 a
     * mention, 1 or 2 a comment or reply, 4 a praise). fromUser is who did it; blog and comment
     * are the post and comment as the social endpoints answer them.
     */
    static void notice(StubServer server, String toUser, String fromUser, int businessType, Object blog, Object comment) {
        if (toUser == null || toUser.equals(fromUser)) {
            return;
        }
        Map<String, Object> p = pending(server, fromUser, 0);
        p.put("businessType", businessType);
        p.put("blog", blog);
        p.put("comment", comment);
        add(state(server), toUser, p);
    }

    private static Map<String, Object> pending(StubServer server, String fromUser, int pType) {
        Map<String, Object> from = person(server, fromUser);
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("uuid", UUID.randomUUID().toString());
        p.put("pType", pType);
        p.put("createId", fromUser);
        p.put("createName", from.get("userName"));
        p.put("createPhoto", from.get("userPhoto"));
        p.put("createTime", now());
        p.put("from", from.get("userName"));
        return p;
    }

    private static void add(State state, String user, Map<String, Object> p) {
        List<Map<String, Object>> list = state.pendings.get(user);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            state.pendings.put(user, list);
        }
        list.add(p);
    }

    private static Map<String, Object> find(State state, String user, String uuid) {
        List<Map<String, Object>> list = user == null ? null : state.pendings.get(user);
        if (list != null) {
            for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
                Map<String, Object> p = it.next();
                if (uuid.equals(p.get("uuid"))) {
                    return p;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> group(GroupRecord g, ChatCloud.Group chat, String user) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("uuid", g.uuid);
        m.put("groupNo", g.groupNo);
        m.put("groupName", chat.name);
        m.put("descscription", chat.description);
        m.put("groupPhoto", g.groupPhoto);
        m.put("createId", chat.owner);
        m.put("userCount", chat.members.size());
        m.put("inGroup", user != null && chat.members.contains(user));
        m.put("relationId", g.relationId);
        m.put("relationName", g.relationName);
        m.put("groupType", g.groupType);
        m.put("createTime", g.createTime);
        return m;
    }

    private static Map<String, Object> details(StubServer server, GroupRecord g, ChatCloud.Group chat) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("group", group(g, chat, null));
        answer.put("groupCreate", person(server, chat.owner));
        List<Object> users = new ArrayList<Object>();
        for (String member : chat.members) {
            users.add(person(server, member));
        }
        answer.put("users", users);
        return answer;
    }

    /** A user as the group screens show one (PersonInfo): id, name, photo. */
    static Map<String, Object> person(StubServer server, String uuid) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        p.put("uuid", uuid);
        AccountEndpoints.Account a = AccountEndpoints.byId(server, uuid);
        p.put("userName", a == null ? uuid : a.realname.isEmpty() ? a.phone : a.realname);
        p.put("userPhoto", a == null ? "" : a.photo);
        return p;
    }

    /** The user signed in on the request's session (else the userId it names), or null. */
    static String user(StubServer server, StubServer.Request r) {
        String uid = server.userOf(r);
        if (uid == null || uid.isEmpty()) {
            uid = r.get("userId");
        }
        return uid == null || uid.isEmpty() ? null : uid;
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static State state(StubServer server) {
        return server.state("chat", State.class);
    }
}
