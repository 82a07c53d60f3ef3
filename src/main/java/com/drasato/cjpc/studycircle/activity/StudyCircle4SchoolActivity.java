/*
 * Sets the layout for one school's post list and adds no behaviour of its own beyond BaseActivity.
 */
package com.drasato.cjpc.studycircle.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;

/**
 * 某学校的动态（校园印象）: the layout holds the fragment, which reads this activity's intent.
 */
public class StudyCircle4SchoolActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout creates the declared fragment, so no fragment transaction is needed
        // here.
        setContentView(R.layout.studycircle_activity_school);
    }
}
