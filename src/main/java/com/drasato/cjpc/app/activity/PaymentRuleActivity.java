/*
 * Displays a payment rule text passed in the launching intent under "payrule", with a header bar
 * whose button events go to a listener built with this activity.
 */
package com.drasato.cjpc.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;
import com.drasato.cjpc.main.view.HeadBar;

public class PaymentRuleActivity extends BaseActivity {

    private TextView contentText;

    private HeadBar headBar;

    private final HeadBar.onBtnClickListener headBarListener = new PaymentRuleHeadBarListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_rule);
        bindViews();
    }

    private void bindViews() {

        headBar = (HeadBar) findViewById(R.id.headbar);
        headBar.setRightButnEnable(true);
        headBar.setListener(headBarListener);
        contentText = (TextView) findViewById(R.id.content);

        // Without extras or with an empty rule, the content view keeps its layout text.
        if (getIntent().getExtras() != null) {
            String payRule = getIntent().getExtras().getString("payrule");
            if (!TextUtils.isEmpty(payRule)) {
                contentText.setText(payRule);
            }
        }
    }
}
