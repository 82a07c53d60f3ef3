/*
 * Inflates car_home_entries into a horizontal strip with no scroll bar, registers itself as the
 * click listener of every id in ENTRIES, and starts one activity per entry in onClick. The
 * driver-only entries (passengers and departure address) are shown or hidden from
 * LLXApplication.userBean. That check runs in the constructor and again each time the window
 * becomes visible, so a sign-in or sign-out made while the bar was off screen is picked up on
 * return.
 */
package com.drasato.cjpc.app.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.app.activity.CommentListActivity;
import com.drasato.cjpc.app.activity.IntegrationActivity;
import com.drasato.cjpc.app.activity.MessageListActivity;
import com.drasato.cjpc.app.activity.OrderListActivity;
import com.drasato.cjpc.app.activity.PassengersActivity;
import com.drasato.cjpc.app.activity.PreOrderActivity;
import com.drasato.cjpc.app.activity.UpdateAddressActivity;
import com.drasato.cjpc.app.activity.UserGuidActivity;

/**
 * 首页的城际拼车入口：马上出发、提前预约、我的订单、系统消息、我的评价、我的积分、拼车指南；
 * 司机另有我的乘客和出发地址。每次显示时按登录用户是否司机显示司机的入口。
 */
public class CarPoolEntryBar extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Every id here must exist in car_home_entries, because the constructor calls
     * setOnClickListener on findViewById's result with no null check and would throw otherwise.
     */
    private static final int[] ENTRIES = {R.id.car_entry_now, R.id.car_entry_book, R.id.car_entry_orders,
            R.id.car_entry_passengers, R.id.car_entry_address, R.id.car_entry_messages, R.id.car_entry_comments,
            R.id.car_entry_points, R.id.car_entry_guide};

    public CarPoolEntryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.car_home_entries, this);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
        showDriverEntries();
    }

    /** 司机的入口只给 UserBean.isDriver() 为真的用户 */
    private void showDriverEntries() {
        // A missing user or a missing respObject counts as not a driver, so both driver entries
        // are GONE when nobody is signed in.
        boolean driver = LLXApplication.userBean != null && LLXApplication.userBean.respObject != null
                && LLXApplication.userBean.respObject.isDriver();
        findViewById(R.id.car_entry_passengers).setVisibility(driver ? VISIBLE : GONE);
        findViewById(R.id.car_entry_address).setVisibility(driver ? VISIBLE : GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only the change to VISIBLE re-checks the user; hiding the window leaves the entries as
        // they are.
        if (visibility == VISIBLE) {
            showDriverEntries();
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        Intent intent;
        // The "now" and "book" entries open the same PreOrderActivity, and the isNow extra is true
        // only for the "now" entry.
        if (id == R.id.car_entry_now || id == R.id.car_entry_book) {
            intent = new Intent(context, PreOrderActivity.class).putExtra("isNow", id == R.id.car_entry_now);
        } else if (id == R.id.car_entry_orders) {
            intent = new Intent(context, OrderListActivity.class);
        } else if (id == R.id.car_entry_passengers) {
            intent = new Intent(context, PassengersActivity.class);
        } else if (id == R.id.car_entry_address) {
            intent = new Intent(context, UpdateAddressActivity.class);
        } else if (id == R.id.car_entry_messages) {
            intent = new Intent(context, MessageListActivity.class);
        } else if (id == R.id.car_entry_comments) {
            intent = new Intent(context, CommentListActivity.class);
        } else if (id == R.id.car_entry_points) {
            intent = new Intent(context, IntegrationActivity.class);
        } else {
            intent = new Intent(context, UserGuidActivity.class);
        }
        context.startActivity(intent);
    }
}
