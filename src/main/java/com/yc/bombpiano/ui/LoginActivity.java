/*
 * Phone-number login screen: the user requests an SMS code, enters it, and must tick the agreement
 * line before the login request is sent. The agreement sentence is built in initView and styled in
 * initData with two clickable, colored spans that open the user agreement and privacy policy
 * pages; a tap elsewhere on the same TextView toggles the stored agreement flag and its checkbox
 * icon. A 60-second countdown locks the send button after a successful SMS request and is
 * cancelled in onDestroy.
 */
package com.yc.bombpiano.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.bombpiano.R;

public class LoginActivity extends BasisBaseActivity {

    private EditText phone;
    private EditText yzm;
    private TextView send;
    private TextView xy;
    private CountDownTimer timer;
    private String desc = "用户协议";
    private String desc2 = "隐私政策";
    /**
     * Full agreement sentence; initData locates the two link phrases inside it, so it must be
     * built before initData runs and must contain both phrases.
     */
    private String value;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);

        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;

        send.setOnClickListener(this);
        xy.setOnClickListener(this);
        findViewById(R.id.tv_login_dl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf returns the first occurrence, and the app name is inserted before desc, so an
        // app name containing either phrase would move that span onto the name.
        int k = value.indexOf(desc);
        int k2 = value.indexOf(desc2);

        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // xy stays disabled for 200 ms while the page opens, so during that window it
                // ignores clicks, including its own agreement toggle, until the posted runnable
                // enables it again.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // With the underline removed, the color span is the only visual cue that the
                // phrase is a link.
                ds.setUnderlineText(false);
            }
        }, k, k + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, k2, k2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), k, k + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), k2, k2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(spannableString);
        // A transparent highlight hides the default flash when a span is pressed.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreement is reset to false each time the screen sets up, so the user must tick it again
        // on every visit and the unticked icon is drawn.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    private void time() {
        // Ticks every 1000 ms over 60000 ms; for example, with 42500 ms left the label shows 42S,
        // because integer division drops the fraction.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_send:
                // Only the length is checked, so any 11-character input passes to the SMS request.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                } else {
                    showLoadLayout();
                    HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                        @Override
                        public void success(Object o) {
                            // The countdown starts only after the SMS request succeeds; on error
                            // the button stays usable at once.
                            time();
                            Toaster.toast("发送成功");
                            removeLoadLayout();
                        }

                        @Override
                        public void error(String e) {
                            removeLoadLayout();
                        }
                    });
                }
                break;
            case R.id.tv_login_xy:
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
            case R.id.tv_login_dl:
                // Checks run in this order: 11-character phone, 6-character code, then agreement;
                // the first failure shows its toast and no request is sent.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                } else if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                } else if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                } else {
                    showLoadLayout();
                    HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                        @Override
                        public void success(Object o) {
                            Toaster.toast("登录成功");
                            // The screen closes only on success; on error it stays open with the
                            // entered values so the user can retry.
                            finish();
                            removeLoadLayout();
                        }

                        @Override
                        public void error(String e) {
                            removeLoadLayout();
                        }
                    });
                }
                break;
        }
    }

}
