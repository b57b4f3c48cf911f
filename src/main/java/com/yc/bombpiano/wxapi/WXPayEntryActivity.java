/*
 * Receives WeChat SDK payment results, reports them and closes itself. The intent that creates the
 * activity, or any later one, is passed to the IWXAPI, which calls back onResp; success is posted
 * as a PayEntity on the default EventBus, while failure and cancel appear as toasts.
 */
package com.yc.bombpiano.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(),true);
		api.registerApp(BasisInfo.getWxId());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the intent
		// that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode){
			case BaseResp.ErrCode.ERR_OK:	//支付消息
				EventBus.getDefault().post(new PayEntity("支付成功"));
				break;
			case BaseResp.ErrCode.ERR_COMM:
				Toaster.toast("支付失败");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toaster.toast("取消支付");
				break;
			default:
				break;
		}
		// Every result, including codes with no case, closes the activity, and the zero arguments
		// remove the closing animation.
		finish();
		overridePendingTransition(0, 0);
	}
}
