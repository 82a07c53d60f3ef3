/*
 * Handles the second choice of the registration guide: a paged, multi-select list of topics loaded
 * from the server, 20 per page. Item clicks toggle topic uuids in selectedUuids, and the right
 * head bar button is enabled only while at least one is selected. Submitting posts the uuids as a
 * collect request (task 22). Its success posts step "2" to the modify endpoint (task 13), whose
 * reply updates the stored login JSON; when both field writes succeed, the user flag is set and
 * the home activity opens. Paging state such as pageNo, loadType, isDataHasMore and listView comes
 * from BaseCacheListFragment.
 */
package com.drasato.cjpc.other.fragment.register;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.response.TopicResponseHandler;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.topic.adapter.TopicAdapter;
import com.drasato.cjpc.topic.model.Topic;
import com.drasato.cjpc.topic.model.TopicResultDto;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TopicChooseFragment extends BaseCacheListFragment {
  private final static String TAG = TopicChooseFragment.class.getSimpleName();

  private FragmentActivity activity;

  @ViewInject(R.id.headbar)
  private HeadBar headBar;

  private RequestParams params;

  private List<Topic> topics;

  TopicAdapter adapter;

  /**
   * Insertion order is kept and becomes the order of ids in the submitted comma-separated list.
   */
  List<String> selectedUuids = new ArrayList<String>();

  @Override
  protected int getRefreshLoadMoreViewId() {
    return R.id.lv_content;
  }

  @Override
  protected boolean isNeedLoadDataFromCache() {
    // Returns false so the base class is told not to load topics from its cache.
    return false;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The first page is requested when the host activity is created; later pages come from
    // onLoadMoreData and onRefreshData.
    loadTopics();
  }

  private void initViews(ViewGroup view) {
    headBar.setListener(this);
    if (selectedUuids.size() == 0) {
      headBar.setRightButnEnable(false);
    } else {
      headBar.setRightButnEnable(true);
    }
  }

  private void loadTopics() {
    try {
      TopicResponseHandler request = new TopicResponseHandler();
      params = new RequestParams();
      // The page size is fixed at 20, which matches the "fewer than 20 means last page" check for
      // task 21.
      params.addBodyParameter("pageSize", "20");
      params.addBodyParameter("pageNo",
          pageNo + "");
      request.postRequest(ApiUrls.TOPIC_LIST_URL, params, 21, this, activity);
    } catch (Exception e) {
    }
  }

  @Override
  protected ViewGroup onCreateDataView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
    activity = getActivity();
    ViewGroup view = (ViewGroup) inflater.inflate(
        R.layout.other_fragment_registerguide_choose_topic, container, false);
    ViewUtils.inject(this, view);
    initViews(view);
    return view;
  }

  @Override
  protected ListAdapter setAdapter(Context context, CustomListView listView) {
    // Keeps the list view in the inherited field so onRefreshData can reset it.
    this.listView = listView;
    adapter = new TopicAdapter(context);
    listView.setAdapter(adapter);
    return adapter;
  }

  @Override
  public void onBarBtnClick(View view) {
    super.onBarBtnClick(view);
    if (view.getId() == R.id.headbar_right_btn) {
      if (selectedUuids.size() > 0) {
        submitCollect();
      } else {
        showToast(getResources().getString(
            R.string.registerguide_choose_second_error_hint));
      }
    }
  }

  @Override
  public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
    super.onItemClick(listView, view, position, id);
    // Click positions are offset by one from topics, so position 1 is topics index 0. A click on
    // the row just past the last topic (position topics.size() + 1) is ignored while more pages
    // exist.
    if (isDataHasMore && (topics.size() == position - 1 && position != 0)
        || (topics.size() == position - 1 && position == 0)) {
      return;
    }
    // Toggling lets a topic be picked and unpicked, and unlike the school-moment step any number
    // of topics may be selected; setKeywords re-highlights the selection.
    if (topics.size() > 0 && topics.size() != position - 1) {
      if (selectedUuids.contains(topics.get(position - 1).uuid)) {
        selectedUuids.remove(topics.get(position - 1).uuid);
      } else {
        selectedUuids.add(topics.get(position - 1).uuid);
      }
      adapter.setKeywords(selectedUuids, true, true);
    }
    if (selectedUuids.size() == 0) {
      headBar.setRightButnEnable(false);
    } else {
      headBar.setRightButnEnable(true);
    }
  }

  private void submitCollect() {
    // Joins the selected uuids with commas, so ["a","b","c"] becomes "a,b,c" and a single uuid
    // gets no comma.
    StringBuilder topicUuid = new StringBuilder();
    if (selectedUuids != null && selectedUuids.size() > 0) {
      for (int i = 0; i < selectedUuids.size(); i++) {
        if (topicUuid.length() > 0) {
          topicUuid.append(",");
        }
        topicUuid.append(selectedUuids.get(i));
      }
    }
    try {
      TopicResponseHandler request = new TopicResponseHandler();
      params = new RequestParams();
      params.addBodyParameter("collectType", "4");
      params.addBodyParameter("collectIds", topicUuid.toString());
      request.postRequest(ApiUrls.COLLECTS_URL, params, 22, this, activity);
    } catch (Exception e) {
    }
  }

  @Override
  protected void onLoadMoreData() {
    super.onLoadMoreData();
    loadTopics();
  }

  @Override
  protected void onRefreshData() {
    super.onRefreshData();
    // Resets the list's refresh indicator, then reloads with the current pageNo and loadType.
    listView.setRefresh(0);
    loadTopics();
  }

  @Override
  public void onResponseSuccess(int taskId, BaseResponse response, String content) {
    super.onResponseSuccess(taskId, response, content);
    switch (taskId) {
      case 21:
        try {
          TopicResultDto resultList = (TopicResultDto) response;

          if (resultList != null && resultList.respObject != null) {
            // A loadType of 0 replaces the list with this page and any other value appends it. A
            // full page of 20 marks more data as available, while for example 7 returned topics
            // mark the end.
            if (loadType == 0) {
              topics = resultList.respObject.topics;
            } else {
              topics.addAll(resultList.respObject.topics);
            }
            if (resultList.respObject.topics.size() < 20) {
              isDataHasMore = false;
            } else {
              isDataHasMore = true;
            }

          }
          // The selection is reapplied after every data change so chosen topics stay highlighted
          // across pages and refreshes.
          adapter.setData(topics);
          adapter.setKeywords(selectedUuids, true, true);
        } catch (Exception e) {
        }
        break;
      case 22:
        try {
          // Only a successful collect goes on to the step update; otherwise an error toast is
          // shown and the selection stays for another try.
          if (response != null && response.result) {
            submitStep();
          } else {
            showToast(getResources().getString(
                R.string.registerguide_choose_second_error_request));
          }
        } catch (Exception e) {
        }
        break;
      case 13:
        try {
          LoginUserDto loginUserInfo = (LoginUserDto) response;
          if (loginUserInfo != null) {
            if (loginUserInfo.respObject != null
                && loginUserInfo.respObject.user != null) {
              // update schoolmomenttype and step to loginjson
              String loginJson = LoginSession
                  .getLoginJson((getActivity()));
              try {
                // Both fields come from the server reply, not local values, and the JSON is read
                // again between the writes so the step update starts from the copy that already
                // holds the type.
                boolean isInsertSchoolMoment = LoginSession.updateLoginField(
                    loginJson, "schoolMomentType",
                    loginUserInfo.respObject.user.schoolMomentType,
                    getActivity());
                String stepJson = LoginSession.getLoginJson(getActivity());
                boolean isInsertStep = LoginSession.updateLoginField(
                    stepJson,
                    "step",
                    loginUserInfo.respObject.user.step,
                    getActivity());
                // The guide is finished only when both writes report success.
                if (isInsertSchoolMoment && isInsertStep) {
                  finishGuide();
                } else {
                  showToast(getResources().getString(R.string.registerguide_choose_second_error_request));
                }
                LoginSession.updateLoginField(
                    stepJson, "schoolMomentType",
                    loginUserInfo.respObject.user.schoolMomentType,
                    getActivity());
                LoginSession.updateLoginField(
                    LoginSession.getLoginJson(getActivity()),
                    "step",
                    loginUserInfo.respObject.user.step,
                    getActivity());
              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          }
        } catch (Exception e) {
        }
        break;
    }
  }

  private void submitStep() {
    // If the stored login or its user is missing, the exception is caught and logged and no step
    // request is sent.
    LoginUserDto loginInfo = LoginSession.loadLoginUser(activity);
    try {
      ApiCallback request = new ApiCallback();
      RequestParams params = new RequestParams();
      params.addBodyParameter("uuid", loginInfo.respObject.user.uuid);
      params.addBodyParameter("sex",
          "" + loginInfo.respObject.user.sex);
      params.addBodyParameter("step", "2");
      request.postRequest(ApiUrls.MODIFY_URL, params, 13,
          this, getActivity(), false);
    } catch (Exception e) {
      hlog.e(TAG, e);
    }
  }

  private void finishGuide() {
    // The user flag is stored before navigating home and finishing this activity.
    UserPrefs.getInstance(activity).setUserFlag(true, activity);
    ActivityNavigator.startHomeActivity(activity);
    getActivity().finish();
  }
}
