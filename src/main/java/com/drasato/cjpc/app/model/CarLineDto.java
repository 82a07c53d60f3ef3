/*
 * Payload for request codes 205 and 206; respObject lists CarLine records.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;

public class CarLineDto extends BaseResponse{
	
	public ArrayList<CarLine> respObject ;
	
}
