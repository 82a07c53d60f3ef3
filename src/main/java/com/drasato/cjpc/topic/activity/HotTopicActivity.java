/*
 * An activity that only sets the topic_activity_hottopic layout as its content, adding no behavior
 * beyond what BaseActivity provides.
 */
package com.drasato.cjpc.topic.activity;

import android.os.Bundle;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.activity.BaseActivity;

public class HotTopicActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_hottopic);
    }

}
