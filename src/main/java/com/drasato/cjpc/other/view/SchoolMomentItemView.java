/*
 * Item row view for a school moment. Once inflated, onFinishInflate looks up the thumbnail,
 * select-marker and content children. After that, setMoment shows the moment's content text, and
 * setMomentWithSelection switches the marker drawable by whether the moment's type is in a given
 * list. Both setters use the bound fields directly, so the lookup must run first.
 */
package com.drasato.cjpc.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.view.widget.imageview.CustomShapeImage;
import com.drasato.cjpc.other.model.SchoolMoment;

import java.util.List;

public class SchoolMomentItemView extends RelativeLayout {
	private CustomShapeImage thumbnailView;
	private ImageView selectImage;

	private TextView contentText;

	private Context context;
	private SchoolMoment moment;

	private List<String> selectedList;
	private boolean selected;

	public SchoolMomentItemView(Context context) {
		super(context);
	}

	public SchoolMomentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SchoolMomentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Runs only from onFinishInflate, so the view must be inflated from a layout containing these
	 * ids; built in code, these fields stay null.
	 */
	private void bindViews() {
		thumbnailView = (CustomShapeImage) findViewById(R.id.iv_schoolmoment);
		selectImage = (ImageView) findViewById(R.id.iv_select);
		contentText = (TextView) findViewById(R.id.content);
	}

	public void setMoment(SchoolMoment moment, Context context) {
		this.moment = moment;
		this.context = context;
		// A null moment leaves the text untouched, so a reused row keeps its earlier text.
		if (this.moment != null) {
			String title = moment.content;
			if (TextUtils.isEmpty(title)) {
				title = "";
			}
			contentText.setText(title);
		}
	}

	public void setMomentWithSelection(SchoolMoment moment, Context context, List<String> selectedList,
			boolean selected) {
		// Unlike setMoment, moment must be non-null here. Matching is on moment.type, and a null
		// list shows the item as unselected.
		String type = moment.type;
		this.selected = selected;
		this.selectedList = selectedList;
		if (selectedList == null || !selectedList.contains(type)) {
			selectImage.setImageResource(R.drawable.option_unselected_03);
		} else {
			selectImage.setImageResource(R.drawable.option_selected_02);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		bindViews();
	}
}
