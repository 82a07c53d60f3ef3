/*
 * Shows one user's card. onCreateView injects the views, takes userId from the hosting activity's
 * intent and sends task 26 at once. onResponseSuccess fills the head bar, avatar, name and level
 * and keeps the reply in person. The three link views act only once person is set; each passes
 * that person's uuid and name onward, or the whole card for sharing.
 */
package com.drasato.cjpc.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.view.widget.imageview.RoundImageView;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.my.model.PersonInfo;
import com.drasato.cjpc.my.model.PersonInfoResulDto;
import com.drasato.cjpc.my.request.MyFriendsRequestCallback;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 个人资料: one user's avatar, name and level (task 26), with the user's posts and followed topics,
 * and a post that shares the user's card.
 */
public class PersonInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PersonInfoFragment.class.getSimpleName();

    /**
     * Filled by ViewUtils.inject in onCreateView; these fields are null before that call.
     */
    @ViewInject(R.id.headbar)
    private HeadBar headBar;
    @ViewInject(R.id.iv_avatar)
    private RoundImageView avatarView;
    @ViewInject(R.id.tv_name)
    private TextView nameView;
    @ViewInject(R.id.tv_level)
    private TextView levelView;

    private String userId;
    /**
     * Null until task 26 succeeds. onClick relies on this to ignore taps made before the card
     * loads.
     */
    private PersonInfo person;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_fragment_personinfo, container, false);
        ViewUtils.inject(this, root);
        headBar.setListener(this);
        root.findViewById(R.id.tv_person_blogs).setOnClickListener(this);
        root.findViewById(R.id.tv_person_topics).setOnClickListener(this);
        root.findViewById(R.id.tv_person_share).setOnClickListener(this);
        // The id comes from the activity's intent extra "userId". If that extra is absent, null is
        // sent as the request's userId.
        userId = getActivity().getIntent().getStringExtra("userId");
        request();
        return root;
    }

    private void request() {
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", userId);
            // Task id 26 is matched in onResponseSuccess; replies for other task ids reach only
            // the base class.
            new MyFriendsRequestCallback().postRequest(ApiUrls.GET_USER_URL, params, 26, this, getActivity());
        } catch (Exception e) {
            hlog.error(TAG, e);
        }
    }

    @Override
    public void onBarBtnClick(View view) {
        if (view.getId() == R.id.headbar_left_btn) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Before the card loads there is no uuid or name to pass on, so clicks are ignored.
        if (person == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_person_blogs:
                ActivityNavigator.toBlogs(getActivity(), person.uuid, person.userName);
                break;
            case R.id.tv_person_topics:
                ActivityNavigator.toTopics(getActivity(), 1, person.uuid, person.userName);
                break;
            case R.id.tv_person_share:
                Intent intent = new Intent(getActivity(), PublishedActivity.class);
                // The whole PersonInfo travels as a Serializable extra under "persionInfo".
                intent.putExtra("persionInfo", person);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse response, String content) {
        super.onResponseSuccess(taskId, response, content);
        if (taskId != 26) {
            return;
        }
        // The callback hands over the parsed PersonInfoResulDto for task 26. A null response, or
        // one with result false or no respObject, ends in a toast; when there is a response, the
        // toast shows the server's errorMsg.
        PersonInfoResulDto dto = (PersonInfoResulDto) response;
        if (dto == null || !dto.result || dto.respObject == null) {
            showToast(dto == null ? "请求失败！" : dto.errorMsg);
            return;
        }
        person = dto.respObject;
        headBar.setTitle(person.userName);
        avatarView.setType(RoundImageView.TYPE_CIRCLE);
        ImageLoader.getInstance().displayImage(avatarView, person.userPhoto, R.drawable.avatar_default);
        nameView.setText(person.userName);
        // A level of 3 shows as "Lv.3".
        levelView.setText("Lv." + person.level);
    }

    @Override
    public void onResponseFailure(int taskId, String content) {
        super.onResponseFailure(taskId, content);
        // Any failed task, not only 26, shows the same toast.
        showToast("请求失败！");
    }
}
