// Part of the stand-in server (see StubServer): the endpoints of the home screens: the app version
// (ApiUrls.APP_VERSION_URL), the 专栏/活动 categories and their contents (data/home.json), and the
// user's new-item counts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class HomeEndpoints {

    /** Per user id: per category uuid, when the user last fetched its contents. */
    static class Seen extends HashMap<String, Map<String, Long>> {
    }

    static void register(final StubServer server) {
        final JsonObject home = StubServer.data("home.json", JsonObject.class);

        // The newest published build, in the version service's shape.
        server.on("appVersion", request -> home.getAsJsonObject("appVersion"));

        // The two category lists: zl (专栏) and hd (活动).
        server.on("initChannel", request -> {
            Map<String, Object> lists = new LinkedHashMap<String, Object>();
            lists.put("hd", categories(home.getAsJsonArray("hd")));
            lists.put("zl", categories(home.getAsJsonArray("zl")));
            return StubServer.ok(lists);
        });

        // One page of a category's contents; the contents count as seen by the user who asks.
        server.on("getChannelList", request -> {
            String channelId = request.get("channelId");
            JsonObject channel = findChannel(home, channelId);
            if (channel == null) {
                return StubServer.fail("栏目不存在");
            }
            int pageNo = Math.max(1, request.getInt("pageNo", 1));
            int pageSize = Math.max(1, request.getInt("pageSize", 20));
            JsonArray contents = channel.getAsJsonArray("contents");
            List<JsonObject> page = new ArrayList<JsonObject>();
            for (int i = (pageNo - 1) * pageSize; i < contents.size() && i < pageNo * pageSize; i++) {
                JsonObject item = contents.get(i).getAsJsonObject().deepCopy();
                item.addProperty("channelName", channel.get("channelName").getAsString());
                page.add(item);
            }
            String userId = request.get("userId");
            if (userId != null && userId.length() > 0) {
                Seen seen = server.state("home.seen", Seen.class);
                Map<String, Long> byChannel = seen.get(userId);
                if (byChannel == null) {
                    byChannel = new HashMap<String, Long>();
                    seen.put(userId, byChannel);
                }
                byChannel.put(channelId, System.currentTimeMillis());
            }
            Map<String, Object> channelDto = new LinkedHashMap<String, Object>();
            channelDto.put("channelName", channel.get("channelName").getAsString());
            channelDto.put("uuid", channelId);
            channelDto.put("contents", page);
            List<Object> channelList = new ArrayList<Object>();
            channelList.add(channelDto);
            Map<String, Object> respObject = new LinkedHashMap<String, Object>();
            respObject.put("channelList", channelList);
            return StubServer.ok(respObject);
        });

        // The user's counts of contents not fetched since they were published.
        server.on("orderInterfaceAction!getCount.do", request -> {
            String userId = request.get("userId");
            if (userId == null || userId.length() == 0) {
                return StubServer.fail("用户未登录");
            }
            Map<String, Long> seen = server.state("home.seen", Seen.class).get(userId);
            Map<String, Object> counts = new LinkedHashMap<String, Object>();
            counts.put("newSCContent", unseen(home.getAsJsonArray("zl"), seen));
            counts.put("newActivityCount", unseen(home.getAsJsonArray("hd"), seen));
            counts.put("newBlogCount", newPosts(server, userId, false));
            counts.put("newFriendBlogCount", newPosts(server, userId, true));
            return StubServer.ok(counts);
        });
    }

    /** Others' posts (or the friends' posts). */
    private static int newPosts(StubServer server, String userId, boolean friends) {
        Set<String> friendIds = friends ? SocialEndpoints.friendsOf(server, userId) : null;
        int count = 0;
        for (SocialEndpoints.Post p : SocialEndpoints.state(server).posts.values()) {
            boolean counted = friends ? friendIds.contains(p.createId) : !userId.equals(p.createId);
            if (counted) {
                count++;
            }
        }
        return count;
    }

    private static List<Map<String, String>> categories(JsonArray channels) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject();
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("uuid", channel.get("uuid").getAsString());
            item.put("channelName", channel.get("channelName").getAsString());
            list.add(item);
        }
        return list;
    }

    private static JsonObject findChannel(JsonObject home, String uuid) {
        for (String kind : new String[]{"zl", "hd"}) {
            for (JsonElement element : home.getAsJsonArray(kind)) {
                if (element.getAsJsonObject().get("uuid").getAsString().equals(uuid)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int unseen(JsonArray channels, Map<String, Long> seen) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        int count = 0;
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject();
            Long seenAt = seen == null ? null : seen.get(channel.get("uuid").getAsString());
            for (JsonElement content : channel.getAsJsonArray("contents")) {
                long created = format.parse(content.getAsJsonObject().get("createTime").getAsString()).getTime();
                if (seenAt == null || created > seenAt) {
                    count++;
                }
            }
        }
        return count;
    }
}
