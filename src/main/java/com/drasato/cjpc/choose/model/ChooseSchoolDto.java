/*
 * Response whose respObject carries a school count, held as a string, on top of BaseResponse.
 */
package com.drasato.cjpc.choose.model;

import com.drasato.cjpc.common.net.BaseResponse;

public class ChooseSchoolDto extends BaseResponse {

	public ChooseSchool respObject;

	public class ChooseSchool {
		public String schoolCount;
	}
}
