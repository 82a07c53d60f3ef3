/*
 * Tests the friends list reached from the 我的 tab, a friend's person page, sharing that person's
 * card, and deleting friends by long press. Users and posts are set up on the test server with the
 * SocialTestBase helpers. Results are checked both on screen and by calling the server directly,
 * so a passing test shows the change was stored, not only drawn.
 */
package com.drasato.cjpc.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.activity.MainActivity2;
import com.drasato.cjpc.my.activity.MyFriendsActivity;
import com.drasato.cjpc.my.activity.PersonInfoActivity;
import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.studycircle.SocialTestBase;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.drasato.cjpc.studycircle.activity.StudyCircle4PersonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My friends, deleting one, a person's page and sharing their card. */
public class FriendsTest extends SocialTestBase {

    private static ListView friends(MainActivity2 home, int rows) {
        // Opens the friends page from the home's row, then waits through waitRows for the expected
        // number of rows.
        MyFriendsActivity page = follow(home, home.findViewById(R.id.myfriends), MyFriendsActivity.class);
        ListView list = list(page);
        waitRows(list, rows);
        return list;
    }

    private static int position(ListView list, String userId) {
        // Only positions 1 to count-2 are searched and cast to MyFriendInfo; the adapter's first
        // and last items are left out.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (userId.equals(((MyFriendInfo) list.getAdapter().getItem(i)).userId)) {
                return i;
            }
        }
        throw new AssertionError(userId + " is not listed");
    }

    @Test
    public void myFriendsOpenTheirPageTheirPostsAndCard() {
        user(DAN);
        user(CAT);
        String ben = user(BEN);
        blog(ben, "BEN的动态");
        user(ANN);
        ListView list = friends(meTab(), 3);
        list.performItemClick(null, position(list, ben), 0);
        // The list's context is the friends activity, which is what started the person page.
        PersonInfoActivity person = open((android.app.Activity) list.getContext(), PersonInfoActivity.class);
        settle();
        assertEquals(name(ben), text(person.findViewById(android.R.id.content), R.id.tv_name));
        StudyCircle4PersonActivity posts = follow(person, person.findViewById(R.id.tv_person_blogs), StudyCircle4PersonActivity.class);
        waitRows(list(posts), 1);
        PublishedActivity card = follow(person, person.findViewById(R.id.tv_person_share), PublishedActivity.class);
        assertEquals(name(ben), text(card.findViewById(R.id.include_share), R.id.shareview_content));
        ((android.widget.EditText) card.findViewById(R.id.et_content)).setText("推荐一位同学");
        card.findViewById(R.id.tv_right).performClick();
        waitUntil(card::isFinishing);
        String ann = user(ANN);
        // The card must be the first userCard on ANN's newest blog, index 0, and must carry BEN's
        // id.
        assertEquals(ben, call("getBlogByUser", "userId", ann).getAsJsonObject("respObject").getAsJsonArray("userBlogs")
                .get(0).getAsJsonObject().getAsJsonArray("userCards").get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void deleteAFriendByLongPressButNotAFixedOne() {
        String ben = user(BEN);
        String cat = user(CAT);
        ListView list = friends(meTab(), 2);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, ben), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog button with id copy is the one expected to delete; afterwards the list must
        // drop to one row.
        dialog.findViewById(R.id.copy).performClick();
        waitRows(list, 1);
        // Quoting the id keeps a longer id that merely contains BEN's from matching.
        assertFalse(call("getFriends", "userId", cat).toString().contains("\"" + ben + "\""));

        String dan = user(DAN);
        String ann = user(ANN);
        ListView annFriends = friends(meTab(), 3);
        Dialog before = ShadowDialog.getLatestDialog();
        annFriends.getOnItemLongClickListener().onItemLongClick(annFriends, null, position(annFriends, dan), 0);
        // The same dialog object as before means the long press on DAN opened no dialog.
        assertTrue(ShadowDialog.getLatestDialog() == before);
        // The server itself also refuses, with its own message, when asked directly to delete DAN.
        assertTrue(post("delRelation", "userId", ann, "relationId", dan).contains("该好友不能删除"));
    }
}
