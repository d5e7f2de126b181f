/*
 * Registration screen that collects a phone number and a password typed twice. Three text watchers
 * copy each field into the package-private phone, password and passwordAgain strings, which start
 * as "", and toggle registerButton. onClick checks those strings and, if they pass, starts a
 * RegisterTask whose RegisterResultCallback closes the screen on success.
 */
package com.fenvivia.android.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenvivia.android.R;
import com.fenvivia.android.common.image.Utils;
import com.fenvivia.android.main.task.RegisterTask;

/**
 * 注册界面
 * activity_register_layout.xml
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener  {

    /** 顶部bar **/
    private ImageView backButton = null;

    /** 手机号码 **/
    private EditText phoneEdit = null;

    /** 密码 **/
    private EditText passwordEdit = null;

    /** 再次输入密码 **/
    private EditText passwordAgainEdit = null;

    /** 注册按钮 **/
    Button registerButton = null;

    /** 手机号码 **/
    String phone = "";

    /** 密码 **/
    String password = "";

    /** 再次输入密码 **/
    String passwordAgain = "";

    /** 获取界面布局 **/
    @Override
    protected final int getLayoutId() {

        return R.layout.activity_register_layout;
    }

    /** 初始化界面 **/
    @Override
    protected final void initViews() {

        backButton = (ImageView)findViewById(R.id.activity_register_layout_top_title_bar_back_ib);
        phoneEdit = (EditText)findViewById(R.id.activity_register_layout_phonenum_et);
        passwordEdit = (EditText)findViewById(R.id.activity_register_layout_password_et);
        passwordAgainEdit = (EditText)findViewById(R.id.activity_register_layout_password_again_et);
        registerButton = (Button)findViewById(R.id.activity_register_layout_register_btn);
    }

    /** 初始化监听器 **/
    @Override
    protected final void initListeners() {

        // 监听器
        backButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // 控件监听
        phoneEdit.addTextChangedListener(new RegisterPhoneTextWatcher(this));
        passwordEdit.addTextChangedListener(new RegisterPasswordTextWatcher(this));
        passwordAgainEdit.addTextChangedListener(new RegisterPasswordAgainTextWatcher(this));
    }

    /** 按钮监听 **/
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 返回
            case R.id.activity_register_layout_top_title_bar_back_ib:
                finishWithAnim();
                break;

            // 注册
            case R.id.activity_register_layout_register_btn:
                // The checks run in order and stop at the first failure, each with a toast: phone
                // format through Utils.isValidPhone, then password length, then an exact match
                // with the confirmation.
                if (!Utils.isValidPhone(phone)) {

                    Utils.showToast("请输入正确的手机号码");
                    return;
                }
                // Length counts chars, so "abc123" (6) passes and "abc12" (5) is rejected here,
                // even before the confirmation is compared.
                if (password.length() < 6) {

                    Utils.showToast("密码长度小于6位");
                    return;
                }
                if (!password.equals(passwordAgain)) {

                    Utils.showToast("两次输入的密码不一致");
                    return;
                }

                // 处理用户注册
                new RegisterTask(this, phone, password, new RegisterResultCallback(this));
                break;
            default:
                break;
        }
    }
}
