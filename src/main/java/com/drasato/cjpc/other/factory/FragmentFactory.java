/*
 * Maps a numeric page code to a newly built fragment for the account and settings screens. Codes
 * 1, 2, 3, 5 and 7 to 12 each create a fresh instance on every call. Any other code, including 4
 * and 6, leaves the result null, so callers must check for it. The source argument is not read.
 */
package com.drasato.cjpc.other.factory;

import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.other.fragment.AccountInfoFragment;
import com.drasato.cjpc.other.fragment.BrowsingHistoryFragment;
import com.drasato.cjpc.other.fragment.FeedbackFragment;
import com.drasato.cjpc.other.fragment.LoginFragment;
import com.drasato.cjpc.other.fragment.MyFavoriteFragment;
import com.drasato.cjpc.other.fragment.NoticeSettingsFragment;
import com.drasato.cjpc.other.fragment.PasswordModifyFragment;
import com.drasato.cjpc.other.fragment.RegisterFragment;
import com.drasato.cjpc.other.fragment.VersionInfoFragment;

/***
 * fragment 工厂类
 */
public class FragmentFactory {

	public static BaseFragment createFragment(int page, String source) {
		BaseFragment fragment = null;
		switch (page) {
		// 登录
		case 1: {
			fragment = new LoginFragment();
		}
			break;
		// 注册
		case 2: {
			// Codes 2 and 3 share RegisterFragment. The constructor flag is false for registration
			// and true for the password-recovery variant.
			fragment = new RegisterFragment(false);
		}
			break;
		// 找回密码
		case 3: {
			fragment = new RegisterFragment(true);
		}
			break;

		// 修改密码
		case 5: {
			fragment = new PasswordModifyFragment();
		}
			break;
		case 7: {
			fragment = new AccountInfoFragment();
		}
			break;
		// 意见反馈
		case 8: {
			fragment = new FeedbackFragment();
		}
			break;
		// 版本信息
		case 9: {
			fragment = new VersionInfoFragment();
		}
			break;
		case 10: {
			fragment = new MyFavoriteFragment();
		}
			break;
		case 11: {
			fragment = new BrowsingHistoryFragment();
		}
			break;
		case 12: {
			fragment = new NoticeSettingsFragment();
		}
			break;
		}
		return fragment;
	}
}
