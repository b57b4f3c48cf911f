// Billing stand-in for Alipay's PayTask (the billing service's client is not used here): every payment
// answers unpaid ("4000") unless a test's own call to answer(...) says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored here; Alipay's SDK submits it.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        return result;
    }

    public static void answer(String status) {
        resultStatus = status;
    }
}
