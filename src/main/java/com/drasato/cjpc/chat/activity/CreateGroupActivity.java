/*
 * Builds a group-creation request from the form and the friends ticked in the list, then opens the
 * new group's chat. onCreate stores the relation extras and starts the friend request (task 32),
 * whose answer fills the adapter that createGroup() later reads the selection from. The head bar's
 * right button submits the form as task 40. onResponseSuccess then opens the chat or shows the
 * server's error. The two answers are told apart only by their task ids.
 */
package com.drasato.cjpc.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.chat.adapter.FriendSelectAdapter;
import com.drasato.cjpc.chat.domain.GroupMembersDto;
import com.drasato.cjpc.chat.request.GroupRequest;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.my.model.MyFriendsResulDto;
import com.drasato.cjpc.my.request.MyFriendsRequestCallback;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * Creates a group chat of a school or topic (extras relationId, relationName, groupType): a name,
 * a description and friends to invite, picked from the user's friends. The creator owns the new
 * group; the invited friends find the invitation among their applications and notifications.
 * Once created, the group's chat opens.
 */
public class CreateGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tag for the hlog entries written when a request cannot be built.
     */
    private static final String TAG = CreateGroupActivity.class.getSimpleName();

    private EditText nameInput;
    private EditText descInput;
    private FriendSelectAdapter friendAdapter;

    /**
     * Copied from the intent unchanged and sent with the create request; groupType is 0 when the
     * extra is missing.
     */
    String relationId;
    String relationName;
    int groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_create_group);
        relationId = getIntent().getStringExtra("relationId");
        relationName = getIntent().getStringExtra("relationName");
        groupType = getIntent().getIntExtra("groupType", 0);

        ((HeadBar) findViewById(R.id.headbar)).setListener(this);
        nameInput = (EditText) findViewById(R.id.et_group_name);
        descInput = (EditText) findViewById(R.id.et_group_desc);
        ((TextView) findViewById(R.id.tv_relation)).setText(relationName);
        ListView friends = (ListView) findViewById(R.id.lv_friends);
        friendAdapter = new FriendSelectAdapter(this);
        friends.setAdapter(friendAdapter);
        friends.setOnItemClickListener(this);
        loadFriends();
    }

    private String myUuid() {
        // Throws a NullPointerException if no login user is stored. Both callers call it inside
        // try, so the failure is only logged.
        return LoginSession.loadLoginUser(this).respObject.user.uuid;
    }

    private void loadFriends() {
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", myUuid());
            // Only the first page of up to 100 friends is requested, so friends past the hundredth
            // never appear in the list.
            params.addBodyParameter("pageNo", "1");
            params.addBodyParameter("pageSize", "100");
            new MyFriendsRequestCallback().postRequest(ApiUrls.FRIENDS_URL, params, 32, this, this);
        } catch (Exception e) {
            hlog.error(TAG, e);
        }
    }

    private void createGroup() {
        String name = nameInput.getText().toString().trim();
        // The name is trimmed before the check, so a name of spaces alone is refused and no
        // request is sent.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.group_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder invited = new StringBuilder();
        // Joins the selected friends' ids with commas: friends a and b give "a,b", and no
        // selection gives an empty string.
        for (MyFriendInfo friend : friendAdapter.getSelectedFriends()) {
            if (invited.length() > 0) {
                invited.append(',');
            }
            invited.append(friend.userId);
        }
        try {
            // Progress is shown before the request; in this method it is hidden again only when
            // building the request throws.
            showProgress();
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", myUuid());
            params.addBodyParameter("groupName", name);
            params.addBodyParameter("descscription", descInput.getText().toString().trim());
            params.addBodyParameter("relationId", relationId);
            params.addBodyParameter("relationName", relationName);
            params.addBodyParameter("groupType", String.valueOf(groupType));
            params.addBodyParameter("userIds", invited.toString());
            new GroupRequest().postRequest(ApiUrls.GROUP_CREATE_URL, params, 40, this, this);
        } catch (Exception e) {
            hlog.error(TAG, e);
            hideProgress();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap flips that friend's selection in the adapter; createGroup reads the selection when
        // the form is submitted.
        friendAdapter.toggleFriend(friendAdapter.getFriend(position));
    }

    @Override
    public void onBarBtnClick(View v) {
        if (v.getId() == R.id.headbar_left_btn) {
            finish();
        } else if (v.getId() == R.id.headbar_right_btn) {
            createGroup();
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        super.onResponseSuccess(taskId, data, content);
        // A null response is ignored for both tasks.
        if (data == null) {
            return;
        }
        switch (taskId) {
            case 32:
                if (data.result) {
                    MyFriendsResulDto dto = (MyFriendsResulDto) data;
                    List<MyFriendInfo> friends = dto.respObject == null ? null : dto.respObject.friends;
                    // A missing respObject passes null to the adapter.
                    friendAdapter.setData(friends);
                }
                break;
            case 40:
                if (data.result) {
                    // On success, the returned group supplies the chat title and, as groupNo, the
                    // group id ChatActivity opens.
                    GroupMembersDto dto = (GroupMembersDto) data;
                    // 打开新群的聊天
                    startActivity(new Intent(this, ChatActivity.class)
                            .putExtra("userName", dto.respObject.group.groupName)
                            .putExtra("chatType", ChatActivity.CHATTYPE_GROUP)
                            .putExtra("groupId", dto.respObject.group.groupNo));
                    // Finishing keeps back from returning to the filled-in form.
                    finish();
                } else {
                    // The server's error text is shown as it was sent.
                    Toast.makeText(this, data.errorMsg, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
