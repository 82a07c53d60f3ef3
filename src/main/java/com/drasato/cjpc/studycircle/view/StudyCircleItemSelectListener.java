/*
 * Callback that receives the study circle item a user chose.
 */
package com.drasato.cjpc.studycircle.view;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

public interface StudyCircleItemSelectListener {
    void onItemChosen(StudyCircleItem item);
}
