/*
 * Fills the "me" page widgets inherited from MeBasisFragment. The avatar, name and login button
 * come from the stored token and user, and the membership row comes from VIP status. The ad row is
 * always hidden, and the login and VIP entries open the login dialog or VipActivity.
 */
package com.yc.bombpiano.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.bombpiano.R;
import com.yc.bombpiano.dialog.LoginDialog;
import com.yc.bombpiano.ui.VipActivity;

//我的
public class MeFragment extends MeBasisFragment {
    //设置用户
    @Override
    protected void setUser() {
        // Login state here is judged by the stored token, while login() below uses
        // SPUtils.isLogin.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }
    }

    @Override
    protected void setVipText() {
        vivo();
        guangGao.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        if (SPUtils.isVip()) {
            // The switch mirrors the stored ad setting only for VIP users; everyone else always
            // sees it off.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // A time of 1000 or less counts as no expiry, so a user time of 0 shows just the plain
            // label.
            if (time > 1000) {
                vip.setText("会员中心" + "   到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
    }

    //未登录时弹出登录框
    @Override
    protected void login() {
        // When already logged in, nothing happens.
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
