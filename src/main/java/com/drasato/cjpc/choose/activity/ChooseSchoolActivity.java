/*
 * Keeps one filter set per screen: a country id plus, for each picker type 1 to 4, the chosen
 * names, their display text and the value sent, all indexed by type with slot 0 unused. Tapping a
 * row opens ChooseActivity with the current choice. The picker answers with a ChooseResultEvent on
 * the EventBus, which updates that slot, redraws its row and re-posts the count request. The same
 * params() fill SearchResultActivity.cachedData before every jump to the search or result screens.
 */
package com.drasato.cjpc.choose.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiCallback;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.base.view.ActivityNavigator;
import com.drasato.cjpc.choose.data.ChooseOptions;
import com.drasato.cjpc.choose.model.ChooseItem;
import com.drasato.cjpc.choose.model.ChooseSchoolDto;
import com.drasato.cjpc.choose.view.ChooseInfoView;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.event.BaseEvent;
import com.drasato.cjpc.event.ChooseResultEvent;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.search.activity.SearchResultActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Choosing schools by filters: a country, then regions, language test, grade and subject (each
 * picked in ChooseActivity). Every change asks the server how many schools match. "查看学校" lists
 * them (SearchResultActivity, type 1, with these filters as SearchResultActivity.cachedData); the
 * head bar's search looks up a name among them (SearchInputActivity, from_type 2).
 */
public class ChooseSchoolActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ChooseSchoolActivity.class.getSimpleName();
	/** Request parameters of the picker types 1-4 (their English values). */
	private static final String[] PARAMS = {null, "state", "exams", "openGrade", "subjectList"};
	/**
	 * Slot 0 holds 0 so that row ids line up with picker types, the same as in PARAMS.
	 */
	private static final int[] ROWS = {0, R.id.tv_choose_region, R.id.tv_choose_test, R.id.tv_choose_grade,
			R.id.tv_choose_subject};

	private String countryId = "0";
	private final List<ChooseInfoView> countryViews = new ArrayList<ChooseInfoView>();
	/** Per picker type: the chosen names, their display text and the value sent. */
	private final List<List<String>> selectedNames = new ArrayList<List<String>>();
	private final String[] names = new String[5];
	private final String[] values = new String[5];
	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_activity_chooseschool);
		EventBus.getDefault().register(this);
		((HeadBar) findViewById(R.id.headbar)).setListener(this);
		LinearLayout countries = (LinearLayout) findViewById(R.id.ll_countries);
		// Each country view carries its country's id as its tag, and onClick casts that tag back
		// to String, so these ids must be Strings.
		for (ChooseItem country : ChooseOptions.countries) {
			ChooseInfoView view = (ChooseInfoView) View.inflate(this, R.layout.choose_info_item, null);
			((TextView) view.findViewById(R.id.text_item)).setText(country.name);
			view.setMinWidth(getResources().getDimensionPixelSize(R.dimen.choose_item_width));
			view.setTag(country.id);
			view.setOnClickListener(this);
			countries.addView(view);
			countryViews.add(view);
		}
		// Index 0 only gets an empty list; rows, listeners and defaults are set up for types 1 to
		// 4 only.
		for (int type = 0; type < 5; type++) {
			selectedNames.add(new ArrayList<String>());
			if (type > 0) {
				findViewById(ROWS[type]).setOnClickListener(this);
				clear(type);
			}
		}
		countView = (TextView) findViewById(R.id.tv_school_count);
		findViewById(R.id.btn_show_schools).setOnClickListener(this);
		selectCountry("0");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the search and result screens clear the filters they were given when they close
		SearchResultActivity.cachedData = params();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void clear(int type) {
		selectedNames.get(type).clear();
		// The default list holds "不限" itself, and that is what ChooseActivity receives as the
		// current choice until something is picked.
		selectedNames.get(type).add("不限");
		names[type] = "不限";
		values[type] = "不限";
		showRow(type);
	}

	private void showRow(int type) {
		// The label array is indexed by picker type, so it needs an entry at each of positions 1
		// to 4.
		String[] labels = getResources().getStringArray(R.array.choose_row_labels);
		((TextView) findViewById(ROWS[type])).setText(labels[type] + "：" + names[type]);
	}

	private void selectCountry(String id) {
		countryId = id;
		for (ChooseInfoView view : countryViews) {
			view.setSelected(id.equals(view.getTag()));
		}
		// Changing the country resets only the region filter; the other filters are kept.
		clear(1);
		updateCount();
	}

	/** The filters as request parameters. */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		// Unchosen filters are sent with the "不限" value rather than left out.
		params.addBodyParameter("schoolCountry", countryId);
		for (int type = 1; type < 5; type++) {
			params.addBodyParameter(PARAMS[type], values[type]);
		}
		return params;
	}

	private void updateCount() {
		SearchResultActivity.cachedData = params();
		try {
			new ApiCallback().postRequest(ApiUrls.SCHOOL_COUNT_URL, params(), 1, this, this);
		} catch (Exception e) {
			hlog.error(TAG, e);
		}
	}

	public void onEventMainThread(BaseEvent event) {
		if (event instanceof ChooseResultEvent) {
			ChooseResultEvent result = (ChooseResultEvent) event;
			// Types outside 1 to 4 have no slot or row here, so those events are skipped.
			if (result.type < 1 || result.type > 4) {
				return;
			}
			// The list is copied, so later changes to the event's list do not reach this screen.
			selectedNames.set(result.type, new ArrayList<String>(result.selectedNames));
			// An empty choice falls back to "不限", both on screen and in the request.
			names[result.type] = result.names.length() == 0 ? "不限" : result.names;
			values[result.type] = result.englishNames.length() == 0 ? "不限" : result.englishNames;
			showRow(result.type);
			updateCount();
		}
	}

	@Override
	public void onClick(View v) {
		// Country views are checked first because they are the only views not matched by id below.
		if (v instanceof ChooseInfoView) {
			selectCountry((String) v.getTag());
			return;
		}
		if (v.getId() == R.id.btn_show_schools) {
			SearchResultActivity.cachedData = params();
			ActivityNavigator.openSearchResult(this, "", "", 1);
			return;
		}
		for (int type = 1; type < 5; type++) {
			if (v.getId() == ROWS[type]) {
				Intent intent = new Intent(this, ChooseActivity.class);
				intent.putExtra("type", type);
				// The current country id goes with every picker type. A copy of this type's
				// current choice is passed as the preselection.
				intent.putExtra("id", countryId);
				intent.putStringArrayListExtra("selectedNames", new ArrayList<String>(selectedNames.get(type)));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onBarBtnClick(View view) {
		if (view.getId() == R.id.headbar_left_btn) {
			finish();
		} else if (view.getId() == R.id.headbar_right_btn) {
			SearchResultActivity.cachedData = params();
			ActivityNavigator.startSearch(this, 2);
		}
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse data, String content) {
		super.onResponseSuccess(taskId, data, content);
		// taskId is not checked, so every success is read from the raw content as a school count.
		// A false result or a missing respObject leaves the old count on screen.
		ChooseSchoolDto dto = BaseResponse.get(ChooseSchoolDto.class, content);
		if (dto != null && dto.result && dto.respObject != null) {
			countView.setText(String.format(getString(R.string.choose_school_count), dto.respObject.schoolCount));
		}
	}

	@Override
	public void onResponseFailure(int taskId, String content) {
		super.onResponseFailure(taskId, content);
		countView.setText(R.string.choose_school_count_failed);
	}
}
