/*
 * Runs an Alipay payment off the calling thread and reports the outcome through EventBus.
 * startAlipay stores the activity and order string in static fields, then starts a thread running
 * payRunnable, which calls payV2 and sends the result map to mHandler; the handler wraps it in
 * PayResult and posts a PayEntity carrying success or failure text.
 */
package com.yc.bombpiano.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static  String orderInfo = "";

    public static void startAlipay(Activity activity, String orderInfo) {
        myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        new Thread(payRunnable).start();
    }

    private static Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            // payV2 blocks until the payment flow returns, which is why it runs on its own thread;
            // true asks the SDK to show its loading indicator.
            Map<String, String> result = new PayTask(myActivity).payV2(orderInfo, true);

            MyLog.e( "result  " + result);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    // Only the status code decides success.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toaster.toast("支付失败");
                        // Failure also shows a toast here, while success only posts the event for
                        // subscribers to act on.
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }

            }
        }
    };


}
