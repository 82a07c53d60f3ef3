/*
 * Payload for request codes 208 through 211; respObject lists Order records.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;

public class OrdersDto extends BaseResponse{
	public ArrayList<Order> respObject ;
	
}
