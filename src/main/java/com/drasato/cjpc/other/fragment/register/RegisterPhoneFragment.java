/*
 * First sign-up step: the user types a phone number and must tick the agreement box before going
 * on. AgreementCheckListener holds this fragment and reads phoneInput, nextButton and
 * agreeCheckBox directly, so those fields are package-private. Next replaces the detail_contain
 * container with RegisterVerifyFragment for the typed number; the protocol link opens
 * AgreementFragment the same way, and both go on the back stack. WeChat and Weibo login are
 * offered as alternatives through the BaseLoginFragment parent.
 */
package com.drasato.cjpc.other.fragment.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.utils.InputMethodUtils;
import com.drasato.cjpc.common.utils.ValidationUtils;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.drasato.cjpc.share.sina.LoginButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterPhoneFragment extends com.drasato.cjpc.base.fragment.BaseLoginFragment implements View.OnClickListener {

    @ViewInject(R.id.headbar)
    private HeadBar headBar;
    @ViewInject(R.id.user_phone)
    EditTextWithDel phoneInput;
    @ViewInject(R.id.btn_next)
    TextView nextButton;
    @ViewInject(R.id.rememberme)
    CheckBox agreeCheckBox;
    @ViewInject(R.id.register_proto)
    private TextView protocolText;
    @ViewInject(R.id.login_sina)
    private LoginButton sinaLoginButton;
    @ViewInject(R.id.login_wechat)
    private ImageView wechatButton;

    /**
     * Captured in onCreateView and null before then; the keyboard helpers rely on it.
     */
    private FragmentActivity activity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.other_fragment_registerguide_inputphone, container, false);
        activity = getActivity();
        ViewUtils.inject(this, view);
        setupViews(view);
        return view;
    }

    private void setupViews(ViewGroup view) {

        headBar.setListener(this);
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        phoneInput.requestFocus();

        // AgreementCheckListener reacts only to the checkbox, so phone edits are watched
        // separately here.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        nextButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        // weiboAuth and loginCallback are not declared here, so they come from the base class.
        sinaLoginButton.setup(weiboAuth, loginCallback);

        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
    }


    private void goToVerification() {
        // Passes the raw, untrimmed text as the phone number.
        RegisterVerifyFragment registerVerifyFragment = new RegisterVerifyFragment(phoneInput.getText().toString());
        getFragmentManager().beginTransaction().replace(R.id.detail_contain, registerVerifyFragment).addToBackStack(null).commit();
    }

    private void goToProtocol() {
        getFragmentManager().beginTransaction().replace(R.id.detail_contain, new AgreementFragment()).addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including when Back returns here from the verification or
        // protocol screen.
        InputMethodUtils.showSoftInput(phoneInput, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The button is injected in onCreateView, so a result that arrives before then is skipped.
        if (sinaLoginButton != null) {
            sinaLoginButton.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            // The agreement box is checked again when Next is clicked; if it is unticked, the user
            // only gets the select_proto toast.
            if (agreeCheckBox.isChecked()) {
                if (ValidationUtils.isEmptyString(phoneInput.getText().toString())) {
                    goToVerification();
                } else {
                    showToast(getResources().getString(R.string.registerguide_error_phone));
                }
            } else {
                showToast(getResources().getString(R.string.registerguide_inputphone_select_proto));
            }
        } else if (v.getId() == R.id.register_proto) {
            // The keyboard is hidden before the protocol page replaces this one, so it does not
            // stay open over the next screen.
            InputMethodUtils.hideSoftInput(phoneInput, activity);
            goToProtocol();

        } else if (v.getId() == R.id.login_wechat) {
            // loginWithWeixin is inherited from BaseLoginFragment.
            loginWithWeixin();
        }
    }

    @Override
    public void onBarBtnClick(View v) {
        // The parent handles the bar click first. This override only adds hiding the keyboard, and
        // the right button also closes the whole activity.
        super.onBarBtnClick(v);
        if (v.getId() == R.id.headbar_left_btn) {
            InputMethodUtils.hideSoftInput(phoneInput, activity);

        } else if (v.getId() == R.id.headbar_right_btn) {
            InputMethodUtils.hideSoftInput(phoneInput, activity);
            getActivity().finish();
        }
    }

}
