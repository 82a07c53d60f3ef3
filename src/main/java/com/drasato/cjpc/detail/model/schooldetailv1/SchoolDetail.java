/*
 * Data classes filled from the detail reply by field name. Figures such as rankNo and costLimit
 * stay strings and are shown as sent.
 */
package com.drasato.cjpc.detail.model.schooldetailv1;

import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.studycircle.model.StudyCircleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the school detail (task 4): the school's list data, whether the user collected it, and
 * the latest moments posted about it.
 */
public class SchoolDetail extends BaseResponse {

    public SchoolInfo respObject;

    public static class SchoolInfo {
        public String uuid;
        public String apCount;
        public String costLimit;
        public String rankNo;
        public String schoolLogo;
        public String schoolName;
        public String admissionRate;
        public String stateChn;
        public String schoolTranslation;
        public String schoolMomentType;
        /**
         * False when the reply leaves it out.
         */
        public boolean isCollect;
        /**
         * Starts empty, so a new SchoolInfo has no moments rather than null.
         */
        public List<StudyCircleItem> blogs = new ArrayList<StudyCircleItem>();
    }
}
