/*
 * Payload for request code 221; respObject lists Coupon records and stays null unless filled.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;

public class CouponDto extends BaseResponse{
	public ArrayList<Coupon> respObject ;
	
}
