/*
 * Shows the publish layout and passes every activity result, unchanged, to the fragment that
 * layout declares under R.id.fragment_published.
 */
package com.drasato.cjpc.studycircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;

/**
 * 发表动态: the layout holds StudyCirclePublishFragment. The fragment starts the location page
 * through this activity, so its result is handed on to the fragment.
 */
public class PublishedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studycircle_activity_published);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is looked up on each result instead of being kept in a field; when no
        // fragment has that id, the result goes nowhere.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_published);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
