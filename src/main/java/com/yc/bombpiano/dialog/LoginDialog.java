/*
 * Bottom-anchored, full-width dialog offering three login routes plus cancel: QQ login, WeChat
 * login, or opening the phone-number LoginActivity. Each route dismisses the dialog after starting
 * its login; callers show it through the static login helper or by constructing it and calling
 * myShow.
 */
package com.yc.bombpiano.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;
import com.yc.bombpiano.R;
import com.yc.bombpiano.pay.WeChatPay;
import com.yc.bombpiano.ui.LoginActivity;

public class LoginDialog extends BaseDialog implements View.OnClickListener {


    public LoginDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    /**
     * Builds a fresh dialog on each call; nothing is kept between calls.
     */
    public static void login(Context context){
        new LoginDialog(context).myShow();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_qq:
                // The QQ login needs an Activity, so this cast throws if the dialog was built with
                // a context that is not an Activity.
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                context.startActivity(new Intent(context,LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }

}
