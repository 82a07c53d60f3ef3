/*
 * The reply of task 26; respObject is the requested user's card.
 */
package com.drasato.cjpc.my.model;

import com.drasato.cjpc.common.net.BaseResponse;

/**
 * @title:个人信息返回实体模型
 */
public class PersonInfoResulDto extends BaseResponse {

    public PersonInfo respObject;
}
