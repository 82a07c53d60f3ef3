/*
 * Response carrying two lists of study-circle posts, userBlogs and blogs, inside the BaseResponse
 * envelope.
 */
package com.drasato.cjpc.studycircle.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:返回实体模型
 */
public class StudyCircle4PersonResultDto extends BaseResponse {

    public StudyCircleRespObject respObject;

    public class StudyCircleRespObject {
        public List<StudyCircleItem> userBlogs;
        public List<StudyCircleItem> blogs;

        /**
         * Both lists start empty here, so an instance built through this constructor begins with
         * non-null lists.
         */
        public StudyCircleRespObject() {
            userBlogs = new ArrayList<StudyCircleItem>();
            blogs = new ArrayList<StudyCircleItem>();
        }
    }
}
