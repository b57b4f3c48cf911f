/*
 * Keeps only the resultStatus entry of a raw result map; it is null when the map lacks that key.
 */
package com.yc.bombpiano.pay;

import java.util.Map;

/** Alipay's answer: resultStatus "9000" is paid. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
