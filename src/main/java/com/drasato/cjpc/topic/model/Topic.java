/*
 * Serializable topic record holding an id, name, summary and image URL as public strings.
 */
package com.drasato.cjpc.topic.model;

import java.io.Serializable;

/**
 * A topic of the study circle. It travels as an Intent extra ("topic") and in ItemSelectEvent.
 */
public class Topic implements Serializable {

    public String uuid;
    // 话题名称
    public String topic;
    // 话题简介
    public String memo;
    // 话题图片
    public String topicImg;
}
