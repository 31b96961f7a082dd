/*
 * Reads the login form and refuses an empty field or a missing network with a toast. Otherwise it
 * disables the button, shows the loading indicator, stores the credentials in Constant and starts
 * a login through the JavaMailHandler singleton. The result is handled elsewhere, and enableLogin
 * is how the button becomes usable again; before the view exists that call does nothing.
 */
package com.cyletec.earlywaterleakalert.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyletec.earlywaterleakalert.R;
import com.cyletec.earlywaterleakalert.activitys.MainActivity;
import com.cyletec.earlywaterleakalert.handlers.JavaMailHandler;
import com.cyletec.earlywaterleakalert.utils.Constant;
import com.cyletec.earlywaterleakalert.utils.Utils;

/**
 * Login screen: the mail address and password are checked by an IMAP login.
 */
public class FragmentLogin extends Fragment {

	private MainActivity mActivity;

	private EditText etEmail;
	private EditText etPassword;
	private Button btnLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		etEmail = (EditText) view.findViewById(R.id.etEmail);
		etPassword = (EditText) view.findViewById(R.id.etPassword);
		btnLogin = (Button) view.findViewById(R.id.btnLogin);

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		return view;
	}

	public void setMainActivity(MainActivity activity) {
		mActivity = activity;
	}

	private void login() {
		// Only the address is trimmed; the password is kept exactly as typed, spaces included.
		String email = etEmail.getText().toString().trim();
		String password = etPassword.getText().toString();

		// Because the password is not trimmed, one made only of spaces passes this check.
		if (email.equals("") || password.equals("")) {
			Toast.makeText(mActivity, mActivity.getString(R.string.login_email_wrong), Toast.LENGTH_SHORT).show();
		} else if (!Utils.isNetworkAvailable(mActivity)) {
			Toast.makeText(mActivity, mActivity.getString(R.string.check_internet_message), Toast.LENGTH_SHORT).show();
		} else {
			// Disabled first so that a second tap cannot start another login while this one runs.
			btnLogin.setEnabled(false);
			mActivity.showLoading();

			// Saved by Utils.saveUserInfo once the login succeeds
			Constant.username = email;
			Constant.password = password;
			JavaMailHandler.getInstance().login(email, password);
		}
	}

	public void enableLogin() {
		// Null until onCreateView has run.
		if (btnLogin != null) {
			btnLogin.setEnabled(true);
		}
	}
}
