/*
 * Praise response: the BaseResponse envelope plus respObject, which pairs a localId with one
 * StudyCircleItem.PraisesInfo.
 */
package com.drasato.cjpc.studycircle.model;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * @title:Praise
 */
public class PraisesInfoResultDto extends BaseResponse {


    public PraiseResp respObject;

    public class PraiseResp {
        public String localId ;
        public StudyCircleItem.PraisesInfo comment;

    }
}
