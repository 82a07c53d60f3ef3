/*
 * Lists the user's groups, reloaded on a worker thread every time the screen resumes. The worker
 * maps each EMGroup into the app's Group model. On the UI thread it then swaps the list, feeds the
 * adapter and toggles the empty page. A row tap opens the group chat; the adapter's details
 * callback opens GroupDetailsActivity for that group.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.adapter.GroupAdapter;
import com.drasato.cjpc.chat.adapter.GroupAdapterListener;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.main.view.HeadBar;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats the user is in, as the chat server has them. A group opens its chat; its photo
 * opens its details.
 */
public class MyGroupsActivity extends BaseActivity implements AdapterView.OnItemClickListener, GroupAdapterListener {

    private GroupAdapter adapter;
    private List<Group> groups = new ArrayList<Group>();
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_my_groups);
        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        emptyView = findViewById(R.id.empty_page);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new GroupAdapter(this);
        adapter.setListener(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroupManager.getInstance().loadAllGroups();
                final List<Group> loaded = new ArrayList<Group>();
                for (EMGroup g : EMGroupManager.getInstance().getAllGroups()) {
                    Group group = new Group();
                    group.groupNo = g.getGroupId();
                    group.groupName = g.getGroupName();
                    group.descscription = g.getDescription();
                    group.createId = g.getOwner();
                    group.userCount = g.getAffiliationsCount();
                    // Every group comes from the user's own group list, so inGroup is set to true
                    // for each one.
                    group.inGroup = true;
                    loaded.add(group);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread together with the adapter update, so the
                        // position in onItemClick always indexes the list the adapter shows.
                        groups = loaded;
                        adapter.setGroups(groups);
                        emptyView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = groups.get(position);
        // The group's name is passed under the userName key, alongside the group chat type and the
        // group id.
        startActivity(new Intent(this, ChatActivity.class).putExtra("userName", group.groupName)
                .putExtra("chatType", ChatActivity.CHATTYPE_GROUP).putExtra("groupId", group.groupNo));
    }

    @Override
    public void onJoinGroup(Group group) {
    }

    @Override
    public void onShowGroupDetails(Group group) {
        startActivity(new Intent(this, GroupDetailsActivity.class).putExtra("groupId", group.groupNo));
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        }
    }
}
