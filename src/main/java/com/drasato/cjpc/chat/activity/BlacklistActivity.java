/*
 * Lists the blacklisted user names held by the chat client, then fills in each row's profile as
 * server answers arrive. load() takes the names from the chat SDK and show() hands them to the
 * adapter, firing one profile request per name. onResponseSuccess passes every answer under task
 * id 26 to the adapter. A tap first removes the user on the chat client and only then from the
 * adapter, so a failure leaves the row in place.
 */
package com.drasato.cjpc.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.adapter.BlacklistAdapter;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.my.model.PersonInfoResulDto;
import com.drasato.cjpc.my.request.MyFriendsRequestCallback;
import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * The logged-in user's chat blacklist (users whose messages this user does not receive). A tap on
 * a user takes the user off the list.
 */
public class BlacklistActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the names in list order; getItem(position) in onItemClick turns a tapped row back into
     * a user name.
     */
    BlacklistAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_blacklist);
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        ((HeadBar) findViewById(R.id.headbar)).setTitle(getString(R.string.black_list));
        ListView list = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_page);
        adapter = new BlacklistAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Runs last because show() needs both the adapter and emptyView set above.
        load();
    }

    /** Shows the user's blacklist (GroupBlacklistActivity: the group's). */
    void load() {
        show(EMContactManager.getInstance().getBlackListUsernames());
    }

    /** Lists the users and asks the server for each one's profile (task 26). */
    void show(List<String> blacklist) {
        adapter.setUsernames(blacklist);
        // An empty list shows the empty page, and the loop below then makes no requests.
        emptyView.setVisibility(blacklist.isEmpty() ? View.VISIBLE : View.GONE);
        for (String username : blacklist) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", username);
            // Every request shares task id 26, so answers can come back in any order; which row an
            // answer belongs to is left to setProfile.
            new MyFriendsRequestCallback().postRequest(ApiUrls.GET_USER_URL, params, 26, this, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String username = adapter.getItem(position);
        try {
            // If this throws, removed() is skipped and the row stays, so the screen keeps matching
            // the chat client's list.
            EMContactManager.getInstance().deleteUserFromBlackList(username);
            removed(username);
        } catch (Exception e) {
            Toast.makeText(this, R.string.Removed_from_the_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /** Drops the user taken off the list. */
    void removed(String username) {
        adapter.remove(username);
        // Removing the last user brings the empty page back.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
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
        // A null response, a failed result or a missing profile is ignored; the cast happens only
        // for task 26.
        if (taskId == 26 && data != null && data.result && ((PersonInfoResulDto) data).respObject != null) {
            adapter.setProfile(((PersonInfoResulDto) data).respObject);
        }
    }
}
