/*
 * Response for a topic list: the BaseResponse fields plus respObject, whose topics list starts
 * empty.
 */
package com.drasato.cjpc.topic.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:话题列表返回实体模型
 */
public class TopicResultDto extends BaseResponse {

    public TopicRespObject respObject;

    public class TopicRespObject {
        public List<Topic> topics = new ArrayList<Topic>();
    }
}
