package com.yc.basis.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.Toaster;

/** A server answer for a listener: a failure is shown and goes to error. */
abstract class Answer extends BaseCallbackString {
    final BaseHttpListener listener;

    Answer(BaseHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void failure(String code, String msg) {
        // Every failure is toasted here, so callers need not toast again; error gets only the
        // message, without the code.
        Toaster.toast(msg);
        listener.error(msg);
    }
}
