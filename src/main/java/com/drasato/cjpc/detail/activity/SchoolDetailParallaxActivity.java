/*
 * Shows a school's details in a list with a parallax header image and a title bar that fades in as
 * the list scrolls. onCreate reads "schoolId", makes the title bar transparent, adds
 * SchoolDetailHeaderView as the list header and posts the detail request. onResponseSuccess parses
 * the reply, binds the header and gives SchoolDetailAdapter the recognised sections, each tagged
 * with a view type chosen by its key. onScroll turns how far the header has scrolled into the
 * title bar's alpha.
 */
package com.drasato.cjpc.detail.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.view.widget.listview.ParallaxScollListView;
import com.drasato.cjpc.detail.adapter.SchoolDetailAdapter;
import com.drasato.cjpc.detail.request.CollectRequest;
import com.drasato.cjpc.detail.parser.SchoolDetailParser;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolAchievement;
import com.drasato.cjpc.detail.model.schooldetailold.SchoolDetailInfoDto;
import com.drasato.cjpc.detail.views.SchoolDetailHeaderView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 院校详情页面
 */
public class SchoolDetailParallaxActivity extends BaseActivity implements AbsListView.OnScrollListener{
	private ParallaxScollListView listView;
	/**
	 * Distance in pixels over which the title bar fades from clear to opaque; onScroll sets it to
	 * 600.
	 */
	private int scrollHeight;
	private RelativeLayout titleBar;
	private SchoolDetailInfoDto detailInfo;
	private SchoolDetailAdapter adapter;
	/**
	 * Sections for the adapter, in the order SchoolResult gives them. Each successful response
	 * appends to the list and never clears it.
	 */
	public List<SchoolAchievement> achievements = new ArrayList<SchoolAchievement>();
	private String schoolId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolId = getIntent().getStringExtra("schoolId");
		setContentView(R.layout.detail_schooldetail_parallax_activity);
		titleBar = (RelativeLayout)findViewById(R.id.rl_title);
		// The bar starts fully transparent so the header image shows beneath it until the user
		// scrolls.
		titleBar.getBackground().setAlpha(0);
		
		listView=(ParallaxScollListView)findViewById(R.id.layout_listview);
		// Its image view is handed to the list to drive the parallax effect.
		headerView = (SchoolDetailHeaderView)LayoutInflater.from(this).inflate(R.layout.detail_schooldetail_listview_header, null);	
		listView.setParallaxImageView(headerView.getHeaderImageView());
		listView.addHeaderView(headerView);
		listView.setOnScrollListener(this);
		
		adapter = new SchoolDetailAdapter(this);
		listView.setAdapter(adapter);
		
		requestDetail();
	}
	
	SchoolDetailHeaderView headerView;
	@Override
	public void onResponseSuccess(int tag, BaseResponse response, String content) {
		super.onResponseSuccess(tag, response, content);
		// An empty reply leaves the header and list unchanged.
		if(!TextUtils.isEmpty(content)){
			detailInfo = SchoolDetailParser.parse(content);
			headerView.bind(detailInfo, this);

            hlog.debug("TAG",content);
			if(detailInfo != null && detailInfo.respObject != null
					&& detailInfo.respObject.SchoolResult != null
					&& detailInfo.respObject.SchoolResult.size() > 0){
				for (int i = 0; i < detailInfo.respObject.SchoolResult.size(); i++) {
					
					// Keys map to layouts as follows: 校园印象 to 1; 学校概况, 教育质量, 年级人数构成, 申请信息, 联系方式
					// and 留学费用 to 2; AP课程 to 3; 大学录取统计 to 4; 校园生活 to 5. Entries with any other key
					// are dropped.
					if("校园印象".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 1;
						achievements.add(sa);
					}else if("学校概况".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 2;
						achievements.add(sa);
					}else if("教育质量".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 2;
						achievements.add(sa);
					}else if("年级人数构成".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 2;
						achievements.add(sa);
					}else if("申请信息".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 2;
						achievements.add(sa);
					}else if("联系方式".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 2;
						achievements.add(sa);
					}else if("留学费用".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 2;
						achievements.add(sa);
					}else if("AP课程".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 3;
						achievements.add(sa);
					}else if("大学录取统计".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 4;
						achievements.add(sa);
					}else if("校园生活".equals(detailInfo.respObject.SchoolResult.get(i).key)){
						SchoolAchievement sa = detailInfo.respObject.SchoolResult.get(i);
						sa.viewType = 5;
						achievements.add(sa);
					}
				}
			}
			// Runs even when no section matched, passing whatever achievements already holds.
			adapter.setData(achievements);
		}
	}
	
	private void requestDetail(){
		try {
			CollectRequest request = new CollectRequest();
			RequestParams params = new RequestParams();
			params.addBodyParameter("schoolId", schoolId);
			// "V1" is stripped from the URL before posting, and 4 is passed as the request tag.
			// Any exception while building or sending the request is swallowed, so the list stays
			// empty.
			request.postRequest(ApiUrls.SCHOOL_INFO_URL.replaceAll("V1", ""), params, 4, this,this);
		} catch (Exception e) {}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The header's offset sets the alpha only while the header is the first visible row. For
		// example, a header top of -300 gives 300/600 = 0.5 and an alpha of 127.
		if (firstVisibleItem == 0) {
			View firstVisibleItemView = view.getChildAt(0);
			if (firstVisibleItemView != null) {
				int scrolledOff = -firstVisibleItemView.getTop();
				scrollHeight = 600;
				// Offsets beyond 600 leave the alpha at its last value instead of forcing 255.
				if (scrolledOff <= scrollHeight && scrolledOff >= 0) {
					float fraction = (float) scrolledOff
							/ (float) scrollHeight;
					titleBar.getBackground().setAlpha((int)(255 * fraction));
					titleBar.invalidate();
				}
			}
		} else if (firstVisibleItem > 0) {
			// Once the header has scrolled out of view, the bar is fully opaque.
			titleBar.getBackground().setAlpha(0xff);
		} else {
			titleBar.getBackground().setAlpha(0);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs every time the window gains focus, not only once, and only after views have been
		// laid out.
		if(hasFocus){
			listView.setViewsBounds(2.5);
		}
		
	}
}
