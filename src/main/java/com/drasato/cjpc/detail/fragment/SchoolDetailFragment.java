/*
 * Shows one school's detail screen: a header, base info and blog list above a two-page pager of
 * intro and objective data, plus collect, share, compare, track and group chat actions.
 * onCreateView reads the school id and options from the activity intent, wires the views and posts
 * the detail request with code 4. Its success binds the upper views and chains the related request
 * with code 18, whose raw text is parsed and handed to both pager pages. Collect toggling uses
 * codes 19 and 20, and EventBus events update or remove blogs or reload the whole chain.
 */
package com.drasato.cjpc.detail.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import de.greenrobot.event.EventBus;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.R;
import com.drasato.cjpc.event.BlogDeleteEvent;
import com.drasato.cjpc.event.BlogUpdateEvent;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.RefreshEvent;
import com.drasato.cjpc.chat.activity.GroupListActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.BitmapUtils;
import com.drasato.cjpc.common.utils.UserPrefs;
import com.drasato.cjpc.common.view.widget.scrollviewcontainer.MyScrollView;
import com.drasato.cjpc.common.view.widget.scrollviewcontainer.ScrollListener;
import com.drasato.cjpc.common.view.widget.scrollviewcontainer.ScrollViewContainer;
import com.drasato.cjpc.detail.adapter.SchoolDetailPagerAdapter;
import com.drasato.cjpc.detail.request.CollectRequest;
import com.drasato.cjpc.detail.parser.SchoolDetailParser;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;
import com.drasato.cjpc.detail.model.schooldetailv1.SchoolDetail;
import com.drasato.cjpc.detail.views.MttViewPager;
import com.drasato.cjpc.detail.views.SchoolDetailFragmentBaseContent;
import com.drasato.cjpc.detail.views.SchoolDetailFragmentBlogContent;
import com.drasato.cjpc.detail.views.SchoolDetailFragmentHeadView;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.search.activity.SearchInputActivity;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.drasato.cjpc.studycircle.activity.PublishedActivity;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;
import com.drasato.cjpc.share.ShareModel;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.ShareFragment;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.other.session.LoginSession;

import java.util.ArrayList;

// 学校详情
public class SchoolDetailFragment extends ShareFragment implements View.OnClickListener, ScrollListener {
    private static final String TAG = SchoolDetailFragment.class.getSimpleName();
    /**
     * Package-visible, like the two page fragments and currentPage, because the tab listener
     * classes in this package drive them directly.
     */
    @ViewInject(R.id.vp_detail)
    MttViewPager viewPager;
    SchoolIntroFragment introFragment;
    ObjectiveDataFragment objectiveFragment;
    /**
     * Pager pages in index order: 0 is the intro page and 1 the objective data page. The tab
     * indices 0 and 1 in selectTab and the listeners rely on this order.
     */
    private ArrayList<Fragment> fragments;
    @ViewInject(R.id.tv_left_title)
    private TextView leftTab;
    @ViewInject(R.id.tv_right_title)
    private TextView rightTab;
    @ViewInject(R.id.mContainer)
    private ScrollViewContainer scrollContainer;
    @ViewInject(R.id.top_scroll)
    private MyScrollView topScroll;
    @ViewInject(R.id.bottom_scroll)
    private MyScrollView bottomScroll;
    @ViewInject(R.id.headbar)
    private HeadBar headBar;
    // head
    @ViewInject(R.id.schooldetail_headview)
    private SchoolDetailFragmentHeadView headView;
    @ViewInject(R.id.schooldetail_basecontent)
    private SchoolDetailFragmentBaseContent baseContent;
    @ViewInject(R.id.schooldetail_blogcontent)
    private SchoolDetailFragmentBlogContent blogContent;
    @ViewInject(R.id.collect)
    private FrameLayout collectButton;
    @ViewInject(R.id.iv_collect)
    private ImageView collectIcon;
    @ViewInject(R.id.share)
    private FrameLayout shareButton;
    @ViewInject(R.id.compare)
    private FrameLayout compareButton;
    @ViewInject(R.id.track)
    private TextView trackButton;
    @ViewInject(R.id.join_group_chat)
    private TextView joinGroupButton;
    @ViewInject(R.id.iv_top_icon)
    private ImageView topIcon;
    /**
     * Set by the detail response (code 4). The share, compare, track, group chat and blog event
     * paths read respObject from it, so they assume that response has arrived.
     */
    private SchoolDetail schoolDetail;
    /**
     * Parsed by SchoolDetailParser from the raw text of the code 18 response, not taken from the
     * typed response.
     */
    private SchoolDetailInfoDto relatedSchools;
    private String schoolId;
    /**
     * Optional, and sent with the detail request only when non-empty. The related request uses the
     * type returned in the detail response instead.
     */
    private String schoolMomentType;
    /**
     * Mirrors the icon set by setCollected and decides which collect request onClick sends.
     */
    private boolean collected;
    private ViewGroup rootView;
    private FragmentActivity activity;
    /**
     * Read from the intent with a default of false, and passed through to both school info
     * requests.
     */
    private boolean needSchoolType;
    /**
     * Index of the page to show at setup, kept current by TabPageChangeListener on each page
     * change.
     */
    int currentPage = 0;// 默认为第一页
    /**
     * Uses the injected views and the activity field, so it has to run after ViewUtils.inject and
     * the activity assignment in onCreateView.
     */
    private void setupViews() {
        headBar.setListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        compareButton.setOnClickListener(this);
        trackButton.setOnClickListener(this);
        joinGroupButton.setOnClickListener(this);
        topIcon.setOnClickListener(this);
        leftTab.setOnClickListener(new TabClickListener(this, 0));
        rightTab.setOnClickListener(new TabClickListener(this, 1));

        fragments = new ArrayList<Fragment>();
        introFragment = new SchoolIntroFragment();
        objectiveFragment = new ObjectiveDataFragment();
        fragments.add(introFragment);
        fragments.add(objectiveFragment);
        // Uses the child fragment manager, so the two pages belong to this fragment rather than to
        // the activity.
        viewPager.setAdapter(new SchoolDetailPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setCurrentItem(currentPage);
        // The page change listener is attached only on the next line, so the first tab colouring
        // is done directly here.
        selectTab(currentPage);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

    }

    /**
     * Shows progress and posts the detail request with code 4. The progress is hidden in the code
     * 18 branch of onResponseSuccess, after the chained request. Exceptions while building or
     * posting are swallowed.
     */
    private void loadSchoolDetail() {
        showProgress();
        try {
            CollectRequest fav = new CollectRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("schoolId", schoolId);
            if (!TextUtils.isEmpty(schoolMomentType)) {
                params.addBodyParameter("schoolMomentType", schoolMomentType);
            }
            fav.postRequest(ApiUrls.SCHOOL_INFO_URL, params, 4, this, getActivity(), needSchoolType);
        } catch (Exception e) {
        }
    }

    /**
     * cancel is the current collected state. Example: collected is true, so DEL_COLLECT_URL is
     * posted with code 20, and a successful reply sets collected to false and swaps the icon. With
     * false, COLLECT_URL goes out with code 19. The fixed collectType "1" is sent with both.
     */
    private void toggleCollect(boolean cancel) {
        try {
            CollectRequest fav = new CollectRequest();
            RequestParams params = new RequestParams();
            params.addBodyParameter("collectId", schoolId);
            params.addBodyParameter("collectType", "1");
            fav.postRequest(cancel ? ApiUrls.DEL_COLLECT_URL : ApiUrls.COLLECT_URL, params, cancel ? 20 : 19, this,
                    getActivity());
        } catch (Exception e) {
        }
    }

    /**
     * Posts with code 18 to the detail URL, with each "V1" replaced by "All". Takes the moment
     * type from the detail response, so it is called only after the code 4 response has been
     * bound.
     */
    private void loadRelatedSchools() {
        try {
            CollectRequest collectRequest = new CollectRequest();
            RequestParams parameters = new RequestParams();
            parameters.addBodyParameter("schoolId", schoolId);
            if (schoolDetail != null && schoolDetail.respObject != null) {
                parameters.addBodyParameter("schoolMomentType", schoolDetail.respObject.schoolMomentType);
            }
            collectRequest.postRequest(ApiUrls.SCHOOL_INFO_URL.replaceAll("V1", "All"), parameters, 18, this,
                    getActivity(), needSchoolType);
        } catch (Exception e) {
        }
    }

    /**
     * Example: a schoolId of "123" gives BASE_URL followed by "school/share.shtml?schoolId=123".
     */
    public String getShareUrl() {
        return String.format(ApiUrls.BASE_URL + "school/share.shtml?schoolId=%s", schoolId);
    }

    /**
     * Index 0 highlights the left tab and greys the right; 1 does the reverse; any other index
     * changes nothing. Reads resources through the activity field, so onCreateView must have set
     * it.
     */
    public void selectTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                leftTab.setTextColor(activity.getResources().getColor(R.color.app_color_main));
                rightTab.setTextColor(activity.getResources().getColor(R.color.app_color_text_black_second));
                break;
            case 1:
                rightTab.setTextColor(activity.getResources().getColor(R.color.app_color_main));
                leftTab.setTextColor(activity.getResources().getColor(R.color.app_color_text_black_second));
                break;
            default:
                break;
        }
    }

    @Override
    public void setTopIconVisible(boolean visible) {
        if (visible) {
            if (topIcon.getVisibility() == View.GONE) {
                topIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (topIcon.getVisibility() == View.VISIBLE) {
                topIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the flag and swaps the icon, keeping the field and the icon in step.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            collectIcon.setImageResource(R.drawable.icon_collect_selected);
        } else {
            collectIcon.setImageResource(R.drawable.icon_collect);
        }
    }

    @Override
    protected ShareModel getShareModle() {

        ShareModel model = new ShareModel();
        model.title = schoolDetail.respObject.schoolTranslation;
        model.url = getShareUrl();
        model.content = schoolDetail.respObject.schoolName;
        model.imageUrl = schoolDetail.respObject.schoolLogo;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(model.imageUrl)) {
            bitmap = ImageLoader.getInstance().loadImageSync(model.imageUrl);
        }
        // With a logo bitmap, the thumbnail is that image scaled to 75 by 75 with filtering.
        // Otherwise a placeholder drawable becomes the thumbnail and imageUrl is replaced with a
        // fixed image URL, so both branches fill the thumbnail and imageUrl.
        if (bitmap != null) {
            model.thumbnail = Bitmap.createScaledBitmap(bitmap, 75, 75, true);
        } else {
            model.thumbnail = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(
                    R.drawable.ph_topic_160_120));
            model.imageUrl = "http://images.example/affix%2Fph_topic.png";
        }
        return model;
    }

    @Override
    public void onBarBtnClick(View view) {
        super.onBarBtnClick(view);
        // The left head bar button leaves the screen through onDestroyView, which removes this
        // fragment and finishes the activity.
        if (view.getId() == R.id.headbar_left_btn) {
            onDestroyView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect:// 收藏
                // Collecting needs a login; without one, only a toast is shown. Passing the
                // current state makes the click a toggle.
                if (LoginSession.isLoggedIn(activity)) {
                    toggleCollect(collected);
                } else {
                    showToast("还未登录，请先登录!");
                }
                break;
            case R.id.share:// 分享
                handleShare(0, null);
                break;
            case R.id.compare:// 对比
                // Copies the summary fields the compare screen needs from the detail response.
                SearchResultItem searchResultItem = new SearchResultItem();
                searchResultItem.uuid = schoolDetail.respObject.uuid;
                searchResultItem.apCount = schoolDetail.respObject.apCount;
                searchResultItem.costLimit = schoolDetail.respObject.costLimit;
                searchResultItem.rankNo = schoolDetail.respObject.rankNo;
                searchResultItem.schoolLogo = schoolDetail.respObject.schoolLogo;
                searchResultItem.schoolName = schoolDetail.respObject.schoolName;
                searchResultItem.admissionRate = schoolDetail.respObject.admissionRate;
                searchResultItem.stateChn = schoolDetail.respObject.stateChn;
                searchResultItem.schoolTranslation = schoolDetail.respObject.schoolTranslation;
                // Finishes any open search input screen before the compare screen is opened.
                for (int i = 0; i < LLXApplication.activityList.size(); i++) {
                    if (LLXApplication.activityList.get(i) instanceof SearchInputActivity) {
                        LLXApplication.activityList.get(i).finish();
                    }
                }
                ActivityNavigator.toSchoolCompare(activity, searchResultItem);
                break;
            case R.id.track:// 跟踪
                // Track sends a smaller copy, without admission rate or state, to the publish
                // screen as the "school" extra.
                SearchResultItem searchResultItem2 = new SearchResultItem();
                searchResultItem2.uuid = schoolDetail.respObject.uuid;
                searchResultItem2.apCount = schoolDetail.respObject.apCount;
                searchResultItem2.costLimit = schoolDetail.respObject.costLimit;
                searchResultItem2.rankNo = schoolDetail.respObject.rankNo;
                searchResultItem2.schoolLogo = schoolDetail.respObject.schoolLogo;
                searchResultItem2.schoolName = schoolDetail.respObject.schoolName;
                searchResultItem2.schoolTranslation = schoolDetail.respObject.schoolTranslation;
                Intent intent = new Intent(activity, PublishedActivity.class);
                intent.putExtra("school", searchResultItem2);
                activity.startActivity(intent);
                break;
            case R.id.join_group_chat:// 加入群聊
                // Opens the group list for this school's uuid and name, with groupType 0.
                Intent intent2 = new Intent(activity, GroupListActivity.class);
                intent2.putExtra("relationId", schoolDetail.respObject.uuid);
                intent2.putExtra("relationName", schoolDetail.respObject.schoolTranslation);
                intent2.putExtra("groupType", 0);
                activity.startActivity(intent2);
                break;
            case R.id.iv_top_icon: // 回到头部
                scrollContainer.scrollToTop();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hlog.debug(TAG, "onCreateView");
        rootView = (ViewGroup) inflater.inflate(R.layout.detail_fragment_schooldetialfragment, container, false);
        ViewUtils.inject(this, rootView);
        // activity must be set before setupViews, whose selectTab call reads resources through it.
        activity = getActivity();
        // schoolId, schoolMomentType and needSchoolType come from the hosting activity's intent,
        // so that activity is expected to carry these extras.
        schoolId = getActivity().getIntent().getStringExtra("schoolId");
        schoolMomentType = getActivity().getIntent().getStringExtra("schoolMomentType");
        needSchoolType = getActivity().getIntent().getBooleanExtra("needSchoolType", false);
        // The top scroll view reports to this fragment as its ScrollListener; the bottom one is
        // registered without a listener.
        scrollContainer.setTopViewListener(topScroll, this);
        scrollContainer.setBottomViewListener(bottomScroll);
        setupViews();
        // The detail request starts only after the views are wired, so its response can bind to
        // them.
        loadSchoolDetail();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Removes this fragment and finishes the activity. Exceptions, such as those from a
        // fragment no longer attached, are ignored, and the base teardown still runs.
        try {
            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            trans.remove(this);
            trans.commit();
            getActivity().finish();
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    /**
     * 处理动态更新、动态删除和刷新事件
     */
    public void onEventMainThread(BaseEvent baseEvent) {
        // A blog update acts only for type 5: it replaces the first blog with the same uuid and
        // rebinds the blog list. Other types are ignored.
        if (baseEvent instanceof BlogUpdateEvent) {
            int type = ((BlogUpdateEvent) baseEvent).type;
            StudyCircleItem blog = ((BlogUpdateEvent) baseEvent).item;
            if (type == 5) {
                for (int i = 0; i < schoolDetail.respObject.blogs.size(); i++) {
                    if (schoolDetail.respObject.blogs.get(i).uuid.equals(blog.uuid)) {
                        schoolDetail.respObject.blogs.set(i, blog);
                        blogContent.bindData(schoolId, schoolDetail.respObject, getActivity());
                        break;
                    }
                }
            }
            return;
        } else if (baseEvent instanceof BlogDeleteEvent) {// 删除动态
            // Removes the first blog whose uuid equals blogId and rebinds the list. An unknown id
            // changes nothing.
            String blogId = ((BlogDeleteEvent) baseEvent).blogId;
            for (int i = 0; i < schoolDetail.respObject.blogs.size(); i++) {
                if (schoolDetail.respObject.blogs.get(i).uuid.equals(blogId)) {
                    schoolDetail.respObject.blogs.remove(i);
                    blogContent.bindData(schoolId, schoolDetail.respObject, getActivity());
                    break;
                }
            }
            return;
        } else if (baseEvent instanceof RefreshEvent) {// 刷新学校详情
            // A refresh reruns the whole chain: the detail request, then the related request.
            loadSchoolDetail();
            return;
        }
    }

    @Override
    public void onResponseFailure(int requestCode, String errorMsg) {
        super.onResponseFailure(requestCode, errorMsg);
        showToast("请求失败，请重新操作");
        // Only a failed detail request (code 4) closes the screen.
        if (requestCode == 4) {
            activity.finish();
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, BaseResponse baseResponse, String originString) {
        switch (requestCode) {
            case 4:
                // A null response or respObject returns here, without binding and without chaining
                // the related request.
                schoolDetail = (SchoolDetail) baseResponse;
                if (schoolDetail == null || schoolDetail.respObject == null)
                    return;
                headBar.setTitle(schoolDetail.respObject.schoolTranslation);
                blogContent.bindData(schoolId, schoolDetail.respObject, getActivity());
                baseContent.bindData(schoolDetail.respObject, getActivity());
                headView.bindData(schoolDetail.respObject, getActivity());
                setCollected(schoolDetail.respObject.isCollect);
                // Layout is requested again after binding, from the bound views up to the root,
                // because new content can change their sizes.
                blogContent.requestLayout();
                baseContent.requestLayout();
                headView.requestLayout();
                rootView.requestLayout();
                // Compare is shown only when the user's stored moment type equals the school's.
                // equals is called on the stored value, so that value must not be null.
                if (UserPrefs.getInstance(activity).getSchoolMomentType().equals(schoolDetail.respObject.schoolMomentType)) {
                    compareButton.setVisibility(View.VISIBLE);
                } else {
                    compareButton.setVisibility(View.GONE);
                }
                // Chained here so that the related request can use the moment type just received.
                loadRelatedSchools();
                break;
            case 18:
                // Works on the raw response text, not on baseResponse. Both pages are filled only
                // when at least one SchoolResult entry exists, and the progress is hidden either
                // way.
                if (!TextUtils.isEmpty(originString)) {
                    relatedSchools = SchoolDetailParser.parse(originString);
                    if (relatedSchools != null && relatedSchools.respObject != null
                            && relatedSchools.respObject.SchoolResult != null && relatedSchools.respObject.SchoolResult.size() > 0) {
                        introFragment.loadIntro(relatedSchools);
                        objectiveFragment.bindDetailInfo(relatedSchools);
                    }
                }
                hideProgress();
                break;
            case 19:
                // Success needs a non-null response with result true. Otherwise the field and the
                // icon stay as they were.
                if (baseResponse != null && baseResponse.result) {
                    showToast("收藏成功！");
                    collected = true;
                    setCollected(collected);
                }
                break;
            case 20:
                if (baseResponse != null && baseResponse.result) {
                    showToast("取消收藏成功！");
                    collected = false;
                    setCollected(collected);
                }
                break;
            default:
                break;
        }
    }

}
