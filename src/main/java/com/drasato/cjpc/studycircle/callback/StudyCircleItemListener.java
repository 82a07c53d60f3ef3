/*
 * Callback that receives a list position, an operation type, a comment type and the affected item.
 */
package com.drasato.cjpc.studycircle.callback;

import com.drasato.cjpc.studycircle.model.StudyCircleItem;

public interface StudyCircleItemListener {
    void onItemOperation(int position, String type, int commentType, StudyCircleItem item);
}
