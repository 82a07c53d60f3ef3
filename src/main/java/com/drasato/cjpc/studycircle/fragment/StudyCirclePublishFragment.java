/*
 * Builds and sends a new study circle post made of emoticon text, pictures, an optional location,
 * and mentioned users, schools and topics, plus a shared content, person or group card.
 * Preselections arrive as intent extras in onCreate, and initViews applies them after view
 * injection. Later choices from the picker, friend, topic and school screens come back as
 * ItemSelectEvent on the EventBus and append ids to per-kind lists. Publishing builds a fresh
 * RequestParams from these lists, compresses the pictures and posts it; the publish button stays
 * disabled until a failure re-enables it or a success finishes the activity. A keyboard mode flag
 * switches between the soft keyboard and an emoji panel.
 */
package com.drasato.cjpc.studycircle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.base.view.MttGridView;
import com.drasato.cjpc.chat.domain.Group;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.keyboard.EmoticonsKeyBoardView;
import com.drasato.cjpc.common.keyboard.KeyboardHelper;
import com.drasato.cjpc.common.keyboard.KeyboardStateListener;
import com.drasato.cjpc.common.keyboard.utils.KeyboardBuilderFactory;
import com.drasato.cjpc.common.keyboard.utils.KeyboardUtils;
import com.drasato.cjpc.common.keyboard.view.EmoticonsEditText;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.misc.ImageCompressUtils;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.discover.model.ChannelDetailItem;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.ItemSelectEvent;
import com.drasato.cjpc.event.PublishClosedEvent;
import com.drasato.cjpc.event.RefreshEvent;
import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.my.model.PersonInfo;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.studycircle.activity.LocationActivity;
import com.drasato.cjpc.studycircle.activity.PicturePickerActivity;
import com.drasato.cjpc.studycircle.adapter.OnAddPicClickListener;
import com.drasato.cjpc.studycircle.adapter.PublishPicAdapter;
import com.drasato.cjpc.studycircle.response.StudyCircleResponseHandler;
import com.drasato.cjpc.topic.model.Topic;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

public class StudyCirclePublishFragment extends BaseFragment implements View.OnClickListener, KeyboardStateListener, OnAddPicClickListener {

    private static final String TAG = StudyCirclePublishFragment.class.getSimpleName();

    @ViewInject(R.id.tv_left)
    private TextView leftTextView;

    /**
     * Package-private so SendButtonTextWatcher can toggle it; while it is unclickable its taps
     * never reach onClick.
     */
    @ViewInject(R.id.tv_right)
    TextView publishTextView;

    @ViewInject(R.id.tv_title_user)
    private TextView titleUserTextView;

    /**
     * Read by SendButtonTextWatcher and attached to the emoji keyboard view in initViews.
     */
    @ViewInject(R.id.et_content)
    EmoticonsEditText contentEdit;

    @ViewInject(R.id.gv_pic)
    private MttGridView picGrid;

    @ViewInject(R.id.location)
    private EditText locationEdit;

    @ViewInject(R.id.ib_picture)
    private ImageButton pictureButton;

    @ViewInject(R.id.ib_at)
    private ImageButton atButton;

    @ViewInject(R.id.ib_school)
    private ImageButton schoolButton;

    @ViewInject(R.id.ib_topic)
    private ImageButton topicButton;

    /**
     * Package-private, like emojiContainer below, because ShowEmoticonsRunnable updates both after
     * its delay.
     */
    @ViewInject(R.id.ib_emoji_keyboard)
    ImageButton emojiButton;

    @ViewInject(R.id.emoji_keyboard_fragment)
    FrameLayout emojiContainer;

    @ViewInject(R.id.include_share)
    private View shareView;

    @ViewInject(R.id.shareview_iv_avatar)
    private RoundImageView shareAvatar;

    @ViewInject(R.id.shareview_im_user_level)
    private ImageView shareLevelIcon;

    @ViewInject(R.id.share_type)
    private ImageView shareTypeIcon;

    @ViewInject(R.id.shareview_content)
    private TextView shareContentText;

    @ViewInject(R.id.delete_location)
    private View deleteLocationButton;

    private EmoticonsKeyBoardView keyboardView;

    /**
     * Set in onCreate, before onCreateView runs initViews, which relies on it.
     */
    FragmentActivity activity;

    private KeyboardHelper keyboardStatusHelper;

    // 0 软键盘 1 表情盘
    private int keyboardMode = 0;

    /**
     * Current picture paths. SendButtonTextWatcher reads this field, and picture events replace
     * the whole list, so the adapter has to receive each new list through setData.
     */
    List<String> selectedPicPaths = new ArrayList<String>();

    private PublishPicAdapter imageAdapter;

    /**
     * Launch type from the intent extra "type": 1 and 2 open the picture picker at once, and 3
     * makes onDestroyView post PublishClosedEvent.
     */
    private int publishType;

    /**
     * This list and the other id lists below stay null until their first selection;
     * appendIdsToRequest skips null or empty lists, so an untouched kind adds no request
     * parameter.
     */
    private List<String> atUserIds;

    private List<String> topicIds;

    private List<String> schoolIds;

    private List<String> contentIds;

    private List<String> userCardIds;

    private List<String> groupCardIds;

    private Topic topic;

    /**
     * Topics inserted so far, kept beside topicIds so that publish can drop the ids of topics
     * whose name was removed from the text.
     */
    private List<Topic> topics = new ArrayList<Topic>();

    private SearchResultItem school;

    private ChannelDetailItem contentItem;

    private PersonInfo personInfo;

    private Group groupInfo;

    /**
     * Rebuilt by each publish call; appendIdsToRequest writes into it, so it may only run after
     * publish assigns it.
     */
    private RequestParams requestParams;

    /**
     * Location stays at 0.0 with an empty address until LocationActivity returns; publish sends
     * coordinates only when the address is non-empty.
     */
    private Double latitude = 0.0;

    private Double longitude = 0.0;

    private String address = "";

    /**
     * Applies the intent-supplied preselections. A topic or school is recorded by id and its name
     * is inserted at the cursor, while content, person and group items only record an id for the
     * share preview and the request.
     */
    private void fillSelectedItems() {
        titleUserTextView.setText(LoginSession.loadLoginUser(activity).respObject.user.userName);
        if (topic != null) {
            if (topicIds == null) {
                topicIds = new ArrayList<>();
            }
            topicIds.add(topic.uuid);
            topics.add(topic);
            insertTextAtCursor("" + topic.topic + "");
        }

        if (school != null) {
            if (schoolIds == null) {
                schoolIds = new ArrayList<>();
            }
            schoolIds.add(school.uuid);
            insertTextAtCursor("" + school.schoolName + "");
        }

        if (contentItem != null) {
            if (contentIds == null) {
                contentIds = new ArrayList<>();
            }
            contentIds.add(contentItem.uuid);
        }

        if (personInfo != null) {
            if (userCardIds == null) {
                userCardIds = new ArrayList<>();
            }
            userCardIds.add(personInfo.uuid);
        }

        if (groupInfo != null) {
            if (groupCardIds == null) {
                groupCardIds = new ArrayList<>();
            }
            groupCardIds.add(groupInfo.uuid);
        }
        refreshSharePreview();
    }

    /**
     * Shows the share card when any content, person or group id exists. The three blocks run in
     * turn, and each one overwrites the avatar and text, so when several are set the group card
     * wins over the person card, which wins over the content card. Each block reads its matching
     * object, so these ids are expected to come with that object set.
     */
    private void refreshSharePreview() {
        if ((contentIds != null && contentIds.size() > 0) || (userCardIds != null && userCardIds.size() > 0) || (groupCardIds != null && groupCardIds.size() > 0)) {
            shareView.setVisibility(View.VISIBLE);

            // 内容
            if (contentIds != null && contentIds.size() > 0) {
                shareAvatar.setType(2);
                ImageLoader.getInstance().displayImage(shareAvatar, contentItem.contentImageURL,
                        R.drawable.ph_topic_170_170);
                shareLevelIcon.setVisibility(View.GONE);
                shareTypeIcon.setVisibility(View.GONE);
                shareContentText.setText(contentItem.title);
            }
            // 个人
            if (userCardIds != null && userCardIds.size() > 0) {
                shareAvatar.setType(0);
                ImageLoader.getInstance().displayImage(shareAvatar, personInfo.userPhoto,
                        R.drawable.avatar_default);
                shareLevelIcon.setVisibility(View.GONE);
                shareTypeIcon.setVisibility(View.GONE);
                // The level badge is shown only for a person whose level is non-zero.
                shareLevelIcon.setVisibility(personInfo.level != 0 ? View.VISIBLE : View.GONE);
                shareContentText.setText(personInfo.userName);
            }
            // 群组
            if (groupCardIds != null && groupCardIds.size() > 0) {
                shareAvatar.setType(0);
                ImageLoader.getInstance().displayImage(shareAvatar, groupInfo.groupPhoto,
                        R.drawable.ph_topic_170_170);
                shareLevelIcon.setVisibility(View.GONE);
                shareTypeIcon.setVisibility(View.VISIBLE);
                shareTypeIcon.setImageResource(R.drawable.label_group);
                shareContentText.setText(groupInfo.groupName);
            }
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires up the adapter, keyboard listener, emoji panel and click handlers. It needs the
     * injected views and activity, so it runs from onCreateView after ViewUtils.inject. It ends
     * with fillSelectedItems, so the preselected text is inserted after the text watcher is
     * attached and enables the publish button.
     */
    private void initViews() {

        imageAdapter = new PublishPicAdapter(activity, selectedPicPaths);
        imageAdapter.setOnAddPicClickListener(this);

        // Listens on the window's decor view so that onKeyboardShown can reset the mode when the
        // soft keyboard opens.
        keyboardStatusHelper = new KeyboardHelper(this.getActivity().getWindow().getDecorView());
        keyboardStatusHelper.addKeyboardStateListener(this);

        //表情盘
        keyboardView = (EmoticonsKeyBoardView) getActivity().getLayoutInflater().inflate(R.layout
                .common_keyboard_view_keyboardpopwindow, null,
                true);
        keyboardView.setBuilder(KeyboardBuilderFactory.create(getActivity()));
        keyboardView.setEditText(contentEdit);
        emojiContainer.addView(keyboardView);

        // Applies the starting mode 0: emoji panel hidden and the soft keyboard requested for the
        // content field.
        switchKeyboardMode(keyboardMode);

        contentEdit.setOnClickListener(this);

        contentEdit.addTextChangedListener(new SendButtonTextWatcher(this));

        leftTextView.setOnClickListener(this);
        publishTextView.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again; the button starts
        // disabled until the text watcher or a picture event finds something to send.
        publishTextView.setClickable(false);
        pictureButton.setOnClickListener(this);
        atButton.setOnClickListener(this);
        schoolButton.setOnClickListener(this);
        topicButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        locationEdit.setOnClickListener(this);
        deleteLocationButton.setOnClickListener(this);

        fillSelectedItems();
    }

    /**
     * Shows the chosen address in the main color with the selected pin and the delete button. For
     * an empty or null address it shows the placeholder string with the unselected pin and no
     * delete button.
     */
    private void updateLocationView() {
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.studycirlce_published_location_unselected);
        if (!TextUtils.isEmpty(address)) {
            locationEdit.setText(address);
            drawable = getActivity().getResources().getDrawable
                    (R.drawable.studycirlce_published_location_selected);
            locationEdit.setTextColor(getActivity().getResources().getColor(R.color.app_color_main));
            deleteLocationButton.setVisibility(View.VISIBLE);
        } else {
            locationEdit.setText(getString(R.string.studycirlce_published_location));

            locationEdit.setTextColor(getActivity().getResources().getColor(R.color.app_color_text_black_second));
            drawable = getActivity().getResources().getDrawable
                    (R.drawable.studycirlce_published_location_unselected);
            deleteLocationButton.setVisibility(View.GONE);
        }

        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        locationEdit.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Hides the soft keyboard and forces mode 0, which hides the emoji panel and restores the face
     * icon; used before opening the picture picker.
     */
    public void closeEmoticonKeyboard() {
        KeyboardUtils.hideKeyboard(activity);

        keyboardMode = 0;
        switchKeyboardMode(keyboardMode);
    }

    @Override
    public void onKeyboardHidden() {

    }

    /**
     * Drops back to mode 0 whenever the soft keyboard appears, hiding the emoji panel.
     */
    @Override
    public void onKeyboardShown(int height) {
        keyboardMode = 0;
        switchKeyboardMode(keyboardMode);
    }

    /**
     * 在光标处插入
     */
    public void insertTextAtCursor(String text) {
        // Inserts at the selection start, so with a range selected the text goes in front of the
        // range and nothing is replaced.
        int index = contentEdit.getSelectionStart();
        Editable editable = contentEdit.getText();
        editable.insert(index, text);
    }

    /**
     * 拼接特定类型的id用于请求
     * 类型: 0 用户 1 学校 2 话题 3 个人名片 4 内容 5 群组名片
     */
    public void appendIdsToRequest(List<String> ids, int type) {
        // Joins the ids with commas and adds them under the body field for the given type; a type
        // outside 0 to 5 adds nothing. For topics, it first drops the ids whose topic name no
        // longer appears in the text.
        if (ids != null && ids.size() > 0) {
            if (type == 2) {
                // Example: the user inserts topics A and B, then deletes B's name from the text,
                // so B's uuid is removed and only A's is sent. List.remove drops one matching
                // occurrence per pass.
                for (int i = 0; i < topics.size(); i++) {
                    if (!contentEdit.getText().toString().contains(topics.get(i).topic)) {
                        ids.remove(topics.get(i).uuid);
                    }
                }
            }

            // Reverses the passed list in place, so the ids come out newest first: [a, b, c] joins
            // as "c,b,a".
            Collections.reverse(ids);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                if (i == ids.size() - 1) {
                    sb.append(ids.get(i));
                } else {
                    sb.append(ids.get(i) + ",");
                }
            }
            if (type == 0) {
                requestParams.addBodyParameter("userIds", sb.toString());
            } else if (type == 1) {
                requestParams.addBodyParameter("schoolIds", sb.toString());
            } else if (type == 2) {
                requestParams.addBodyParameter("topicIds", sb.toString());
            } else if (type == 3) {
                requestParams.addBodyParameter("userCards", sb.toString());
            } else if (type == 4) {
                requestParams.addBodyParameter("contentIds", sb.toString());
            } else if (type == 5) {
                requestParams.addBodyParameter("groupCards", sb.toString());
            }
        }
    }

    /**
     * 发表
     */
    public void publish() {
        // Builds a fresh request from the current text, location, pictures and id lists, then
        // posts it with request type 31. Results come back through onResponseSuccess or
        // onResponseFailure on this fragment.
        try {
            showProgress("", false);
            StudyCircleResponseHandler handler = new StudyCircleResponseHandler();
            // Must be assigned before the appendIdsToRequest calls below, which write into this
            // field.
            requestParams = new RequestParams();


            if (!TextUtils.isEmpty(address)) {
                requestParams.addBodyParameter("longitude", longitude + "");
                requestParams.addBodyParameter("latitude", latitude + "");
                requestParams.addBodyParameter("address", address);
            }

            requestParams.addBodyParameter("userId", LoginSession.loadLoginUser(activity).respObject.user.uuid);
            requestParams.addBodyParameter("content", contentEdit.getText().toString());
            if (selectedPicPaths.size() > 0) {
                for (int i = 0; i < selectedPicPaths.size(); i++) {
                    // Each selected path is compressed and sent under a repeated "files" field;
                    // any exception here, including one from compression, goes to the catch below.
                    File compressedFile = ImageCompressUtils.compressImage(selectedPicPaths.get(i));
                    requestParams.addBodyParameter("files", compressedFile);
                }
            }

            appendIdsToRequest(atUserIds, 0);
            appendIdsToRequest(schoolIds, 1);
            appendIdsToRequest(topicIds, 2);
            appendIdsToRequest(userCardIds, 3);
            appendIdsToRequest(contentIds, 4);
            appendIdsToRequest(groupCardIds, 5);
            handler.postRequest(ApiUrls.BLOG_CREATE_URL, requestParams, 31, this, activity);
        } catch (Exception e) {
            // Restores the button that onClick disabled before calling publish, and removes the
            // progress dialog.
            publishTextView.setClickable(true);
            hideProgress();
            showToast("发表失败");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for ItemSelectEvent delivery; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code used when starting LocationActivity in onClick.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if (data != null) {
                // Missing extras fall back to 0 coordinates; updateLocationView shows a null
                // address as the placeholder.
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                address = data.getStringExtra("address");
                updateLocationView();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                KeyboardUtils.hideKeyboard(activity);
                getActivity().finish();
                break;
            case R.id.tv_right:
                // Disabled before publishing so a second tap cannot send twice; failure paths make
                // it clickable again, and success finishes the activity.
                publishTextView.setClickable(false);
                publish();
                break;
            case R.id.location:
                Intent locationIntent = new Intent(getActivity(), LocationActivity.class);
                getActivity().startActivityForResult(locationIntent, 1000);
                break;
            case R.id.et_content:
                keyboardMode = 0;
                switchKeyboardMode(keyboardMode);
                break;
            case R.id.delete_location:
                // Clearing the address is what stops publish from sending a location.
                latitude = 0.0;
                longitude = 0.0;
                address = "";
                updateLocationView();
                break;
            case R.id.ib_picture:
                closeEmoticonKeyboard();
                ActivityNavigator.startPicturePicker(activity, selectedPicPaths, 2);
                break;
            case R.id.ib_at:
                ActivityNavigator.toFriends(activity, 1, LoginSession.loadLoginUser(activity).respObject
                        .user.uuid, "");
                break;
            case R.id.ib_school:
                ActivityNavigator.startSchoolSelect(activity);
                break;
            case R.id.ib_topic:
                ActivityNavigator.toTopics(activity, 0, "", "");
                break;
            case R.id.ib_emoji_keyboard:
                if (keyboardMode == 0) {
                    keyboardMode = 1;
                } else {
                    keyboardMode = 0;
                }
                switchKeyboardMode(keyboardMode);
                break;
        }
    }

    /**
     * Reads the launch type and the optional preselected topic, school, content, person and group
     * from the intent. The views do not exist yet, so these values are only stored here and
     * applied later by fillSelectedItems.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // Opens the soft keyboard on entry and resizes the window to make room for it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

        publishType = activity.getIntent().getIntExtra("type", 0);

        topic = (Topic) getActivity().getIntent().getSerializableExtra("topic");
        school = (SearchResultItem) getActivity().getIntent().getSerializableExtra("school");
        contentItem = (ChannelDetailItem) getActivity().getIntent().getSerializableExtra
                ("contents");
        personInfo = (PersonInfo) getActivity().getIntent().getSerializableExtra("persionInfo");
        groupInfo = (Group) getActivity().getIntent().getSerializableExtra("groupInfo");
        // Types 1 and 2 open the picture picker straight away and pass the type on; any other type
        // opens nothing here.
        switch (publishType) {
            case 0:
                break;
            case 1:
                ActivityNavigator.startPicturePicker(activity, selectedPicPaths, publishType);
                break;

            case 2:
                ActivityNavigator.startPicturePicker(activity, selectedPicPaths, publishType);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        hlog.debug(TAG, "onCreateView");
        View contentView = inflater.inflate(R.layout.studycircle_fragment_published,
                container, false);
        // Fills the @ViewInject fields from the inflated layout; initViews would hit null views if
        // it ran before this.
        ViewUtils.inject(this, contentView);
        initViews();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Only launch type 3 announces that the publish screen closed.
        if (publishType == 3) {
            EventBus.getDefault().post(new PublishClosedEvent());
        }
        super.onDestroyView();
    }

    /**
     * 处理选择图片、好友、话题和学校的事件
     */
    public void onEventMainThread(BaseEvent event) {
        // Handles ItemSelectEvent by kind: 0 replaces the picture list, while 1, 2 and 3 add a
        // mentioned friend, a topic or a school, recording its id and inserting its name at the
        // cursor. Other event classes and kinds are ignored.
        if (event instanceof ItemSelectEvent) {
            int type = ((ItemSelectEvent) event).type;
            if (type == 0) {
                // The event's list replaces the field, so the adapter built in initViews gets it
                // through setData, and the text watcher reads it from the field.
                selectedPicPaths = ((ItemSelectEvent) event).picPaths;
                picGrid.setAdapter(imageAdapter);
                imageAdapter.setData(selectedPicPaths);
                if (selectedPicPaths.size() > 0) {
                    publishTextView.setClickable(true);
                    publishTextView.setTextColor(activity.getResources().getColor(R.color
                            .app_color_main));
                } else {
                    // Reached only when no pictures remain, so the text alone decides. This
                    // repeats SendButtonTextWatcher's rule because removing pictures changes no
                    // text.
                    if (contentEdit.getText().toString().trim().length() > 0 ||
                            selectedPicPaths.size() > 0) {
                        publishTextView.setClickable(true);
                        publishTextView.setTextColor(activity.getResources().getColor(R.color
                                .app_color_main));
                    } else {
                        publishTextView.setClickable(false);
                        publishTextView.setTextColor(activity.getResources().getColor(R.color
                                .app_color_text_black_third));
                    }
                }
            } else if (type == 1) {
                MyFriendInfo myFriendInfo = ((ItemSelectEvent) event).friend;
                if (atUserIds == null) {
                    atUserIds = new ArrayList<String>();
                }
                // Unlike topics, mentions are not checked against the text at publish time.
                atUserIds.add(myFriendInfo.userId);
                insertTextAtCursor("" + myFriendInfo.userName + "");
            } else if (type == 2) {
                Topic topicTemp = ((ItemSelectEvent) event).topic;
                if (topicIds == null) {
                    topicIds = new ArrayList<String>();
                }
                topicIds.add(topicTemp.uuid);
                topics.add(topicTemp);
                insertTextAtCursor("" + topicTemp.topic + "");
            } else if (type == 3) {
                SearchResultItem schoolTemp = ((ItemSelectEvent) event).school;
                if (schoolIds == null) {
                    schoolIds = new ArrayList<String>();
                }
                schoolIds.add(schoolTemp.uuid);
                insertTextAtCursor("" + schoolTemp.schoolName + "");
            }
        }
    }

    @Override
    public void onResponseFailure(int reqType, String content) {
        super.onResponseFailure(reqType, content);
        // Re-enables publishing so the user can retry, and shows the server's message as a toast.
        publishTextView.setClickable(true);
        hlog.info(TAG, content);
        showToast(content);
    }

    @Override
    public void onResponseStart(int reqType) {
        super.onResponseStart(reqType);
    }

    @Override
    public void onResponseSuccess(int reqType, BaseResponse respObj, String content) {
        super.onResponseSuccess(reqType, respObj, content);
        hlog.info(TAG, content);

        // Only a true result clears the compressed images, tells listeners to refresh and closes
        // the screen; a false result leaves the screen open.
        if (respObj.result) {
            ImageCompressUtils.clearCache();
            EventBus.getDefault().post(new RefreshEvent());
            activity.finish();
        }
    }

    /**
     * Mode 0 hides the emoji panel, shows the soft keyboard and restores the face icon; mode 1
     * hides the soft keyboard first. Any other value does nothing.
     */
    public void switchKeyboardMode(int mode) {
        switch (mode) {
            case 0:
                emojiContainer.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(contentEdit);
                emojiButton.setImageResource(R.drawable.studycirlce_published_btn_face);
                break;
            case 1:
                KeyboardUtils.hideKeyboard(activity);
                // The panel appears 200 ms later through ShowEmoticonsRunnable, after the soft
                // keyboard has had time to close, so the two are not shown together.
                new Handler().postDelayed(new ShowEmoticonsRunnable(this), 200);
                break;
        }
    }

    /**
     * Opens the picker only for the cell just past the last picture, and only while the count is
     * below PicturePickerActivity.MAX_PICTURES. For example, with 3 pictures, index 3 opens it and
     * index 1 does nothing.
     */
    @Override
    public void onAddPicClicked(int index) {
        if (selectedPicPaths.size() == index && selectedPicPaths.size() < PicturePickerActivity.MAX_PICTURES) {
            ActivityNavigator.startPicturePicker(activity, selectedPicPaths, 2);
        }
    }
}
