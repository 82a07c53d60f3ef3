/*
 * Data classes for the full data reply, filled by Gson from JSON keys that match the field names,
 * including the capitalised SchoolResult.
 */
package com.drasato.cjpc.detail.model.schooldetailold;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.List;

/**
 * Reply of the school's full data: its sections (SchoolResult) and its Chinese introduction
 * (HTML), with the names and logo the header shows.
 */
public class SchoolDetailInfoDto extends BaseResponse {

    public SchoolDetailInfo respObject;

    public static class SchoolDetailInfo {
        public String uuid;
        public String schoolName;
        public String schoolTranslation;
        public String schoolLogo;
        public List<SchoolAchievement> SchoolResult;
        /**
         * Declared as Object, so it accepts whatever JSON shape the reply sends.
         */
        public Object introChn;
    }
}
