/*
 * Login screen that handles its own clicks: close, open registration for a result, or validate the
 * phone number and send a LoginRequest with a LoginResultCallback. Text watchers are attached to
 * both input fields. A successful registration also closes this screen.
 */
package com.fenvivia.android.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.request.LoginRequest;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView closeButton = null;
	private TextView registerView = null;
	private EditText phoneEdit = null;
	private EditText passwordEdit = null;
	Button loginButton = null;

	/**
	 * Read when the login button is pressed. This class never writes these fields, so they stay
	 * empty unless other code, such as the watchers, sets them.
	 */
	String phoneNumber = "";
	String password = "";

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_login_layout;
	}

	@Override
	protected final void initViews() {
		closeButton = (ImageView) findViewById(R.id.activity_login_layout_top_title_colse_iv);
		registerView = (TextView) findViewById(R.id.activity_login_layout_top_title_register_tv);
		phoneEdit = (EditText) findViewById(R.id.activity_login_layout_phonenum_et);
		passwordEdit = (EditText) findViewById(R.id.activity_login_layout_password_et);
		loginButton = (Button) findViewById(R.id.activity_login_layout_login_btn);
	}

	@Override
	protected final void initListeners() {
		closeButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new LoginAccountWatcher(this));
		passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_layout_top_title_colse_iv:
			this.finishWithAnim();
			break;
		case R.id.activity_login_layout_top_title_register_tv:
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 1001 is matched in onActivityResult below.
			launchActivityForResult(intent, 1001);
			break;
		case R.id.activity_login_layout_login_btn:
			// Only the phone number is checked here; the password goes into the request as it is,
			// even when empty.
			if (!Utils.isValidPhone(phoneNumber)) {
				Utils.showToast("请输入正确的手机号码");
				return;
			}
			new LoginRequest(this, phoneNumber, password, new LoginResultCallback(this));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// A successful registration closes the login screen as well, so the user does not
				// return to it.
				case 1001:
					setResult(1002);
					setResult(Activity.RESULT_OK);
					finishWithAnim();
					break;
				default:
					break;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Cancelled results return before super.onActivityResult is called.
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
