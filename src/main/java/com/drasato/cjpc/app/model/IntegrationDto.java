/*
 * Payload for request code 222; respObject is one Integration, not a list.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

public class IntegrationDto extends BaseResponse{
	public Integration respObject ;
}
