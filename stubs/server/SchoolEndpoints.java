// Part of the stand-in server (see StubServer): the endpoints of the school screens. The schools
// are made up and read from data/schools.json; lists, details, school data sections, comparison
// rows and counts are computed from them and from the request. Collects are kept per signed-in user
// (StubServer.userOf) in the shared state "collects" (user uuid -> set of "collectType:collectId"),
// which other areas read through collects().
package server;

import com.google.gson.reflect.TypeToken;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SchoolEndpoints {

    /** The fields of a school's list row (the app's SearchResultItem). */
    private static final String[] LIST_FIELDS = {"uuid", "apCount", "rankNo", "admissionRate", "costLimit",
            "schoolLogo", "schoolName", "schoolTranslation", "stateChn"};
    /** The fields of a comparison row (the app's SchoolInfoItem) that the data holds. */
    private static final String[] CONTRAST_FIELDS = {"uuid", "schoolName", "schoolTranslation", "schoolLogo",
            "admissionRate", "apCount", "applyCost", "boarderCost", "unBoarderCost", "city", "classSize", "exams",
            "isBoarder", "isInterview", "isScholarship", "IsEsl", "IsSsat", "openGrade", "regularDeadLine",
            "satAverage", "schoolAddress", "schoolCreateTime", "schoolEmail", "schoolNature", "schoolPhone",
            "schoolStuCount", "schoolTeaStuScale", "schoolType", "schoolWeb", "state", "toefl", "tuition"};
    private static final int PICTURE_SIZE = 48;
    private static final int BLOGS = 5;

    private static List<Map<String, Object>> schools;

    static synchronized List<Map<String, Object>> schools() {
        if (schools == null) {
            schools = StubServer.data("schools.json", new TypeToken<List<Map<String, Object>>>() {
            }.getType());
        }
        return schools;
    }

    static Map<String, Object> school(String uuid) {
        for (Map<String, Object> s : schools()) {
            if (s.get("uuid").equals(uuid)) {
                return s;
            }
        }
        return null;
    }

    static void register(final StubServer server) {
        // Schools by name, filters and order, a page at a time.
        server.on("school/getSchoolInfoListForAppV1", r -> {
            List<Map<String, Object>> found = filter(r);
            final String key = r.get("orderkey", "");
            final boolean descending = "1".equals(r.get("orderType"));
            final String field = "1".equals(key) ? "rankNo" : "0".equals(key) ? "costLimit" : "3".equals(key) ? "admissionRate" : null;
            if (field != null) {
                Comparator<Map<String, Object>> order = Comparator.comparingDouble(s -> number(s.get(field)));
                Collections.sort(found, descending ? order.reversed() : order);
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("list", rows(page(found, r), LIST_FIELDS));
            return StubServer.ok(answer);
        });
        // How many schools the filters leave.
        server.on("school/selectSchoolCountV1", r -> {
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("schoolCount", String.valueOf(filter(r).size()));
            return StubServer.ok(answer);
        });
        // The detail: list data, whether the user collected the school, moments posted about it.
        server.on("school/getSchoolInfoV1", r -> {
            Map<String, Object> s = school(r.get("schoolId"));
            if (s == null) {
                return StubServer.fail("学校不存在");
            }
            Map<String, Object> answer = row(s, LIST_FIELDS);
            answer.put("schoolMomentType", s.get("schoolMomentType"));
            String user = user(server, r);
            answer.put("isCollect", user != null && collects(server, user).contains("1:" + s.get("uuid")));
            answer.put("blogs", blogs(server, (String) s.get("uuid"), r));
            return StubServer.ok(answer);
        });
        // The school's data sections and introduction (the detail's tabs and the full data page).
        StubServer.Endpoint sections = r -> {
            Map<String, Object> s = school(r.get("schoolId"));
            if (s == null) {
                return StubServer.fail("学校不存在");
            }
            Map<String, Object> answer = row(s, new String[]{"uuid", "schoolName", "schoolTranslation", "schoolLogo"});
            answer.put("SchoolResult", sections(s, r.base));
            answer.put("introChn", s.get("introChn"));
            return StubServer.ok(answer);
        };
        server.on("school/getSchoolInfoAll", sections);
        server.on("school/getSchoolInfo", sections);
        // Comparison rows of the chosen schools, in the order asked.
        server.on("school/getSchoolInfoContrastForAppV1", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (String uuid : r.get("uuids", "").split(",")) {
                Map<String, Object> s = school(uuid.trim());
                if (s != null) {
                    Map<String, Object> row = row(s, CONTRAST_FIELDS);
                    row.put("subjectList", String.join("、", strings(s.get("subjectList"))));
                    rows.add(row);
                }
            }
            if (rows.isEmpty()) {
                return StubServer.fail("没有可对比的学校");
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("schoolInfos", rows);
            return StubServer.ok(answer);
        });
        // Collecting a school (type 1) or anything else (e.g. a topic, type 4), per user.
        server.on("collect", r -> {
            String user = user(server, r);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (r.get("collectId", "").isEmpty()) {
                return StubServer.fail("缺少收藏对象");
            }
            collects(server, user).add(r.get("collectType", "1") + ":" + r.get("collectId"));
            return StubServer.ok(null);
        });
        server.on("delCollect", r -> {
            String user = user(server, r);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            if (!collects(server, user).remove(r.get("collectType", "1") + ":" + r.get("collectId"))) {
                return StubServer.fail("未收藏");
            }
            return StubServer.ok(null);
        });
        // The user's collected schools, newest first, a page at a time.
        server.on("getSchoolListByUser", r -> {
            String user = user(server, r);
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (String c : collects(server, user)) {
                if (c.startsWith("1:") && school(c.substring(2)) != null) {
                    found.add(0, school(c.substring(2)));
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("schoolList", rows(page(found, r), LIST_FIELDS));
            return StubServer.ok(answer);
        });
        // Campus pictures: a small bitmap per school and number, coloured from both.
        for (Map<String, Object> s : schools()) {
            for (int n = 1; n <= number(s.get("pictures")); n++) {
                final String name = s.get("uuid") + "-" + n;
                server.on("school/picture/" + name + ".bmp", r -> picture(name));
            }
        }
    }

    /** The user signed in on the request's session, or null. */
    static String user(StubServer server, StubServer.Request r) {
        return server.userOf(r);
    }

    @SuppressWarnings("unchecked")
    static Set<String> collects(StubServer server, String user) {
        Map<String, Set<String>> all = server.state("collects", HashMap.class);
        Set<String> mine = all.get(user);
        if (mine == null) {
            mine = new LinkedHashSet<String>();
            all.put(user, mine);
        }
        return mine;
    }

    /** The latest moments about the school (at most BLOGS), newest first, as the social area keeps them. */
    static List<Object> blogs(StubServer server, String schoolId, StubServer.Request r) {
        List<Object> found = new ArrayList<Object>();
        for (SocialEndpoints.Post p : SocialEndpoints.state(server).posts.values()) {
            for (Map<String, Object> school : p.schools) {
                if (schoolId.equals(school.get("id"))) {
                    found.add(0, SocialEndpoints.view(server, p, user(server, r), r.base));
                    break;
                }
            }
        }
        return found.size() > BLOGS ? new ArrayList<Object>(found.subList(0, BLOGS)) : found;
    }

    /** Schools matching the name and the filters of the request. */
    private static List<Map<String, Object>> filter(StubServer.Request r) {
        String name = r.get("schoolName", "").trim().toLowerCase();
        String country = r.get("schoolCountry", "");
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : schools()) {
            if (!name.isEmpty() && !((String) s.get("schoolName")).toLowerCase().contains(name)
                    && !((String) s.get("schoolTranslation")).toLowerCase().contains(name)) {
                continue;
            }
            if (!country.isEmpty() && !country.equals(s.get("schoolCountry"))) {
                continue;
            }
            if (!anyOf(r.get("state", ""), Collections.singletonList((String) s.get("state")))
                    || !anyOf(r.get("exams", ""), Arrays.asList(((String) s.get("exams")).split(",")))
                    || !anyOf(r.get("openGrade", ""), Arrays.asList(((String) s.get("openGrade")).split(",")))
                    || !anyOf(r.get("subjectList", ""), strings(s.get("subjectList")))) {
                continue;
            }
            found.add(s);
        }
        return found;
    }

    /**
     * Whether a school value is among the comma-joined chosen values ("" or 不限: no filter). Values
     * may hold commas themselves, so each of the school's values is looked for in the whole text.
     */
    private static boolean anyOf(String chosen, List<String> values) {
        if (chosen.isEmpty() || "不限".equals(chosen)) {
            return true;
        }
        String text = "," + chosen.toLowerCase() + ",";
        for (String v : values) {
            if (text.contains("," + v.trim().toLowerCase() + ",")) {
                return true;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> found, StubServer.Request r) {
        int size = Math.max(1, r.getInt("pageSize", Integer.MAX_VALUE));
        int pageNo = Math.max(1, r.getInt("pageNo", 1));
        long from = (long) (pageNo - 1) * size;
        if (from >= found.size()) {
            return new ArrayList<Map<String, Object>>();
        }
        return found.subList((int) from, (int) Math.min(found.size(), from + size));
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> found, String[] fields) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : found) {
            rows.add(row(s, fields));
        }
        return rows;
    }

    private static Map<String, Object> row(Map<String, Object> s, String[] fields) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (String f : fields) {
            row.put(f, s.get(f));
        }
        return row;
    }

    /** The data sections of a school (the app's SchoolAchievement list), built from its record. */
    private static List<Map<String, Object>> sections(Map<String, Object> s, String base) {
        List<Map<String, Object>> sections = new ArrayList<Map<String, Object>>();
        List<Object> pictures = new ArrayList<Object>();
        for (int n = 1; n <= number(s.get("pictures")); n++) {
            pictures.add(entry("图片" + n, base + "school/picture/" + s.get("uuid") + "-" + n + ".bmp"));
        }
        sections.add(section("校园印象", pictures));
        sections.add(section("学校概况", entries(s, "建校时间", "schoolCreateTime", "学校性质", "schoolNature",
                "学校类型", "schoolType", "所在地区", "stateChn", "学生人数", "schoolStuCount")));
        sections.add(section("教育质量", entries(s, "排名", "rankNo", "师生比", "schoolTeaStuScale",
                "平均班级人数", "classSize", "AP课程数", "apCount")));
        sections.add(section("申请信息", entries(s, "语言考试", "exams", "招收年级", "openGrade",
                "申请费（美元）", "applyCost", "截止日期", "regularDeadLine", "是否面试", "isInterview")));
        sections.add(section("联系方式", entries(s, "电话", "schoolPhone", "邮箱", "schoolEmail",
                "网址", "schoolWeb", "地址", "schoolAddress")));
        sections.add(section("留学费用", entries(s, "学费（美元/年）", "tuition", "寄宿费用（美元/年）", "boarderCost")));
        List<Object> courses = new ArrayList<Object>();
        for (String c : strings(s.get("apCourses"))) {
            courses.add(entry(c, ""));
        }
        sections.add(section("AP课程", courses));
        sections.add(section("大学录取统计", new ArrayList<Object>((List<?>) s.get("admissions"))));
        sections.add(section("校园生活", new ArrayList<Object>((List<?>) s.get("campusLife"))));
        return sections;
    }

    private static Map<String, Object> section(String key, List<Object> value) {
        Map<String, Object> section = new LinkedHashMap<String, Object>();
        section.put("key", key);
        section.put("value", value);
        return section;
    }

    private static List<Object> entries(Map<String, Object> s, String... labelsAndFields) {
        List<Object> entries = new ArrayList<Object>();
        for (int i = 0; i < labelsAndFields.length; i += 2) {
            Object v = s.get(labelsAndFields[i + 1]);
            entries.add(entry(labelsAndFields[i], v == null ? "--" : String.valueOf(v)));
        }
        return entries;
    }

    private static Map<String, Object> entry(String name, String value) {
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("name", name);
        entry.put("value", value);
        return entry;
    }

    @SuppressWarnings("unchecked")
    private static List<String> strings(Object list) {
        return list == null ? new ArrayList<String>() : (List<String>) list;
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value).replace("%", ""));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /** A 24-bit BMP of one colour made from the name. */
    static byte[] picture(String name) {
        int row = PICTURE_SIZE * 3;
        ByteBuffer b = ByteBuffer.allocate(54 + row * PICTURE_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(54);
        b.putInt(40).putInt(PICTURE_SIZE).putInt(PICTURE_SIZE).putShort((short) 1).putShort((short) 24);
        b.putInt(0).putInt(row * PICTURE_SIZE).putInt(2835).putInt(2835).putInt(0).putInt(0);
        int h = name.hashCode();
        for (int i = 0; i < PICTURE_SIZE * PICTURE_SIZE; i++) {
            b.put((byte) (0x40 + (h & 0x7f))).put((byte) (0x40 + ((h >> 7) & 0x7f))).put((byte) (0x40 + ((h >> 14) & 0x7f)));
        }
        return b.array();
    }
}
