/*
 * A RelativeLayout that finds a label and an inner layout once its XML children are inflated.
 * setMinWidth can then give both the same minimum width.
 */
package com.drasato.cjpc.choose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.cjpc.R;

public class ChooseInfoView extends RelativeLayout {

	private TextView textItem;
	private RelativeLayout chooseLayout;
	private Context context;

	public ChooseInfoView(Context context) {
		super(context);
		this.context = context;
	}

	public ChooseInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public ChooseInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	private void initViews() {
		textItem = (TextView) findViewById(R.id.text_item);
		chooseLayout = (RelativeLayout) findViewById(R.id.rl_choose);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Works only after onFinishInflate; until then both fields are null and this throws
	 * NullPointerException.
	 */
	public void setMinWidth(int width){
		chooseLayout.setMinimumWidth(width);
		textItem.setMinimumWidth(width);
	}
}
