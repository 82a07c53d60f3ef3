/*
 * Payload shared by request codes 223 and 227; respObject lists OrderMessage items.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;

public class OrderMessageDto extends BaseResponse{
	public ArrayList<OrderMessage> respObject ;
	
}
