package com.drasato.cjpc.studycircle.view;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * Reports a tap on a study circle item's comment button, with the item's position in its list.
 */
public interface StudyCircleItemActionListener {
    void onItemAction(StudyCircleItem item, int position);
}
