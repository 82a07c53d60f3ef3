/*
 * Shows one chat group's details and lets the user act on it. onResume posts a details request for
 * the group number from the intent. onResponseSuccess stores the returned group, creator and
 * member list, moves the signed-in user to the front and calls refreshView to fill the header,
 * member grid and buttons. Editing or destructive actions first open a dialog activity with
 * startActivityForResult, and onActivityResult maps request codes 1 to 5 to leaving, dissolving,
 * clearing history, blacklisting or renaming. Every server call uses this activity as its listener
 * and is told apart by the numeric tag given to postRequest, which comes back as what.
 */
package com.drasato.cjpc.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseShareActivity;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.chat.domain.GroupMembersDto;
import com.drasato.cjpc.chat.request.GroupRequest;
import com.drasato.cjpc.chat.widget.ExpandGridView;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.net.ResponseListener;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.common.view.widget.imageview.CustomShapeImage;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.my.model.PersonInfo;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.dialog.PlatformItemClickListener;
import com.drasato.cjpc.share.ShareModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class GroupDetailsActivity extends BaseShareActivity implements View.OnClickListener, ResponseListener<BaseResponse> {

    private ExpandGridView memberGridView;
    private Button exitGroupButton;
    private Button enterGroupButton;
    private Button exitDeleteGroupButton;
    private RelativeLayout switchBlockLayout;
    private RelativeLayout blacklistLayout;
    private RelativeLayout changeNameLayout;
    private TextView groupIdValue;
    private RelativeLayout groupIdLayout;
    private HeadBar headBar;
    private CustomShapeImage groupPhoto;
    private TextView groupNameView, groupCountView;
    private TextView groupDescView;
    private RelativeLayout clearHistoryLayout;

    /**
     * Created lazily in onActivityResult or onClick, so it stays null until one of those paths
     * runs; clearGroupHistory dismisses it and relies on it already existing.
     */
    ProgressDialog progressDialog;
    /**
     * Set in initViews and cleared in onDestroy, so other code can reach the open details screen
     * or find null when none is showing.
     */
    public static GroupDetailsActivity instance;

    String groupId;

    GroupMemberAdapter memberAdapter;

    public Group group;

    /**
     * Set to true in refreshView when the signed-in user's uuid appears among members; it decides
     * whether the enter-chat button is shown.
     */
    private boolean isMember;

    ImageView blockIcon ,unblockIcon;

    boolean isOwner;
    /**
     * Read from the "fromType" intent extra, defaulting to 0; a value of 1 hides the enter-chat
     * button whatever the membership.
     */
    private int fromType;


    /**
     * Compared case-insensitively with member uuids when a remove-members response (tag 42)
     * succeeds.
     */
    String removeUserId;
    String emptyText = null;
    private String peopleLabel = "";

    public PersonInfo groupCreator;

    /**
     * Filled from the details response and may stay null, in which case refreshView builds the
     * adapter with a null list.
     */
    ArrayList<PersonInfo> members = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_group_details);
        // Views are looked up before listeners are bound, because bindListeners dereferences the
        // fields that initViews assigns.
        initViews();
        bindListeners();

    }

    /**
     * Posts the group number to the group-get endpoint tagged 45; the reply lands in
     * onResponseSuccess case 45, which hides the progress shown here. If building or sending the
     * request throws, the error is logged and the progress is hidden at once.
     */
    private void loadGroupDetails(String groupNo) {
        try {
            showProgress();
            GroupRequest request = new GroupRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("groupNo", groupNo);
            request.postRequest(ApiUrls.GROUP_GET_URL, params, 45, this, this);

        } catch (Exception e) {
            hlog.error("GroupDetailsActivity", e);
            hideProgress();
        }
    }


    /**
     * Asks the server to drop the given user ids from this group, tagged 42; on success the
     * handler removes matching entries from members and redraws the grid.
     */
    final void removeMembers(String userIds) {
        try {
            showProgress();
            GroupRequest request = new GroupRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("groupNo", groupId);
            params.addBodyParameter("userIds", userIds);
            request.postRequest(ApiUrls.GROUP_DEL_USER_URL, params, 42, this, this);

        } catch (Exception e) {
            hlog.error("GroupDetailsActivity", e);
            hideProgress();
        }
    }

    private void bindListeners() {
        // 设置黑名单
        blacklistLayout.setOnClickListener(this);
        // 群组成员gridview
        memberGridView.setOnTouchListener(new GridTouchListener(this));

        // The head bar calls back into onBarBtnClick for its left and right buttons.
        headBar.setListener(this);
        clearHistoryLayout.setOnClickListener(this);
        changeNameLayout.setOnClickListener(this);
        // Switch button event
        switchBlockLayout.setOnClickListener(this);
    }

    private void initViews() {
        instance = this;
        headBar = (HeadBar) findViewById(R.id.headbar);
        groupPhoto = (CustomShapeImage) findViewById(R.id.iv_group_photo);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        groupCountView = (TextView) findViewById(R.id.tv_group_count);
        groupDescView = (TextView) findViewById(R.id.tv_group_desc);
        clearHistoryLayout = (RelativeLayout) findViewById(R.id.clear_all_history);
        memberGridView = (ExpandGridView) findViewById(R.id.gridview);
        exitGroupButton = (Button) findViewById(R.id.btn_exit_grp);
        // 进入群组的button
        enterGroupButton = (Button) findViewById(R.id.btn_enter_grp);
        enterGroupButton.setOnClickListener(this);
        exitDeleteGroupButton = (Button) findViewById(R.id.btn_exitdel_grp);
        blacklistLayout = (RelativeLayout) findViewById(R.id.rl_blacklist);
        changeNameLayout = (RelativeLayout) findViewById(R.id.rl_change_group_name);
        groupIdLayout = (RelativeLayout) findViewById(R.id.rl_group_id);
        groupIdValue = (TextView) findViewById(R.id.tv_group_id_value);
        // 屏蔽群消息 开关
        switchBlockLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
        // 屏蔽和不屏蔽群消息图标
        blockIcon = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
        unblockIcon = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
        // The group number comes only from the "groupId" extra; onResume requests nothing when it
        // is empty.
        groupId = getIntent().getStringExtra("groupId");
        fromType = getIntent().getIntExtra("fromType", 0);

        peopleLabel = getResources().getString(R.string.people);

        groupIdLayout.setVisibility(View.GONE);
        groupIdValue.setText(groupId);
        // A placeholder is shown until refreshView asks ImageLoader for the real group photo.
        groupPhoto.setImageResource(R.drawable.ph_group_118_118);
        // 初始化
        isOwner = false;

    }

    final void placeholder() {

    }

    /**
     * 退出群组
     */
    private void exitGroup() {
        // Leaves the group by sending the signed-in user's uuid to the same delete-user endpoint
        // that removeMembers uses, but tagged 49, so the success handler closes this screen
        // instead of redrawing the grid.
        try {
            showProgress();
            GroupRequest request = new GroupRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("groupNo", groupId);
            params.addBodyParameter("userIds", LoginSession.loadLoginUser(this).respObject.user.uuid);
            request.postRequest(ApiUrls.GROUP_DEL_USER_URL, params, 49, this, this);

        } catch (Exception e) {
            hlog.error("GroupDetailsActivity", e);
            hideProgress();
        }
    }


    /**
     * 进入群聊
     */
    private void openChat() {
        // Does nothing until details have loaded; the chat screen receives the group name as the
        // title extra and the group number as the conversation id, flagged as a group chat.
        if (group != null) {
            Intent intent = new Intent(GroupDetailsActivity.this, ChatActivity.class);
            intent.putExtra("userName", group.groupName);
            // 声明为群聊
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
            // 群聊号码
            intent.putExtra("groupId", group.groupNo);
            startActivity(intent);

        }

    }

    /**
     * 解散群组
     */
    private void dissolveGroup() {
        // Deletes the whole group through the group-delete endpoint, tagged 43; success closes
        // this screen and any open ChatActivity.
        try {
            showProgress();
            GroupRequest request = new GroupRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("groupNo", groupId);
            request.postRequest(ApiUrls.GROUP_DEL_URL, params, 43, this, this);

        } catch (Exception e) {
            hlog.error("GroupDetailsActivity", e);
            hideProgress();
        }
    }

    /**
     * 刷新群，参与人员，群组名称
     */
    void refreshView() {
        // Ownership comes from createId matching the signed-in user's uuid, and membership from a
        // scan of members. The adapter is rebuilt on every call, even when group is null.
        if (group != null) {
            if (!TextUtils.isEmpty(group.descscription)) {
                groupDescView.setText(group.descscription);
            }
            if (group.createId.equals(LoginSession.loadLoginUser(getApplicationContext()).respObject.user.uuid)) {
                isOwner = true;
            }

            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    if (members.get(i).uuid.equals(LoginSession.loadLoginUser(getApplicationContext()).respObject.user.uuid)) {
                        isMember = true;
                    }
                }
            }
            ImageLoader.getInstance().displayImage(groupPhoto, group.groupPhoto, R.drawable.ph_group_118_118);
            headBar.setTitle(group.groupName);
            groupNameView.setText(group.groupName);
            // 屏蔽群消息开关跟随聊天服务器上的状态
            EMGroup chatGroup = EMGroupManager.getInstance().getGroup(group.groupNo);
            boolean msgBlocked = chatGroup != null && chatGroup.getMsgBlocked();
            blockIcon.setVisibility(msgBlocked ? View.VISIBLE : View.INVISIBLE);
            unblockIcon.setVisibility(msgBlocked ? View.INVISIBLE : View.VISIBLE);
            // The count is shown against a fixed 200, e.g. userCount 37 displays "37/200".
            groupCountView.setText(group.userCount + "/200");
        }

        memberAdapter = new GroupMemberAdapter(this, GroupDetailsActivity.this, R.layout.chat_grid, members);
        memberGridView.setAdapter(memberAdapter);
        // Owners see the dissolve button in place of the leave button; for non-owners both buttons
        // keep their layout visibility.
        if (isOwner) {
            // 更新解散群组按钮
            exitGroupButton.setVisibility(View.GONE);
            exitDeleteGroupButton.setVisibility(View.VISIBLE);
        }

        // 进入群聊按钮
        if (fromType != 1) {
            if (isMember) {
                enterGroupButton.setVisibility(View.VISIBLE);
            } else {
                enterGroupButton.setVisibility(View.GONE);
            }
        } else {
            enterGroupButton.setVisibility(View.GONE);
        }

    }

    public String getShareUrl() {
        // Appends the group number as the groupNo query parameter to the base URL; group must be
        // non-null, which getShareModle checks before calling.
        return String.format(ApiUrls.BASE_URL + "group/share.shtml?groupNo=%s", group.groupNo);

    }

    /**
     * 清空群聊天记录
     */
    public void clearGroupHistory() {
        // Clears the local conversation stored under the group number, then dismisses the dialog
        // that onActivityResult case 3 showed just before calling this.
        if (group != null && !TextUtils.isEmpty(group.groupNo)) {
            EMChatManager.getInstance().clearConversation(group.groupNo);
        }
        progressDialog.dismiss();
    }

    @Override
    public void back(View view) {
        // Both back paths report RESULT_OK to the caller before finishing.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 解散群
     */
    public void exitDeleteGroup(View v) {
        // Opens the confirmation dialog with request code 2 and the dissolve hint; a RESULT_OK
        // return makes onActivityResult call dissolveGroup.
        startActivityForResult(new Intent(GroupDetailsActivity.this, ExitGroupDialog.class).putExtra("deleteToast", getString(R.string.dissolution_group_hint)), 2);
    }

    /**
     * 退出群
     */
    public void exitGroup(View v) {
        // Request code 1: confirming in the dialog makes onActivityResult call the private
        // exitGroup().
        startActivityForResult(new Intent(this, ExitGroupDialog.class), 1);
    }


    @Override
    protected ShareModel getShareModle() {
        ShareModel model = new ShareModel();
        // Without a loaded group the model is returned with no fields set.
        if (group != null) {
            model.title = group.groupName;
            model.url = getShareUrl();
            // The content is the description cut to its first 20 characters, e.g. a 35-character
            // description gives 20; shorter or null descriptions pass through unchanged.
            model.content = group.descscription != null && group.descscription.length() > 20 ? group.descscription.substring(0, 20) : group.descscription;
            model.imageUrl = group.groupPhoto;
            Bitmap photo = null;
            if (!TextUtils.isEmpty(model.imageUrl)) {
                photo = ImageLoader.getInstance().loadImageSync(model.imageUrl);
            }
            // A fetched photo is scaled to a 75 by 75 thumbnail; when there is no URL or no
            // bitmap, the bundled placeholder is used and imageUrl is replaced with a fixed
            // default image address.
            if (photo != null) {
                model.thumbnail = Bitmap.createScaledBitmap(photo, 75, 75, true);
            } else {
                model.thumbnail = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ph_group_118_118));
                model.imageUrl = "http://images.example/affix%2Fph_group.png";

            }

        }

        return model;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The texts are read before the result check so that each case can use them; the
        // background runnables receive their success and failure texts as arguments.
        String processingMsg = getResources().getString(R.string.being_added);
        String clearingMsg = getResources().getString(R.string.are_empty_group_of_news);
        final String renamingMsg = getResources().getString(R.string.is_modify_the_group_name);
        final String renameOkMsg = getResources().getString(R.string.Modify_the_group_name_successful);
        final String renameFailMsg = getResources().getString(R.string.change_the_group_name_failed_please);
        final String blacklistingMsg = getResources().getString(R.string.Are_moving_to_blacklist);
        final String blacklistFailMsg = getResources().getString(R.string.failed_to_move_into);
        final String blacklistOkMsg = getResources().getString(R.string.Move_into_blacklist_success);
        // A cancelled dialog, meaning any result other than RESULT_OK, is ignored. The progress
        // dialog is created once and reused, and cases 3 to 5 overwrite its first message.
        if (resultCode == RESULT_OK) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(processingMsg);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            switch (requestCode) {
                case 1:// 退出群组
                    exitGroup();
                    break;
                case 2:// 解散群组
                    dissolveGroup();
                    break;
                case 3:// 清空消息
                    progressDialog.setMessage(clearingMsg);
                    progressDialog.show();
                    clearGroupHistory();

                    break;
                case 4:// 移入黑名单
                    progressDialog.setMessage(blacklistingMsg);
                    progressDialog.show();
                    // Blacklisting runs BlacklistMoveRunnable on a new thread, and this method
                    // returns with the dialog still showing.
                    new Thread(new BlacklistMoveRunnable(this, blacklistOkMsg, blacklistFailMsg)).start();
                    break;
                case 5:// 修改群名称
                    // The rename dialog returns the new name in the "data" extra; an empty name
                    // does nothing and shows no progress.
                    String changedGroupName = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(changedGroupName)) {
                        progressDialog.setMessage(renamingMsg);
                        progressDialog.show();
                        new Thread(new RenameGroupRunnable(this, changedGroupName, renameOkMsg, renameFailMsg)).start();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBarBtnClick(View v) {
        // The left button closes without setting a result, unlike the back paths; the right button
        // passes 1 and shareListener to handleShare.
        if(v.getId() == R.id.headbar_left_btn){
            finish();
        }else if(v.getId() == R.id.headbar_right_btn ){
            handleShare(1, shareListener);
        }
    }

    @Override
    public void onClick(View v) {
        final String unblockingMsg = getResources().getString(R.string.Is_unblock);
        final String unblockFailMsg = getResources().getString(R.string.remove_group_of);

        switch (v.getId()) {

            case R.id.clear_all_history:// 清空
                String clearConfirmMsg = getResources().getString(R.string.sure_to_empty_this);
                // Clear-history and rename both reuse AlertDialog as a confirm or edit prompt, and
                // their results come back as request codes 3 and 5. The rename prompt is prefilled
                // with the current name, or left empty before details load.
                startActivityForResult(new Intent(GroupDetailsActivity.this, AlertDialog.class).putExtra("cancel", true).putExtra("titleIsCancel", true).putExtra("msg", clearConfirmMsg), 3);
                break;
            case R.id.rl_change_group_name:// 修改群名称
                startActivityForResult(new Intent(GroupDetailsActivity.this, AlertDialog.class).putExtra("titleIsCancel", true)
                        .putExtra("editTextShow", true).putExtra("edit_text", group == null ? "" : group.groupName), 5);
                break;
            case R.id.rl_blacklist:// 群黑名单

                // The blacklist screen gets the raw group number from the intent, so it can open
                // before the details have loaded.
                startActivity(new Intent(GroupDetailsActivity.this, GroupBlacklistActivity.class).putExtra("groupId", groupId));
                break;
            // 切换屏蔽消息
            case R.id.rl_switch_block_groupmsg:
                // The direction comes from the icon: a visible blockIcon means messages are
                // blocked now, so the click unblocks, and otherwise it blocks. Each branch creates
                // the dialog if needed, shows it and starts a runnable on a new thread.
                if (blockIcon.getVisibility() == View.VISIBLE) {
                    EMLog.d("GroupDetailsActivity", "change to unblock group msg");
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    progressDialog.setMessage(unblockingMsg);
                    progressDialog.show();
                    new Thread(new UnblockGroupRunnable(this, unblockFailMsg)).start();
                } else {
                    String blockingMsg = getResources().getString(R.string.group_is_blocked);
                    final String blockFailMsg = getResources().getString(R.string.group_of_shielding);
                    EMLog.d("GroupDetailsActivity", "change to block group msg");
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    progressDialog.setMessage(blockingMsg);
                    progressDialog.show();
                    new Thread(new BlockGroupRunnable(this, blockFailMsg)).start();
                }
                break;
            // 进入群组
            case R.id.btn_enter_grp:
                openChat();

                break;

            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference on destroy stops other code from reaching a finished
        // activity through instance.
        instance = null;
    }

    @Override
    public void onResponseFailure(int what, String errorMsg) {
        super.onResponseFailure(what, errorMsg);
        // A failed request only hides the progress here, beyond whatever the superclass does.
        hideProgress();

    }

    @Override
    public void onResponseSuccess(int what, BaseResponse response, String content) {
        super.onResponseSuccess(what, response, content);
        try {
            switch (what) {
                // 获取群详情
                case 45:
                    hideProgress();
                    if (response != null) {
                        if (response.result) {
                            // The cast assumes tag 45 replies are parsed as GroupMembersDto; a
                            // mismatch throws and is caught below, which hides the progress. A
                            // null group or creator keeps the previous value, while users always
                            // replaces members.
                            GroupMembersDto dto = (GroupMembersDto) response;
                            if (dto.respObject.group != null) {
                                group = dto.respObject.group;
                            }
                            if (dto.respObject.groupCreate != null) {
                                groupCreator = dto.respObject.groupCreate;
                            }
                            members = dto.respObject.users;

                            // 当前用户排在最前
                            if (members != null) {
                                // Moves the signed-in user's entry to index 0 by removing and
                                // reinserting it; e.g. [A, B, me] becomes [me, A, B] when i
                                // reaches 2, and the loop then ends at size 3.
                                for (int i = 0; i < members.size(); i++) {
                                    PersonInfo info = members.get(i);
                                    if (LoginSession.loadLoginUser(getApplicationContext()).respObject.user.uuid.equalsIgnoreCase(info.uuid)) {
                                        members.remove(info);
                                        members.add(0, info);
                                    }
                                }

                            }

                            refreshView();

                        }
                    }

                    break;

                // 移除群成员
                case 42:
                    hideProgress();

                    if (response != null) {
                        if (response.result) {
                            // Drops members whose uuid matches removeUserId, ignoring case, then
                            // rebuilds the grid; a failed result shows the server's errorMsg in a
                            // long toast.
                            if (members != null && members.size() > 0) {

                                for (int i = 0; i < members.size(); i++) {
                                    PersonInfo info = members.get(i);
                                    if (removeUserId.equalsIgnoreCase(info.uuid)) {
                                        members.remove(info);
                                    }

                                }
                                refreshView();

                            }
                        } else {
                            Toast.makeText(GroupDetailsActivity.this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }

                    }

                    break;
                // 删除群
                case 43:
                    hideProgress();

                    if (response != null) {
                        if (response.result) {
                            // Once the group is gone, this screen and any open ChatActivity are
                            // closed so that neither keeps showing it.
                            GroupDetailsActivity.this.finish();
                            if (ChatActivity.instance != null) {
                                ChatActivity.instance.finish();
                            }

                        } else {
                            Toast.makeText(GroupDetailsActivity.this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }

                    break;
                // 退出群
                case 49:
                    hideProgress();

                    if (response != null) {
                        if (response.result) {
                            // Leaving the group likewise closes this screen and any open
                            // ChatActivity.
                            GroupDetailsActivity.this.finish();
                            if (ChatActivity.instance != null) {
                                ChatActivity.instance.finish();
                            }

                        } else {
                            Toast.makeText(GroupDetailsActivity.this, response.errorMsg, Toast.LENGTH_LONG).show();
                        }
                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception while handling a response is logged and the progress is hidden, so the
            // dialog does not stay up.
            hideProgress();
            hlog.error("GroupDetailsActivity", e);

        }
    }


    /**
     * Built once per activity with a reference back to it, and passed to handleShare from the head
     * bar's right button.
     */
    final PlatformItemClickListener shareListener = new ShareItemClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();

        // Details are fetched again each time the screen resumes, so changes made in dialogs or
        // other screens appear on return; with no group number nothing is requested.
        if (!TextUtils.isEmpty(groupId)) {
            loadGroupDetails(groupId);

        }

    }

}
