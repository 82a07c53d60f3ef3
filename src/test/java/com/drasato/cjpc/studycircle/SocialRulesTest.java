/*
 * Builds a StudyCircleItem with ten praises and praiseCount 10, then checks the text setLikeUsers
 * writes. With the flag true, the names stop at the eighth and the total follows. With the flag
 * false, every name is listed and the divider is shown.
 */
package com.drasato.cjpc.studycircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the post jobs rest on: how praises are named. */
public class SocialRulesTest extends SocialTestBase {

    @Test
    public void praiseNamesInTheDetailStopAtEightWithTheCount() {
        StudyCircleItem item = new StudyCircleItem();
        for (int i = 0; i < 10; i++) {
            // PraisesInfo is an inner class, so each praise is created through item.
            StudyCircleItem.PraisesInfo praise = item.new PraisesInfo();
            praise.createName = "P" + i;
            praise.createId = "u" + i;
            item.praises.add(praise);
        }
        item.praiseCount = "10";
        TextView names = new TextView(RuntimeEnvironment.getApplication());
        View divider = new View(RuntimeEnvironment.getApplication());
        item.setLikeUsers(RuntimeEnvironment.getApplication(), names, divider, true);
        // P7 is the eighth name (P0 to P7), and "等10人" follows it directly.
        assertTrue(names.getText().toString().endsWith("P6，P7等10人"));
        item.setLikeUsers(RuntimeEnvironment.getApplication(), names, divider, false);
        // All ten names are listed, so the text ends at P9.
        assertTrue(names.getText().toString().endsWith("P8，P9"));
        assertEquals(View.VISIBLE, divider.getVisibility());
    }
}
