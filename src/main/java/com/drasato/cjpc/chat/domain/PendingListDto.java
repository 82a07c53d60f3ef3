/*
 * The entries sit in respObject.pendings, which MessageTabFragment walks to count waiting
 * invitations.
 */
package com.drasato.cjpc.chat.domain;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.List;

/**
 * The logged-in user's applications and notifications.
 */
public class PendingListDto extends BaseResponse {

    public PendingList respObject;

    public static class PendingList {
        public List<Pending> pendings;
    }
}
