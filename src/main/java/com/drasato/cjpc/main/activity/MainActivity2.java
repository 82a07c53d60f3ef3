/*
 * The home screen keeps one fragment per tab, tagged "main_tab_" plus the index; a tab's fragment
 * is added the first time it is shown and only shown or hidden after that. The tab to show comes
 * from the Intent extra, else the saved state, else Discover. TabBarBinder binds the TabBar inside
 * each fragment's view as that view is created, and countReceiver stores LLXueService's counts and
 * rebinds every tab bar that already exists, so tabs created early or late end up showing the same
 * dots and badge. The service is started in onCreate and onNewIntent and stopped in onDestroy.
 */
package com.drasato.cjpc.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.fragment.MessageTabFragment;
import com.drasato.cjpc.discover.fragment.DiscoverFragment;
import com.drasato.cjpc.main.model.MessageCountDto;
import com.drasato.cjpc.main.service.LLXueService;
import com.drasato.cjpc.main.view.TabBar;
import com.drasato.cjpc.my.fragment.MyFragment;
import com.drasato.cjpc.studycircle.fragment.StudyCircleFragment;
import com.easemob.chat.EMChatManager;

/**
 * The home screen. It shows one tab fragment at a time; each tab's layout carries its own TabBar,
 * whose clicks come here to switch tabs. LLXueService's counts light the notice dots of every tab
 * bar (tab 0 专栏/活动, tab 1 学习圈) and the chat badge.
 */
public class MainActivity2 extends BaseActivity implements TabBar.OnTabClickListener {

    private static final String TAG = MainActivity2.class.getSimpleName();

    /** Tab indexes, in the order of the TabBar's labels (R.array.main_tab_labels). */
    public static final int TAB_DISCOVER = 0;
    public static final int TAB_STUDYCIRCLE = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_ME = 3;

    /** Extra of the Intent that opens the home: the tab to show (default: the current one, else Discover). */
    public static final String EXTRA_TAB = "tab";

    private static final String STATE_TAB = "currentTab";

    private static final String FRAGMENT_TAG = "main_tab_";

    /**
     * Starts at -1 so the first showTab never matches it and returns early.
     */
    private int currentTab = -1;

    /** The last counts from LLXueService; null until the first arrive. */
    private MessageCountDto msgCount;

    /**
     * The fragment of a tab, or null for an index that is no tab (the current tab then stays).
     */
    protected Fragment createTabFragment(int index) {
        switch (index) {
            case TAB_DISCOVER:
                return new DiscoverFragment();
            case TAB_ME:
                return new MyFragment();
            case TAB_MESSAGE:
                return new MessageTabFragment();
            case TAB_STUDYCIRCLE:
                return new StudyCircleFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_main2);
        // Registered before the first showTab so the first fragment's view gets its TabBar bound;
        // false leaves fragments nested inside the tabs unwatched.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new TabBarBinder(), false);

        IntentFilter filter = new IntentFilter();
        filter.addAction(LLXueService.ACTION_MSG_COUNT);
        filter.addAction(LLXueService.ACTION_CHAT_MSG_COUNT);
        // The flag parameter is only available from API 33; RECEIVER_NOT_EXPORTED limits the
        // receiver to this app's broadcasts, while older versions use the plain call.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(countReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(countReceiver, filter);
        }

        // The order of precedence is the Intent extra, then the saved tab, then Discover: after
        // re-creation with saved tab 2 and no extra, tab 2 shows. The fragment manager has
        // restored the fragments by then, so showTab finds the saved one by its tag.
        int tab = TAB_DISCOVER;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt(STATE_TAB, TAB_DISCOVER);
        }
        showTab(getIntent().getIntExtra(EXTRA_TAB, tab));

        startService(new Intent(this, LLXueService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the new extras and not the ones the activity was
        // first started with.
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            showTab(intent.getIntExtra(EXTRA_TAB, currentTab));
        }
        // counts may have changed for the user who just logged in
        startService(new Intent(this, LLXueService.class));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the tab survives re-creation; onCreate reads it back.
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        // Undoes what onCreate registered and started, before the base class tears down.
        unregisterReceiver(countReceiver);
        stopService(new Intent(this, LLXueService.class));
        super.onDestroy();
    }

    /** Back from home leaves the app. */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onTabClick(int index) {
        showTab(index);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the tab's fragment (made on first use, kept afterwards) and hides the current one. */
    private void showTab(int index) {
        // Showing the current tab again does nothing, so repeated clicks build no transactions.
        if (index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag(FRAGMENT_TAG + index);
        FragmentTransaction ft = fm.beginTransaction();
        if (target == null) {
            target = createTabFragment(index);
            // An index with no fragment returns before any change and before currentTab is set, so
            // the current tab stays on screen.
            if (target == null) {
                hlog.debug(TAG, "tab " + index + " has no screen");
                return;
            }
            ft.add(R.id.main_tab_content, target, FRAGMENT_TAG + index);
        } else {
            ft.show(target);
        }
        // hide every other tab, including one restored from a saved state
        for (int i = TAB_DISCOVER; i <= TAB_ME; i++) {
            // The loop covers indexes 0 to 3, which relies on the tab constants being consecutive
            // from TAB_DISCOVER to TAB_ME.
            Fragment other = fm.findFragmentByTag(FRAGMENT_TAG + i);
            if (i != index && other != null) {
                ft.hide(other);
            }
        }
        ft.commit();
        // Set only after the transaction is committed, so an index that was refused never becomes
        // current.
        currentTab = index;
    }

    private final BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LLXueService.ACTION_MSG_COUNT.equals(intent.getAction())) {
                // Only ACTION_MSG_COUNT carries new counts; ACTION_CHAT_MSG_COUNT just triggers a
                // rebind, so the badge reads the unread chat count again.
                msgCount = (MessageCountDto) intent.getSerializableExtra("msgCountObj");
            }
            for (int i = TAB_DISCOVER; i <= TAB_ME; i++) {
                Fragment tab = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG + i);
                // A fragment whose view is not created yet is skipped here; TabBarBinder binds it
                // once its view exists, using the msgCount stored above.
                if (tab != null && tab.getView() != null) {
                    bindTabBars(tab.getView());
                }
            }
        }
    };

    /** Hooks up the TabBars in a view tree: clicks come here, dots and badge show the counts. */
    private void bindTabBars(View view) {
        if (view instanceof TabBar) {
            TabBar tabBar = (TabBar) view;
            tabBar.setOnTabClickListener(this);
            // Before any counts arrive both dots are off.
            MessageCountDto.MessageCount counts = msgCount == null ? null : msgCount.respObject;
            // For example, newSCContent 0 and newActivityCount 3 turn the Discover dot on.
            tabBar.resetNoticeIcon(TAB_DISCOVER, counts != null && (counts.newSCContent > 0 || counts.newActivityCount > 0));
            tabBar.resetNoticeIcon(TAB_STUDYCIRCLE, counts != null && (counts.newBlogCount > 0 || counts.newFriendBlogCount > 0));
            tabBar.showBadgeView(getUnreadMsgCountTotal());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindTabBars(group.getChildAt(i));
            }
        }
    }

    /** Unread chat messages of all conversations (as BaseFragment counts them). */
    private int getUnreadMsgCountTotal() {
        // Read from the chat SDK on every bind, so the badge shows the total at the time of the
        // last broadcast or view creation.
        return EMChatManager.getInstance().getUnreadMsgsCount();
    }

    /**
     * Binds the TabBars of each tab fragment as soon as its view exists, so the click listener and
     * counts apply even to tabs created after the last broadcast.
     */
    private class TabBarBinder extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            bindTabBars(v);
        }
    }
}
