/*
 * Specialises BlacklistActivity for one group. load fetches the blocked user names on a worker
 * thread and hands them to show on the UI thread; a tapped row is unblocked on a worker thread and
 * then dropped through removed. Every view change is posted back with runOnUiThread. A failure
 * only shows a toast and leaves the list as it was.
 */
package com.drasato.cjpc.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.main.view.HeadBar;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * The group's blacklist (extra groupId), as the chat server keeps it; only the owner may see it.
 * A tap on a user takes the user off the list, so the user may join again.
 */
public class GroupBlacklistActivity extends BlacklistActivity {

    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set if the base class loads the list
        // during creation.
        groupId = getIntent().getStringExtra("groupId");
        super.onCreate(savedInstanceState);
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.group_blacklist));
    }

    @Override
    void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A network call, so it stays off the main thread; an exception here skips
                    // show and goes to the failure toast.
                    final List<String> blocked = EMGroupManager.getInstance().getBlockedUsers(groupId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(blocked);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GroupBlacklistActivity.this, R.string.get_failed_please_check, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name is read on the UI thread before the worker starts, so the worker unblocks the
        // row that was actually tapped.
        final String username = adapter.getItem(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().unblockUser(groupId, username);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removed(username);
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(GroupBlacklistActivity.this, R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
