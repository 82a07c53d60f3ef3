/*
 * Payload for request code 207; respObject is a single Order.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

public class OrderDto extends BaseResponse{
	public Order respObject ;
	
}
