package com.yc.basis.http;

import org.json.JSONException;

/** The answer of OkhttpManager.post, on the main thread: the whole body when its code is 200. */
public abstract class BaseCallbackString {
    /**
     * A JSONException thrown here is turned into failure("-2", ...) by OkhttpManager.
     */
    public abstract void success(String data) throws JSONException;

    public abstract void failure(String code, String msg);
}
