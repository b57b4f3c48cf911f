/*
 * Membership screen built on BasisVipActivity. It supplies the layout, binds the inherited plan
 * grid and payment views, and hands each payment order to the WeChat or Alipay launcher. The grid
 * adapter draws plans from the inherited mData, marks the item at index as selected, and shows
 * prices only for the payment methods that payType enables. initData shows the membership time
 * from the stored user and then refreshes it from the server. A login event on the main thread
 * updates it again after the login dialog.
 */
package com.yc.bombpiano.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.bombpiano.R;
import com.yc.bombpiano.dialog.LoginDialog;
import com.yc.bombpiano.pay.WeChatPay;
import com.yc.bombpiano.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//会员中心
public class VipActivity extends BasisVipActivity {

    /**
     * vipName shows the plan the user owns and is filled while the grid binds that plan; time
     * shows the membership period through setTimeText.
     */
    private TextView vipName, time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Every payment outcome, including error, removes the loading layout that the base class
        // shows before ordering.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity entity) {
                // The payment SDK is launched before the loading layout is removed, so the layout
                // stays up until the launch call returns.
                WeChatPay.pay(VipActivity.this, entity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String endata) {
                ZFBPay.startAlipay(VipActivity.this, endata);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity item, int position) {
                View ll_vip_item = holder.getView(R.id.ll_vip_item);
                TextView vip_name = holder.getView(R.id.tv_vip_item_name);
                TextView tv_vip_item_zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView tv_vip_item_wx = holder.getView(R.id.tv_vip_item_wx);
                ImageView iv_vip_tj = holder.getView(R.id.iv_vip_tj);
                // Only the item at the inherited index is drawn selected; grid clicks change it
                // through setIndex.
                ll_vip_item.setSelected(position == index);
                vip_name.setText(item.name);
                tv_vip_item_zfb.setText(DataUtils.getYuan() + item.zfbMoney);
                tv_vip_item_wx.setText(DataUtils.getYuan() + item.wxMoney);
                // A price shows only when payType enables that method, so with only Alipay enabled
                // the WeChat price is hidden in every cell.
                tv_vip_item_wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                tv_vip_item_zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // The header plan name is set only while the owned plan's cell is bound; if vipId
                // matches no plan, vipName keeps its layout text.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(item.id)) {
                    vipName.setText(item.name);
                }
                iv_vip_tj.setVisibility(View.GONE); //默认隐藏
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, view, i, l) -> setIndex(i));
    }

    private User user;
    private GridView gv;

    @Override
    protected void initData() {
        super.initData();
        setTitleText("会员中心");
        // When not logged in, only the login dialog is shown, and user stays null until a login
        // event arrives.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            user = SPUtils.getUser();
            // The cached user is shown at once; the server call below may replace it, and an error
            // leaves the cached text in place.
            setTimeText(user, time);

            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String info) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        // Flag "1" marks success. On any other flag, user keeps its previous value, which is null
        // if nobody was logged in, and setTimeText still runs with it.
        if ("1".equals(entity.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        setTimeText(user, time);
    }

    @Override
    public void baseClick(View v) {
    }

    @Override
    protected void login() {
        // Opens the same login dialog that initData shows.
        new LoginDialog(VipActivity.this).myShow();
    }
}
