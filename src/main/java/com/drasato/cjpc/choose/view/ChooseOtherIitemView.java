/*
 * A list row with a tick icon and a label, whose children are looked up once inflation finishes.
 * bindItem fills the label. updateSelectState sets the tick and the text color from a list of
 * selected names. Both must therefore run after onFinishInflate.
 */
package com.drasato.cjpc.choose.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.choose.model.ChooseDistrictItem;

import java.util.List;

public class ChooseOtherIitemView extends LinearLayout {
	private ImageView selectIcon;
	private TextView contentText;
	private ChooseDistrictItem item;
	private boolean showSelection;
	private List<String> selectedNames;

	private Context context;

	public ChooseOtherIitemView(Context context) {
		super(context);
	}

	public ChooseOtherIitemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		selectIcon = (ImageView) findViewById(R.id.select);
		contentText = (TextView) findViewById(R.id.content);
	}

	
	/**
	 * bind data to view
	 * 
	 * @param item
	 */
	public void bindItem(ChooseDistrictItem item, Context context) {
		this.item = item;
		this.context = context;

		// A null item leaves the previous label in place. An item "A" with eName "B" shows "A(B)",
		// and an empty eName shows just "A".
		if (this.item != null) {
			contentText.setText(item.name
					+ (TextUtils.isEmpty(item.eName) ? "" : ("("+item.eName+")")));
		}
	}

	public void updateSelectState(ChooseDistrictItem item, Context context,
			List<String> selectedNames, boolean showSelection) 
	{
		// Unlike bindItem, this dereferences item without a null check.
		String text = item.name;
		this.showSelection = showSelection;
		this.selectedNames = selectedNames;

		// When selection is hidden, only the icon changes; the text keeps its current color.
		if (!showSelection) {
			selectIcon.setVisibility(View.GONE);
		} else {
			// A null list counts as nothing selected, and matching uses the exact item name.
			if (selectedNames != null && selectedNames.contains(text)) {
				selectIcon.setVisibility(View.VISIBLE);
				contentText
						.setTextColor(context.getResources().getColor(
								R.color.app_color_main));
			} else {
				selectIcon.setVisibility(View.GONE);
				contentText.setTextColor(context.getResources().getColor(
						R.color.app_color_text_black_first));
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

}
