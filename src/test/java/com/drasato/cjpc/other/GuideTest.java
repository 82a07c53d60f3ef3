/*
 * Tests the two guide screens a new account passes through. Each test logs in a fresh account,
 * makes a choice, presses the head-bar button and checks that the screen finished and started
 * another. It also checks that the new step reached both the server record and the stored login.
 */
package com.drasato.cjpc.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.other.activity.GuideUserChooseActivity;
import com.drasato.cjpc.other.activity.GuideUserChooseTopicActivity;
import com.drasato.cjpc.other.session.LoginSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.AccountEndpoints;

public class GuideTest extends AccountTestBase {

    /** A stage must be chosen; the server records it with step 1, the login too, then home. */
    @Test
    public void chooseSchoolMoment() {
        String id = loginAs(newPhone(), "secret1");
        GuideUserChooseActivity guide = Robolectric.setupActivity(GuideUserChooseActivity.class);
        assertFalse(guide.findViewById(R.id.headbar_right_btn).isEnabled());
        GridView grid = guide.findViewById(R.id.gv_schoolmoment);
        // Clicks the grid item at position 1 using the adapter's own view for it; that choice must
        // come back as schoolMomentType "1".
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertTrue(guide.findViewById(R.id.headbar_right_btn).isEnabled());
        click(guide, R.id.headbar_right_btn);
        waitUntil(guide::isFinishing);
        // Some screen must have been started; its class is not checked here.
        assertNotNull(next());
        assertEquals("1", AccountEndpoints.byId(server, id).step);
        assertEquals("1", AccountEndpoints.byId(server, id).schoolMomentType);
        assertEquals("1", LoginSession.loadLoginUser(guide).respObject.user.step);
        assertEquals("1", LoginSession.loadLoginUser(guide).respObject.user.schoolMomentType);
    }

    /** The topics chosen are collected for the user, the server records step 2, then home. */
    @Test
    public void chooseTopics() {
        String id = loginAs(newPhone(), "secret1");
        GuideUserChooseTopicActivity guide = Robolectric.setupActivity(GuideUserChooseTopicActivity.class);
        ListView list = guide.findViewById(R.id.lv_content);
        // The topics come from the server, so the test waits until the adapter exists and has more
        // than two items before clicking position 1.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 1);
        assertTrue(guide.findViewById(R.id.headbar_right_btn).isEnabled());
        click(guide, R.id.headbar_right_btn);
        waitUntil(guide::isFinishing);
        assertNotNull(next());
        assertEquals("2", AccountEndpoints.byId(server, id).step);
        assertEquals("2", LoginSession.loadLoginUser(guide).respObject.user.step);
    }
}
