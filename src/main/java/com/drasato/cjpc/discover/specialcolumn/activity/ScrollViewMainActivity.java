/*
 * Shows a paged list of categories, with one SpecialColumnListFragment per category and a
 * horizontal tab strip linked to a ViewPager. onCreate first runs initActivity, which reads FLAG
 * and optional categories from the intent, builds the pages and starts LLXueService. It then calls
 * onDataReady, which asks the server for categories only when none were passed in. A
 * TASK_CATEGORIES response picks zl or hd by flag and rebuilds the pages. updateErrorView shows an
 * error page whenever the category list is null or empty.
 */
package com.drasato.cjpc.discover.specialcolumn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.utils.NetworkUtils;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.common.view.widget.hscrollview.hscrollviewpager.CategoryPagerAdapter;
import com.drasato.cjpc.common.view.widget.hscrollview.hscrollviewpager.PluginScrollView;
import com.drasato.cjpc.discover.model.SpecialEventCatetoryItem;
import com.drasato.cjpc.discover.model.SpecialEventsCategoryDto;
import com.drasato.cjpc.discover.response.DiscoverResponseHandler;
import com.drasato.cjpc.discover.specialcolumn.fragment.SpecialColumnListFragment;
import com.drasato.cjpc.main.service.LLXueService;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ScrollViewMainActivity extends BaseActivity {

    private RelativeLayout contentLayout;

    PluginScrollView pluginScrollView;

    ViewPager viewPager;

    CategoryPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    HeadBar headBar;

    /**
     * Set from the FLAG extra. A value of 0 selects the title 专栏 and the zl list, and any other
     * value selects 活动 and hd.
     */
    private int flag = 0;

    /**
     * initActivity replaces this empty list with the "title" extra, which is null when the intent
     * has no such extra.
     */
    List<SpecialEventCatetoryItem> categories = new ArrayList<SpecialEventCatetoryItem>();

    private void initContent() {
        buildPages();

    }

    private void buildPages() {

        contentLayout = (RelativeLayout) findViewById(R.id.page_content);
        // The error view is created only once, inside page_content.
        if (errorView == null) {
            setupErrorView(contentLayout);
        }

        // With null categories the pager is not built, and updateErrorView below shows the error
        // page.
        if(categories != null) {
            // Clearing the list makes a rebuild replace the old pages. For example, an empty list
            // yields 0 fragments, and a later response with 4 zl entries yields exactly 4.
            fragments.clear();
            for(int i = 0; i < categories.size();i++) {
                // Each page gets its category uuid and the flag.
                fragments.add(new SpecialColumnListFragment(categories.get(i).uuid, flag));
            }

            setupViewPager();

        }

        updateErrorView();

    }


    private void setPageListener() {

        // The listener reads pluginScrollView and viewPager, which setupViewPager assigns just
        // before this call.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

    }

    public void initActivity() {
        setContentView(R.layout.activity_scrollview_main);
        flag = getIntent().getIntExtra("FLAG", 0);
        // getParcelableArrayListExtra returns null when the extra is missing.
        categories = getIntent().getParcelableArrayListExtra("title");
        headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setListener(this);
        if(flag == 0) {
            headBar.setTitle("专栏");

        }else {
            headBar.setTitle("活动");
        }
        // The list must exist before initContent, because buildPages clears it.
        fragments = new ArrayList<Fragment>();
        initContent();
        Intent intent=new Intent(this,LLXueService.class);
        startService(intent);


    }

    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);

        // A new adapter is built on each call. The fragments were created in categories order, so
        // index i refers to the same category in both lists.
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setCategories(categories);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        pluginScrollView = (PluginScrollView) findViewById(R.id.horizontalScrollView);

        pluginScrollView.setCategories(categories);
        pluginScrollView.setViewPager(viewPager);
        setPageListener();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        // Runs after initActivity because it checks the categories read from the intent.
        onDataReady();
    }

    @Override
    public void onBarBtnClick(View view) {
        if (view.getId() == R.id.headbar_left_btn) {
            finish();
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // This re-requests only while categories are still empty. updateErrorView then reflects
        // the state before any response arrives.
        onDataReady();
        updateErrorView();

    }

    /**
     * Without categories from the caller, asks the server for them (task 6).
     */
    public void onDataReady() {
        // A non-empty list, whether from the intent or an earlier response, skips the request.
        if (categories == null || categories.size() == 0) {
            new DiscoverResponseHandler().postRequest(ApiUrls.INIT_CHANNEL_URL, new RequestParams(),
                    DiscoverResponseHandler.TASK_CATEGORIES, this, this);
        }
    }




    public void updateErrorView() {
        if (!NetworkUtils.isNetworkAvailable(ScrollViewMainActivity.this)) {
            // 如果没有网络
            if ((categories != null && categories.size() != 0) || (categories != null && categories.size() != 0)) {
                hideErrorView();
            } else {
                setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
            }
        } else {
            // Online, a null or empty list shows NoData instead.
            if ((categories != null && categories.size() != 0) || (categories != null && categories.size() != 0)) {
                hideErrorView();
            } else {
                setupErrorView(ErrorPageType.NoData, R.drawable.error_page_data);
            }
        }
    }

    @Override
    public void onResponseStart(int taskId) {
        hlog.debug("ScrollViewMainActivity", "onResponseStarttaskId = " + taskId);

    }

    @Override
    public void onResponseLoading(int taskId, long count, long current, boolean isUploading) {
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse resp, String debugResponseInfo) {
        super.onResponseSuccess(taskId,resp,debugResponseInfo);

        hlog.debug("ScrollViewMainActivity","onResponseSuccesstaskId = " + taskId +",content = "+ debugResponseInfo);

        switch (taskId) {
            case DiscoverResponseHandler.TASK_CATEGORIES:
                try {


                    // A response of another type throws ClassCastException here, which the catch
                    // below logs.
                    final SpecialEventsCategoryDto categoryDto = (SpecialEventsCategoryDto) resp;


                    if (categoryDto != null && categoryDto.respObject != null) {


                        if(flag == 0) {
                            categories = categoryDto.respObject.zl;

                        }else {
                            categories = categoryDto.respObject.hd;

                        }

                        // This rebuilds the fragments and pager and updates the error view. If the
                        // chosen list is null, the pager is skipped and the error page is shown.
                        buildPages();
                    }


                } catch (Exception e) {
                    hlog.error("ScrollViewMainActivity", e);

                }


                break;
        }

    }

    @Override
    public void onResponseFailure(int taskId, String debugResponseInfo) {

        // Failures are only logged, so the error view stays as the last updateErrorView left it.
        hlog.debug("ScrollViewMainActivity","onResponseFailuretaskId = " + taskId +",content = "+ debugResponseInfo);

    }

}
