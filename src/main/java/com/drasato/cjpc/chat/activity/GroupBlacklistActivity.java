package com.drasato.cjpc.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.a.a.d.f;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.adapter.BlacklistAdapter;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.my.model.PersonInfoResulDto;
import com.drasato.cjpc.my.request.MyFriendsRequestCallback;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * The group's blacklist (extra groupId), as the chat server keeps it; only the owner may see it.
 * A tap on a user takes the user off the list, so the user may join again.
 */
public class GroupBlacklistActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String groupId;
    private BlacklistAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_blacklist);
        groupId = getIntent().getStringExtra("groupId");
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.group_blacklist));
        ListView list = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_page);
        adapter = new BlacklistAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        load();
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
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

    private void show(List<String> blocked) {
        adapter.setUsernames(blocked);
        emptyView.setVisibility(blocked.isEmpty() ? View.VISIBLE : View.GONE);
        for (String username : blocked) {
            f params = new f();
            params.a("userId", username);
            new MyFriendsRequestCallback().postRequest(ApiUrls.GET_USER_URL, params, 26, this, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String username = adapter.getItem(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().unblockUser(groupId, username);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.remove(username);
                            emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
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

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        super.onResponseSuccess(taskId, data, content);
        if (taskId == 26 && data != null && data.result && ((PersonInfoResulDto) data).respObject != null) {
            adapter.setProfile(((PersonInfoResulDto) data).respObject);
        }
    }
}
