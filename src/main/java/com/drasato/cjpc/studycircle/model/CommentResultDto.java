/*
 * Reply response: the BaseResponse envelope plus respObject, which pairs a localId with a
 * CommentInfo.
 */
package com.drasato.cjpc.studycircle.model;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * @title:回复返回实体模型
 */
public class CommentResultDto extends BaseResponse {

    public CommentRespObject respObject;

    public class CommentRespObject {
        public String localId;
        public CommentInfo comment;
    }
}
