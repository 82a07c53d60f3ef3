/*
 * Response model for school information: respObject wraps a SchoolInfoData whose schoolInfos list
 * starts empty when built by its constructor.
 */
package com.drasato.cjpc.compare.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SchoolInfoDto extends BaseResponse {
    public SchoolInfoData respObject;

    public class SchoolInfoData {

        public List<SchoolInfoItem> schoolInfos;

        public SchoolInfoData(){
            schoolInfos = new ArrayList<>();
        }
    }
}
