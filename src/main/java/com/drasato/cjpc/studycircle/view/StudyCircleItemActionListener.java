package com.drasato.cjpc.studycircle.view;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

/**
 * Reports an action on a study circle item; action is an integer code shared by caller and
 * implementer.
 */
public interface StudyCircleItemActionListener {
    void onItemAction(StudyCircleItem item, int action);
}
