/*
 * Abstract "me" tab on fragment_me. It refreshes the user and VIP text on each resume and after a
 * successful login event. Clicks on the photo, name, VIP row and login line lead to login, the VIP
 * page or logout, depending on SPUtils.isLogin.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 我的: the user, the VIP row and the login line; shown again on resume and after a login. */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg, guangGao, line;

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_kg);
        guangGao = findViewById(R.id.ll_me_gg);
        line = findViewById(R.id.v_me_line);
        userPhoto.setOnClickListener(this);
        userName.setOnClickListener(this);
        vip.setOnClickListener(this);
        login.setOnClickListener(this);
        // Registered here and unregistered in onDestroyView, so each new view registers once and
        // the calls stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEventEntity entity) {
        // Only flag "1", a successful login, refreshes the tab.
        if ("1".equals(entity.flag)) {
            setUser();
            setVipText();
        }
    }

    protected void vivo() {
        // Hides the VIP row for the one distribution channel named in this check.
        if ("vivo".equals(WalleChannelReader.getChannel(getContext()))) {
            vip.setVisibility(View.GONE);
        }
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_me_photo || id == R.id.tv_me_name) {
            // Photo and name always open login, whatever the login state.
            login();
        } else if (id == R.id.tv_me_vip) {
            if (SPUtils.isLogin()) startVipActivity();
            else login();
        } else if (id == R.id.tv_me_login) {
            // The login line works as a toggle: when logged in it logs out and redraws at once,
            // without waiting for a resume.
            if (SPUtils.isLogin()) {
                SPUtils.logout();
                setUser();
                setVipText();
            } else {
                login();
            }
        }
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
