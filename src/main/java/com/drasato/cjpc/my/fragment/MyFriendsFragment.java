package com.drasato.cjpc.my.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseCacheListFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.dialog.DialogHelper;
import com.drasato.cjpc.dialog.OnItemSelectListener;
import com.drasato.cjpc.event.ItemSelectEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.my.adapter.MyFriendsAdapter;
import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.my.model.MyFriendsResulDto;
import com.drasato.cjpc.my.request.MyFriendsRequestCallback;
import com.drasato.cjpc.view.widget.CustomListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class MyFriendsFragment extends BaseCacheListFragment implements
    AdapterView.OnItemLongClickListener {

  private final static String TAG = MyFriendsFragment.class.getSimpleName();

  private List<MyFriendInfo> dataList = new ArrayList<MyFriendInfo>();

  private MyFriendsAdapter adapter;

  @ViewInject(R.id.headbar)
  HeadBar headbar;

  @ViewInject(R.id.page_content)
  FrameLayout pageContent;

  FragmentActivity context;

  private int type;

  private String userId;
  
  private String userName;

  public static MyFriendsFragment self;
  
  Dialog dialog;

  @Override
  protected int getRefreshLoadMoreViewId() {
    return R.id.lv_content;
  }

  @Override
  protected boolean isNeedLoadDataFromCache() {
    return false;
  }

  @Override
  protected ListAdapter setAdapter(Context context, CustomListView listView) {
    this.listView = listView;
    adapter = new MyFriendsAdapter(context);
    listView.setAdapter(adapter);
    listView.setOnItemLongClickListener(this);
    return adapter;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (self == this) {
      self = null;
    }
  }

  private void initViews() {
    setupErrorView(pageContent);
    headbar.setTitle(userName+"");
    if (type == 0) {
      headbar.leftBtnContainer.setVisibility(View.VISIBLE);
      headbar.leftBtnContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          context.finish();
        }
      });
      headbar.rightBtnContainer.setVisibility(View.GONE);
    } else {

      headbar.leftBtnContainer.setVisibility(View.GONE);
      headbar.rightBtnContainer.setVisibility(View.VISIBLE);
      headbar.rightBtn.setText("");
      headbar.rightBtn.setTextColor(context.getResources().getColor(R.color.app_color_main));
      headbar.rightBtnContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          context.finish();
        }
      });
    }
  }

  @Override
  protected ViewGroup onCreateDataView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    type = context.getIntent().getIntExtra("type", 0);
    userId = context.getIntent().getStringExtra("userId");
    userName = context.getIntent().getStringExtra("userName");
    self = this;
    ViewGroup root =
        (ViewGroup) inflater.inflate(R.layout.my_fragment_myfriends, container, false);
    ViewUtils.inject(this, root);
    initViews();
    return root;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    super.onItemClick(parent, view, position, id);
    int index = position - 1;
    if ((isDataHasMore == false && dataList.size() == index && index != 0)
        || (dataList.size() == index && index == 0)) {
      return;
    }
    if (dataList.size() > 0 && dataList.size() != index) {// 正常条目点击
      if (type == 0) {
        ActivityNavigator.openUserHome(context, dataList.get(position - 1).userId);
      } else if (type == 1) {// 选择好友
        ItemSelectEvent event =
            new ItemSelectEvent(1, null, dataList.get(position - 1), null, null);
        EventBus.getDefault().post(event);
        context.finish();
      }
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
      long id) {
    boolean consumed = false;
    int index = position - 1;
    if ((isDataHasMore == false && dataList.size() == index && index != 0)
        || (dataList.size() == index && index == 0)) {
      return false;
    }
    if (dataList.size() > 0 && dataList.size() != index) {// 正常条目点击
      if (type == 0) {// 长按删除好友
                      // 0代表可以删除，1代表不能删除
        if (dataList.get(position - 1).isNotDel == 0) {
          showDialog(dataList.get(position - 1).userId);
        }
        consumed = true;
      } else if (type == 1) {

      }
    }
    return consumed;
  }

  @Override
  public void onResponseSuccess(int taskId, BaseResponse response, String content) {
    super.onResponseSuccess(taskId, response, content);
    hlog.debug(TAG, "onResponseSuccesstaskId = " + taskId + ",content = " + content);
    switch (taskId) {
      case 32:
        try {
          MyFriendsResulDto result = (MyFriendsResulDto) response;
          if (result != null && result.respObject != null
              && result.respObject.friends != null) {
            if (loadType == 0) {
              dataList = result.respObject.friends;
            } else {
              dataList.addAll(result.respObject.friends);
            }
            if (result.respObject.friends != null && result.respObject.friends.size() >= 20) {
              isDataHasMore = true;
            } else {
              isDataHasMore = false;
            }
          } else {
            isDataHasMore = false;
          }
          listView.setHasFoot(isDataHasMore);
          adapter.setData(dataList);
          refreshErrorView();
        } catch (Exception e) {
          hlog.error(TAG, e);
        }
        break;
      case 52:
        try {
          if (response.result == true) {
            request();
          }
        } catch (Exception e) {
          hlog.error(TAG, e);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onResponseFailure(int taskId, String content) {
    super.onResponseFailure(taskId, content);
    refreshErrorView();
  }

  public void refreshErrorView() {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      if ((dataList != null && dataList.size() != 0) || (dataList != null && dataList
          .size() != 0)) {
        hideErrorView();
      } else {
        setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
      }
    } else {
      if ((dataList != null && dataList.size() != 0) || (dataList != null && dataList
          .size() != 0)) {
        hideErrorView();
      } else {
        setupErrorView(ErrorPageType.NoData, R.drawable.error_page_data);
      }
    }
  }

  private void request() {
    try {
      MyFriendsRequestCallback requestCallback = new MyFriendsRequestCallback();
      RequestParams params = new RequestParams();
      params.addBodyParameter("userId", userId);
      params.addBodyParameter("pageNo", pageNo + "");
      params.addBodyParameter("pageSize", "20");
      requestCallback.postRequest(ApiUrls.FRIENDS_URL, params, 32, this,
          context);
    } catch (Exception e) {
      hlog.error(TAG, e);
    }
  }

  final void requestDelFriend(String relationId) {
    try {
      MyFriendsRequestCallback requestCallback = new MyFriendsRequestCallback();
      RequestParams params = new RequestParams();
      params.addBodyParameter("userId", userId);
      params.addBodyParameter("relationId", relationId);
      requestCallback.postRequest(ApiUrls.DEL_RELATION_URL, params,
          52, this, context);
    } catch (Exception e) {
      hlog.error(TAG, e);
    }
  }

  private void showDialog(final String userId) {
	  dialog = DialogHelper.showCopyDialog(context, "", "", new OnItemSelectListener() {
		  @Override
		  public void onItemSelect(int pos) {
			  if (pos == 0) {
				  if (dialog != null && dialog.isShowing()) {
		            dialog.cancel();
		          }
		          requestDelFriend(userId);
			  } else {
				  if (dialog != null && dialog.isShowing()) {
				  dialog.cancel();
		          }
			  }
		  }
	  });
  }

  @Override
  protected boolean isLoading() {
    return super.isLoading();
  }

  @Override
  protected boolean isDataHasMore() {
    return super.isDataHasMore();
  }

  @Override
  protected void onRefreshData() {
    super.onRefreshData();
    listView.setRefresh(0);
    request();
  }

  @Override
  protected void onLoadMoreData() {
    super.onLoadMoreData();
    request();
  }

  @Override
  public void onResume() {
    super.onResume();
    onRefreshData();
  }

}
