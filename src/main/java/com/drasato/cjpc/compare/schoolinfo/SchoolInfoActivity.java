/*
 * Shows a side-by-side comparison of schools. onCreate sets up the header bar, the table and the
 * error view, then requests the comparison for the uuids extra. A good reply becomes rows, with
 * each school's value read by public field name from SchoolInfoItem. A failed or empty reply swaps
 * the table for an error page, and onRefreshData repeats the request.
 */
package com.drasato.cjpc.compare.schoolinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.common.view.error.ErrorPageType;
import com.drasato.cjpc.compare.model.SchoolInfoDto;
import com.drasato.cjpc.compare.model.SchoolInfoItem;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The comparison of the chosen schools (extra "uuids"): a table with a column per school and a row
 * per compared item, fetched from SCHOOL_CONTRAST_URL (task 3).
 */
public class SchoolInfoActivity extends BaseActivity {
	private static final String TAG = SchoolInfoActivity.class.getSimpleName();
	/** The compared items, in the order of R.array.compare_field_labels. */
	private static final String[] FIELDS = {"schoolTranslation", "city", "schoolNature", "schoolType",
			"schoolCreateTime", "schoolStuCount", "schoolTeaStuScale", "classSize", "apCount", "admissionRate",
			"exams", "toefl", "satAverage", "openGrade", "subjectList", "tuition", "boarderCost", "applyCost",
			"regularDeadLine", "isInterview", "isScholarship", "IsEsl", "schoolWeb"};

	private LinearLayout table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compare_activity_schoolinfo);
		HeadBar headBar = (HeadBar) findViewById(R.id.headbar);
		headBar.setListener(this);
		table = (LinearLayout) findViewById(R.id.ll_table);
		setupErrorView((FrameLayout) findViewById(R.id.page_content));
		loadData();
	}

	private void loadData() {
		List<String> uuids = getIntent().getStringArrayListExtra("uuids");
		try {
			RequestParams params = new RequestParams();
			// Sent as one comma-joined string, so [a, b] becomes "a,b". A missing extra sends an
			// empty value.
			params.addBodyParameter("uuids", uuids == null ? "" : TextUtils.join(",", uuids));
			showProgress();
			// Task id 3 tags this reply for onResponseSuccess; this activity serves as both
			// context and listener.
			new SchoolInfoCallback().postRequest(ApiUrls.SCHOOL_CONTRAST_URL, params, 3, this, this);
		} catch (Exception e) {
			// Errors while building or posting the request are only logged.
			hlog.error(TAG, e);
		}
	}

	@Override
	protected void onRefreshData() {
		loadData();
	}

	@Override
	public void onBarBtnClick(View view) {
		if (view.getId() == R.id.headbar_left_btn) {
			finish();
		}
	}

	@Override
	public void onResponseSuccess(int taskId, BaseResponse data, String content) {
		super.onResponseSuccess(taskId, data, content);
		// Other task ids get only the base class handling above.
		if (taskId != 3) {
			return;
		}
		SchoolInfoDto dto = (SchoolInfoDto) data;
		// A false result flag, a missing body or an empty school list all count as no data.
		if (dto == null || !dto.result || dto.respObject == null || dto.respObject.schoolInfos.isEmpty()) {
			setupErrorView(ErrorPageType.NoData, R.drawable.error_page_contrast);
			return;
		}
		hideErrorView();
		showTable(dto.respObject.schoolInfos);
	}

	@Override
	public void onResponseFailure(int taskId, String content) {
		super.onResponseFailure(taskId, content);
		// Shown for any failed task, not only task 3.
		setupErrorView(ErrorPageType.NetworkNotAvailable, R.drawable.error_page_data);
	}

	/** First row the school names, then a row per item: its label and each school's value ("--" when unknown). */
	private void showTable(List<SchoolInfoItem> schools) {
		// Cleared first, so a refresh replaces the rows instead of appending to them.
		table.removeAllViews();
		// Index i of this array labels FIELDS[i], so it needs at least as many entries as FIELDS.
		String[] labels = getResources().getStringArray(R.array.compare_field_labels);
		List<String> names = new ArrayList<String>();
		for (SchoolInfoItem school : schools) {
			names.add(school.schoolName);
		}
		addRow(getString(R.string.compare_school), names, true);
		for (int i = 0; i < FIELDS.length; i++) {
			List<String> values = new ArrayList<String>();
			for (SchoolInfoItem school : schools) {
				values.add(valueOf(school, FIELDS[i]));
			}
			addRow(labels[i], values, false);
		}
	}

	private static String valueOf(SchoolInfoItem school, String field) {
		try {
			Object value = SchoolInfoItem.class.getField(field).get(school);
			// Any other value goes through toString(), so numbers and booleans print as they are.
			return value == null || value.toString().isEmpty() ? "--" : value.toString();
		} catch (Exception e) {
			// A missing field or a failed read also shows "--" instead of stopping the table.
			return "--";
		}
	}

	private void addRow(String label, List<String> values, boolean head) {
		// The row is inflated without a parent. Cells are inflated against the row with
		// attachToRoot false, so they take the row's layout params, and are then added.
		LinearLayout row = (LinearLayout) View.inflate(this, R.layout.compare_row, null);
		TextView labelView = (TextView) getLayoutInflater().inflate(R.layout.compare_cell_label, row, false);
		labelView.setText(label);
		row.addView(labelView);
		for (String value : values) {
			TextView cell = (TextView) getLayoutInflater().inflate(head ? R.layout.compare_cell_head : R.layout.compare_cell, row, false);
			cell.setText(value);
			row.addView(cell);
		}
		table.addView(row);
	}
}
