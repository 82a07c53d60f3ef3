/*
 * Success payload for request code 229; respObject holds the Ad list.
 */
package com.drasato.cjpc.app.model;

import com.drasato.cjpc.common.net.BaseResponse;

import java.util.ArrayList;

	public class AdDto extends BaseResponse{
	    public ArrayList<Ad> respObject ;
	}
