/*
 * VIP page. vipList fills mData and shows only the pay options the server enables. A pay button
 * orders the plan at index and hands the answer to typeListener. A successful payment event
 * reloads the plans.
 */
package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** 会员中心: the plans and pay channels the server enables, and an order for the selected plan. */
public abstract class BasisVipActivity extends BasisBaseActivity {
    /**
     * Must be set by the subclass before a pay button can be used; it receives the order answer.
     */
    protected HttpVip.PayTypeListener typeListener;
    /**
     * Must be assigned in initView, because onCreate attaches the click listeners right after
     * super.onCreate.
     */
    protected TextView zfbZf, wxZf;
    protected View zfbZfLayout, wxZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * Position in mData of the selected plan, set through setIndex.
     */
    protected int index;
    protected HttpVip.PayType payType = new HttpVip.PayType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point super.onCreate has already run initView and initData, so the plan request
        // is already under way.
        wxZf.setOnClickListener(v -> pay(true));
        zfbZf.setOnClickListener(v -> pay(false));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        HttpVip.vipList(payType, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                mData.clear();
                // o is the ArrayList built by HttpVip.vipList. Clearing first replaces the old
                // plans instead of adding to them.
                mData.addAll((Collection<VipEntity>) o);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String e) {
            }
        });
    }

    private void pay(boolean wx) {
        // Not logged in: login() runs instead of an order.
        if (!SPUtils.isLogin()) {
            login();
        } else if (index < mData.size()) {
            // The bounds check means an empty plan list sends nothing. The loading view stays up
            // until removeLoadLayout is called.
            showLoadLayout();
            HttpVip.order(mData.get(index).id, wx, typeListener);
        }
    }

    public void setIndex(int index) {
        this.index = index;
        // Rebinds every row so convert can draw the new selection.
        adapter.notifyDataSetChanged();
    }

    protected void setTimeText(User user, TextView view) {
        // Only a future expiry shows a date. A time of 0 or a past time shows the not-a-member
        // text.
        if (user != null && user.time > System.currentTimeMillis()) {
            view.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            view.setText("未开通会员");
        }
        adapter.notifyDataSetChanged();
    }

    protected abstract void login();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        // Reloads only on the success message; any other message is ignored.
        if ("支付成功".equals(entity.msg)) {
            initData();
        }
    }
}
