/*
 * Response whose payload is a single StudyCircleItem post.
 */
package com.drasato.cjpc.studycircle.model;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * @title:返回实体模型
 */
public class StudyCircleDetailResultDto extends BaseResponse {

    public StudyCircleItem respObject;
}
