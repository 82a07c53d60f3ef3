/*
 * Password step of sign-up. It receives the phone number and verification code from
 * RegisterVerifyFragment, lets the user type a password, and on Next checks it before handing all
 * three to NicknameFragment. The values are also kept in the arguments Bundle, so they survive
 * re-creation through the empty constructor. The next step replaces the detail_contain container
 * and is added to the back stack, so Back returns here.
 */
package com.drasato.cjpc.other.fragment.register;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.common.view.widget.edittext.EditTextWithDel;
import com.drasato.cjpc.main.view.HeadBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterPasswordFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.headbar)
    private HeadBar headBar;
    @ViewInject(R.id.reg_password)
    EditTextWithDel passwordInput;
    @ViewInject(R.id.btn_next)
    TextView nextButton;

    /**
     * Set by the constructor (and again from its arguments when the fragment is re-created) and
     * passed on unchanged to the next step.
     */
    private String phone = null;
    /**
     * Verification code from the previous step; it is only carried forward and never checked here.
     */
    private String verificationCode = null;
    /**
     * Set in onCreateView and used by submitPassword to read resource strings.
     */
    private FragmentActivity activity = null;

    /**
     * The system uses this to re-create the fragment; the values then come back from the
     * arguments.
     */
    public RegisterPasswordFragment() {
    }

    public RegisterPasswordFragment(String phone, String verificationCode) {
        this.phone = phone;
        this.verificationCode = verificationCode;
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("verificationCode", verificationCode);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.other_fragment_registerguide_input_password, container, false);
        activity = getActivity();
        // Arguments override the constructor fields, so a fresh fragment and a re-created one end
        // with the same values.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            verificationCode = getArguments().getString("verificationCode");
        }
        // Injection has to run before setupViews, which uses the injected views.
        ViewUtils.inject(this, view);
        setupViews(view);
        return view;
    }


    private void setupViews(ViewGroup view) {

        headBar.setListener(this);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();

        nextButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
    }

    private void submitPassword() {
        String password = passwordInput.getText().toString();

        // Blank input, including input of only spaces, is caught first. The length check then uses
        // the untrimmed text, so spaces count toward the length.
        if (TextUtils.isEmpty(password.trim())) {
            showToast(activity.getResources().getString(R.string.msg_password_not_empty));

        } else if (password.length() < 6 || password.length() > 20) {
            showToast(activity.getResources().getString(R.string.msg_password_not_match));

        } else {
            // The untrimmed password is passed on together with the carried phone and code.
            NicknameFragment nicknameFragment = new NicknameFragment(phone, verificationCode, password);
            getFragmentManager().beginTransaction().replace(R.id.detail_contain, nicknameFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            submitPassword();
        }
    }
}
