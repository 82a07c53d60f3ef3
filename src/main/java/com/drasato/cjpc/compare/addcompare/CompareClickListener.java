/*
 * Opens the comparison screen with the fragment's selected uuids when the compare button is
 * enabled and at most 10 are selected; otherwise it shows the limit toast.
 */
package com.drasato.cjpc.compare.addcompare;

import android.view.View;

import com.drasato.cjpc.base.view.ActivityNavigator;

class CompareClickListener implements View.OnClickListener {
    final AddCompareFragment fragment;

    CompareClickListener(AddCompareFragment fragment) {
       this.fragment=fragment;
    }

    public void onClick(View v) {
        if (fragment.compare.isEnabled()) {
            if (fragment.uuids.size() <= 10) {
                ActivityNavigator.startCompare(fragment.activity, fragment.uuids);
            } else {
                fragment.showToast("最多只能比较10项!");
            }
        }
    }
}
