/*
 * Response carrying a list of study-circle posts and an isCollect flag inside the BaseResponse
 * envelope.
 */
package com.drasato.cjpc.studycircle.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:返回实体模型
 */
public class StudyCircleResultDto extends BaseResponse {

    public StudyCircleRespObject respObject;

    public class StudyCircleRespObject {
        public List<StudyCircleItem> blogs;
        public boolean isCollect;

        /**
         * blogs starts as an empty list, not null.
         */
        public StudyCircleRespObject() {
            blogs = new ArrayList<StudyCircleItem>();
        }
    }
}
