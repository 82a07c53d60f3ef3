/*
 * Handles a tap on a car line in CarLineActivity: the line at the tapped position goes into a
 * result Intent under the key carLine, and the activity finishes with RESULT_OK so the screen that
 * opened it receives the choice.
 */
package com.drasato.cjpc.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drasato.cjpc.app.model.CarLine;

class CarLineItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 线路列表点击事件，返回所选线路
     */

    final CarLineActivity activity;

    CarLineItemClickListener(CarLineActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes activity.lines directly, so the list must hold the lines in the
        // same order and count as the adapter shows them.
        CarLine line = activity.lines.get(position);
        Intent intent = new Intent(activity, PreOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carLine", line);
        intent.putExtras(bundle);
        activity.setResult(android.app.Activity.RESULT_OK, intent);
        activity.finish();

    }
}
