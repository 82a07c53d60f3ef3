/*
 * Drives the booking form PreOrderActivity with Robolectric against the server's line, address and
 * fare data, checking the texts the form shows and the toasts it raises. Helpers open each child
 * screen from the form, tap a row, and hand the result back, in that order, because follow only
 * peeks at the started intent and back consumes it. Prices are checked against a fare of 35 yuan a
 * person and 120 yuan a charter on the picked line. The expected amounts are therefore multiples
 * of 35 or the flat 120.
 */
package com.drasato.cjpc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.CarLineActivity;
import com.drasato.cjpc.app.activity.PaymentRuleActivity;
import com.drasato.cjpc.app.activity.PreOrderActivity;
import com.drasato.cjpc.app.activity.SearchAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** The booking form, its line and address pickers, the fare rules; price and time rules. */
public class BookingTest extends CarTestBase {

    /**
     * Fourth comma-separated field of the default location, which the form shows as its start
     * address before any location update.
     */
    private static final String HERE = LocationManagerProxy.DEFAULT_LOCATION.split(",")[3];

    /** Picks the start line 合肥 and the end line 六安 through the line screens. */
    private static void pickLines(PreOrderActivity form) {
        form.findViewById(R.id.start_text).performClick();
        CarLineActivity starts = follow(form, CarLineActivity.class);
        ListView list = starts.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() == 4);
        tapRow(list, 0);
        back(form, starts);
        form.findViewById(R.id.end_text).performClick();
        CarLineActivity ends = follow(form, CarLineActivity.class);
        ListView endList = ends.findViewById(R.id.listView);
        waitUntil(() -> endList.getCount() == 3);
        tapRow(endList, 0);
        back(form, ends);
    }

    /** Chooses a day and a time in the date, then the time picker. */
    private static void pickTime(PreOrderActivity form, Calendar when) {
        form.findViewById(R.id.time_content).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pumps the looper once so the form handles the chosen time before callers read it.
        waitUntil(() -> true);
    }

    /**
     * Sets the seat count and a contact phone, then taps the shared-ride or the charter radio
     * button; the shown price is recomputed from these.
     */
    private static void fill(PreOrderActivity form, String count, boolean charter) {
        ((EditText) form.findViewById(R.id.count_content_text)).setText(count);
        ((EditText) form.findViewById(R.id.contact_phone_text)).setText("13800001111");
        form.findViewById(charter ? R.id.radioButton2 : R.id.radioButton1).performClick();
    }

    @Test
    public void bookInAdvance() {
        passenger();
        PreOrderActivity form = fromHome(R.id.car_entry_book, PreOrderActivity.class);
        assertEquals(HERE, text(form, R.id.start_content_text));
        pickLines(form);
        assertEquals("合肥>>", text(form, R.id.start_text));
        assertEquals("六安>>", text(form, R.id.end_text));

        form.findViewById(R.id.end_content_text).performClick();
        SearchAddressActivity search = follow(form, SearchAddressActivity.class);
        ListView places = search.findViewById(R.id.listview);
        waitUntil(() -> places.getCount() == 3);
        tapRow(places, 0);
        back(form, search);
        assertEquals("六安火车站", text(form, R.id.end_content_text));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        pickTime(form, tomorrow);
        // Only the time part is compared, since the date text depends on the current day.
        assertTrue(text(form, R.id.time_content), text(form, R.id.time_content).endsWith(" 09:30"));

        fill(form, "2", false);
        // Two seats at 35 yuan a person give 70.0.
        assertEquals("70.0元", text(form, R.id.cost_content_text));
        form.findViewById(R.id.commit_btn).performClick();
        // the phone pattern of ValidationUtils is blanked, so no number passes the format check
        assertEquals("您的备用电话格式不正确", toast());
    }

    @Test
    public void pickLineAndReload() {
        passenger();
        PreOrderActivity form = fromHome(R.id.car_entry_now, PreOrderActivity.class);
        pickLines(form);
        // The end icon opens the same line screen as the end text, titled for the destination.
        form.findViewById(R.id.end_icon).performClick();
        CarLineActivity ends = follow(form, CarLineActivity.class);
        ListView list = ends.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() == 3);
        assertEquals("目的位置", text(ends, R.id.headbar_title));
        assertEquals("淮南", ((TextView) row(list, 2)).getText().toString());
        // The right header button reloads the list; the same three rows must come back.
        ends.findViewById(R.id.headbar_right_btn).performClick();
        waitUntil(() -> list.getCount() == 3);
        ends.findViewById(R.id.headbar_left_btn).performClick();
        assertTrue(ends.isFinishing());
    }

    @Test
    public void searchAddress() {
        passenger();
        PreOrderActivity form = fromHome(R.id.car_entry_now, PreOrderActivity.class);
        pickLines(form);
        form.findViewById(R.id.start_content_text).performClick();
        SearchAddressActivity search = follow(form, SearchAddressActivity.class);
        ListView places = search.findViewById(R.id.listview);
        // Five suggestions are listed before any query is typed.
        waitUntil(() -> places.getCount() == 5);
        ((EditText) search.findViewById(R.id.query)).setText("汽车站?");
        // A query containing the question mark is refused with a toast.
        search.findViewById(R.id.searchinput_search_button).performClick();
        assertEquals(search.getString(R.string.search_validWord_error), toast());
        ((EditText) search.findViewById(R.id.query)).setText("汽车");
        search.findViewById(R.id.searchinput_search_button).performClick();
        // Searching for 汽车 narrows the list to four places.
        waitUntil(() -> places.getCount() == 4);
        tapRow(places, 0);
        back(form, search);
        assertEquals("合肥汽车客运总站", text(form, R.id.start_content_text));
    }

    @Test
    public void searchAddressWithoutPreviousAddress() {
        // Opened directly with only a line type and a city code, so the screen must list places
        // with no address handed over from the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("lineType", 1).putExtra("cityCode", "0564");
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
        ListView places = search.findViewById(R.id.listview);
        waitUntil(() -> places.getCount() == 3);
    }

    @Test
    public void closedFormTakesNoMoreFixes() {
        passenger();
        ActivityController<PreOrderActivity> controller = Robolectric.buildActivity(PreOrderActivity.class).setup();
        // Waits until the form has shown its first location before closing it.
        waitUntil(() -> HERE.equals(text(controller.get(), R.id.start_content_text)));
        controller.pause().stop().destroy();
        // The new location is set only after the form is destroyed; idling 20 seconds lets any
        // pending location callbacks run against the dead screen.
        System.setProperty("cjpc.location", "31.7,117.3,合肥市,合肥市包河区");
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        } finally {
            // Cleared in finally so later tests see the default location again.
            System.clearProperty("cjpc.location");
        }
        // The destroyed form must still show the start address it had.
        assertEquals(HERE, text(controller.get(), R.id.start_content_text));
    }

    @Test
    public void fareRules() {
        passenger();
        PreOrderActivity form = fromHome(R.id.car_entry_now, PreOrderActivity.class);
        pickLines(form);
        form.findViewById(R.id.headbar_right_btn).performClick();
        PaymentRuleActivity rules = follow(form, PaymentRuleActivity.class);
        // The rules page opened from the form starts with the fare of the picked line.
        assertTrue(text(rules, R.id.content).startsWith("合肥—六安：拼车每人35元，包车每车120元"));
    }

    @Test
    public void priceFollowsCountAndCharter() {
        passenger();
        PreOrderActivity form = fromHome(R.id.car_entry_now, PreOrderActivity.class);
        fill(form, "3", false);
        // No line is picked yet, so the price is zero whatever the count.
        assertEquals("0.0元", text(form, R.id.cost_content_text));
        pickLines(form);
        // Three seats at 35 yuan each give 105.0.
        assertEquals("105.0元", text(form, R.id.cost_content_text));
        fill(form, "5", false);
        // More than four seats raises a warning toast, yet the shared price still follows the
        // count: 5 x 35 = 175.
        assertEquals("超出4人，建议选择包车出行！", toast());
        assertEquals("175.0元", text(form, R.id.cost_content_text));
        fill(form, "5", true);
        // A charter costs a flat 120 whatever the seat count.
        assertEquals("120.0元", text(form, R.id.cost_content_text));
    }

    @Test
    public void timeChecks() {
        passenger();
        PreOrderActivity now = fromHome(R.id.car_entry_now, PreOrderActivity.class);
        pickLines(now);
        fill(now, "1", false);
        now.findViewById(R.id.commit_btn).performClick();
        // an immediate order passes the time check though its shown time has passed
        assertEquals("您还未填写详细的目的地址", toast());

        PreOrderActivity later = fromHome(R.id.car_entry_book, PreOrderActivity.class);
        pickLines(later);
        fill(later, "1", false);
        // No time has been picked on the advance form, so the time check is what fails.
        later.findViewById(R.id.commit_btn).performClick();
        assertEquals("预约时间要晚于当前时间1小时", toast());
        // a time picked less than an hour ahead is refused and not kept
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        pickTime(later, soon);
        assertEquals("预约时间要晚于当前时间1小时", toast());
        // The refused time is not written into the field, which stays empty.
        assertEquals("", text(later, R.id.time_content));
    }
}
