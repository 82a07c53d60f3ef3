/*
 * Handles the first choice of the registration guide: a grid of three fixed options with types
 * "0", "1" and "2", of which at most one can be selected. SchoolMomentItemClickListener changes
 * the shared selectedTypes list and adapter, and enables the head bar's right button only while
 * something is selected. Pressing that button saves the choice locally and posts it with step "1"
 * as task 13. The reply writes the type and step into the stored login JSON, and only if both
 * writes succeed does the main activity open and this activity finish.
 */
package com.drasato.cjpc.other.fragment.register;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.model.SchoolMoment;
import com.drasato.cjpc.other.schoolmoment.SchoolMomentAdapter;
import com.drasato.cjpc.other.session.LoginSession;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SchoolMomentFragment extends BaseFragment {
  private static final String TAG = SchoolMomentFragment.class.getSimpleName();
  SchoolMomentAdapter adapter;
  @ViewInject(R.id.headbar)
  HeadBar headBar;
  @ViewInject(R.id.gv_schoolmoment)
  private GridView gridView;
  List<SchoolMoment> moments;
  /**
   * Holds the types of the selected moments, at most one entry; it is package-private so
   * SchoolMomentItemClickListener can change it.
   */
  List<String> selectedTypes = new ArrayList<String>();
  private FragmentActivity activity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(
        R.layout.other_fragment_registerguide_choose_schoolmoment, container, false);
    activity = this.getActivity();
    ViewUtils.inject(this, view);
    initViews(view);
    return view;
  }

  private void initViews(ViewGroup view) {
    headBar.setListener(this);
    adapter = new SchoolMomentAdapter(activity);
    gridView.setAdapter(adapter);
    moments = new ArrayList<SchoolMoment>();
    // Builds the options in order, so the list position equals the type number, for example
    // position 1 has type "1"; each option's text comes from its own string resource.
    for (int i = 0; i < 3; i++) {
      SchoolMoment sm = new SchoolMoment();
      sm.type = "" + i;
      if (i == 0) {
        sm.content = getResources().getString(R.string.registerguide_choose_first_schoolmoment1);
      } else if (i == 1) {
        sm.content = getResources().getString(R.string.registerguide_choose_first_schoolmoment2);
      } else if (i == 2) {
        sm.content = getResources().getString(R.string.registerguide_choose_first_schoolmoment3);
      }
      moments.add(sm);
    }
    adapter.setItems(moments);
    // Reapplying the current selection here means a rebuilt view keeps an earlier choice
    // highlighted, with the right button enabled to match.
    adapter.setHighlight(selectedTypes, true);
    gridView.setOnItemClickListener(new SchoolMomentItemClickListener(this));
    if (selectedTypes.size() == 0) {
      headBar.setRightButnEnable(false);
    } else {
      headBar.setRightButnEnable(true);
    }
  }

  @Override
  public void onBarBtnClick(View view) {
    super.onBarBtnClick(view);
    if (view.getId() == R.id.headbar_right_btn) {
      // Only the first entry is read, which is the sole one since the click listener keeps at most
      // one. The type goes into UserPrefs before the request, so it is kept locally even if the
      // server call fails.
      if (selectedTypes.size() > 0) {
        if (selectedTypes.get(0).equals("0")) {
          UserPrefs.getInstance(activity).setSchoolMomentType("0");
        } else if (selectedTypes.get(0).equals("1")) {
          UserPrefs.getInstance(activity).setSchoolMomentType("1");
        } else if (selectedTypes.get(0).equals("2")) {
          UserPrefs.getInstance(activity).setSchoolMomentType("2");
        }
        submitSchoolMomentType(selectedTypes.get(0));
      } else {
        showToast(getResources().getString(
            R.string.registerguide_choose_first_error_hint));
      }
    }
  }

  private void submitSchoolMomentType(String schoolMomentType) {
    // If the stored login or its user is missing, the dereference throws inside the try, the
    // exception is logged and no request is sent.
    LoginUserDto loginInfo = LoginSession.loadLoginUser(activity);
    try {
      ApiCallback request = new ApiCallback();
      RequestParams params = new RequestParams();
      params.addBodyParameter("uuid", loginInfo.respObject.user.uuid);
      params.addBodyParameter("sex", "" + loginInfo.respObject.user.sex);
      params.addBodyParameter("schoolMomentType", schoolMomentType);
      params.addBodyParameter("step", "1");
      request.postRequest(ApiUrls.MODIFY_URL, params, 13, this,
          getActivity(), false);
    } catch (Exception e) {
      hlog.e(TAG, e);
    }
  }

  @Override
  public void onResponseStart(int taskId) {
    hlog.d(TAG, "onResponseStarttaskId = " + taskId);
  }

  @Override
  public void onResponseLoading(int taskId, long total, long current,
                                boolean loading) {
    // Progress is shown from the request's loading callback, not when the button is pressed.
    showProgress();
  }

  @Override
  public void onResponseSuccess(int taskId, BaseResponse response, String content) {
    super.onResponseSuccess(taskId, response, content);
    hlog.d(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
    switch (taskId) {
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
                // The type returned by the server is stored as the current type, separately from
                // the type saved when the button was pressed.
                UserPrefs.getInstance(activity).setCurrentSchoolMomentType(
                    loginUserInfo.respObject.user.schoolMomentType);
                boolean isInsertSchoolMoment = LoginSession.updateLoginField(
                    loginJson, "schoolMomentType",
                    loginUserInfo.respObject.user.schoolMomentType,
                    getActivity());
                // The login JSON is read again so the step update builds on the copy that already
                // holds the new type, not on the string read before the first update.
                boolean isInsertStep = LoginSession.updateLoginField(
                    LoginSession.getLoginJson(getActivity()),
                    "step",
                    "1",
                    getActivity());
                // If either write fails, a retry toast is shown and the user stays on this page;
                // for example, a stored type with a failed step still counts as failure.
                if (!isInsertSchoolMoment || !isInsertStep) {
                  showToast("选择阶段失败，请重新操作!");
                } else {
                  // 页面跳转
                  exitGuide();
                }
              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          }
        } catch (Exception e) {
          hlog.e(TAG, e);
        }
        break;
    }
  }

  @Override
  public void onResponseFailure(int taskId, String content) {
    // Any failed request shows the same retry toast as a failed local write.
    showToast("选择阶段失败，请重新操作!");
  }

  private void exitGuide() {
    ActivityNavigator.startMainActivity(activity);
    getActivity().finish();
  }
}
