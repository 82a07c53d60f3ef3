package com.drasato.cjpc.common.utils;

import static org.junit.Assert.assertEquals;

import com.drasato.cjpc.AppTestBase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The relative time shown under comments, from the server's "yyyy-MM-dd HH:mm:ss". */
public class DateUtilsTest extends AppTestBase {

    @Test
    public void relativeTimeFollowsTheAgeOfTheComment() throws Exception {
        Date now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse("2024-03-10 12:00:00");

        assertEquals("刚刚", DateUtils.formatRelativeTime("2024-03-10 11:59:30", now));
        assertEquals("5分钟前", DateUtils.formatRelativeTime("2024-03-10 11:55:00", now));
        assertEquals("3小时前", DateUtils.formatRelativeTime("2024-03-10 09:00:00", now));
        assertEquals("昨天 23:30", DateUtils.formatRelativeTime("2024-03-09 23:30:00", now));
        assertEquals("01-05 08:00", DateUtils.formatRelativeTime("2024-01-05 08:00:00", now));
        assertEquals("2023-12-31", DateUtils.formatRelativeTime("2023-12-31 22:00:00", now));
        assertEquals("不是时间", DateUtils.formatRelativeTime("不是时间", now));
    }
}
