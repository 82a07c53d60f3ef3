/*
 * Builds the option-picking fragment for a type: types 1 to 4 all get a ChooseDistrictFragment
 * with the same arguments, and any other type gets null.
 */
package com.drasato.cjpc.choose.factory;

import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.choose.district.ChooseDistrictFragment;

import java.util.List;

public class ChooseFragmentFactory {

	/**
	 * Callers must handle null for unknown types. The fragment copies the selection list into its
	 * arguments.
	 */
	public static BaseFragment createFragment(int type, String id,
			List<String> selectedNames) {
		ChooseDistrictFragment fragment = null;
		switch (type) {
		case 1:
			fragment = new ChooseDistrictFragment(type, id, selectedNames);
			break;
		case 2:
			fragment = new ChooseDistrictFragment(type, id, selectedNames);
			break;
		case 3:
			fragment = new ChooseDistrictFragment(type, id, selectedNames);
			break;
		case 4:
			fragment = new ChooseDistrictFragment(type, id, selectedNames);
			break;
		default:
			break;
		}
		return fragment;
	}
}
