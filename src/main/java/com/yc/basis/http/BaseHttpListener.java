package com.yc.basis.http;

/**
 * Result callback of the request helpers; what success gets depends on the call.
 */
public interface BaseHttpListener {
    void success(Object o);

    void error(String e);
}
