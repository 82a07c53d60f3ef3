/*
 * Payload for request code 203; respObject lists OrderComment entries.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;

public class OrderCommentDto extends BaseResponse{
	public ArrayList<OrderComment> respObject ;
	
}
