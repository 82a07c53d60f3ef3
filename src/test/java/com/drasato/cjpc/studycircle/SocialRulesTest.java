package com.drasato.cjpc.studycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the post jobs rest on: who may do what on the server, and how praises are named. */
public class SocialRulesTest extends SocialTestBase {

    private static String fails(String path, String... form) {
        String answer = post(path, form);
        assertTrue(answer, answer.contains("\"result\":false"));
        return answer;
    }

    @Test
    public void serverRefusesWhatTheUserMayNotDo() {
        String author = newUser();
        String other = newUser();
        String blogId = blog(author, "规则");
        fails("blog/create", "userId", other, "content", "  ");
        assertTrue(fails("blog/del", "blogId", blogId, "userId", other).contains("只能删除自己的动态"));
        assertTrue(fails("comment/create", "masterId", blogId, "userId", other, "content", "回复",
                "type", "0", "parentId", "no-such-comment").contains("回复的评论不存在"));
        call("comment/create", "masterId", blogId, "userId", other, "content", "", "type", "1");
        assertTrue(fails("comment/create", "masterId", blogId, "userId", other, "content", "", "type", "1").contains("已经赞过了"));
        String comment = call("comment/create", "masterId", blogId, "userId", other, "content", "评论", "type", "0")
                .getAsJsonObject("respObject").getAsJsonObject("comment").get("uuid").getAsString();
        assertTrue(fails("comment/del", "masterId", blogId, "userId", author, "uuid", comment, "type", "0").contains("只能删除自己的评论"));
        assertEquals("1", detail(blogId).get("praiseCount").getAsString());
    }

    @Test
    public void praiseNamesInTheDetailStopAtEightWithTheCount() {
        StudyCircleItem item = new StudyCircleItem();
        for (int i = 0; i < 10; i++) {
            StudyCircleItem.PraisesInfo praise = item.new PraisesInfo();
            praise.createName = "P" + i;
            praise.createId = "u" + i;
            item.praises.add(praise);
        }
        item.praiseCount = "10";
        TextView names = new TextView(RuntimeEnvironment.getApplication());
        View divider = new View(RuntimeEnvironment.getApplication());
        item.setLikeUsers(RuntimeEnvironment.getApplication(), names, divider, true);
        assertTrue(names.getText().toString().endsWith("P6，P7等10人"));
        item.setLikeUsers(RuntimeEnvironment.getApplication(), names, divider, false);
        assertTrue(names.getText().toString().endsWith("P8，P9"));
        assertEquals(View.VISIBLE, divider.getVisibility());
    }
}
