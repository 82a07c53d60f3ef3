/*
 * Serializable option entry: display name, English name, and the country id used to filter
 * regions.
 */
package com.drasato.cjpc.choose.model;

import java.io.Serializable;

public class ChooseDistrictItem implements Serializable {

	public String name;
	public String eName;
	public String countryId;
}
