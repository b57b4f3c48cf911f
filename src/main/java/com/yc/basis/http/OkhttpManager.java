/*
 * Single shared client for form POSTs. post adds the token header when a user is logged in. OkHttp
 * runs the call on its own thread, and every result is posted through a main-looper Handler, so
 * callbacks always run on the main thread.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts to the server off the main thread and answers on it: a body whose code is 200 goes to success,
 * any other code, a bad body or no network to failure.
 */
public class OkhttpManager {
    private static final OkhttpManager instance = new OkhttpManager();
    /**
     * One client for all calls, so its connection pool is shared.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OkhttpManager getInstance() {
        return instance;
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (SPUtils.isLogin()) {
            request.header("token", SPUtils.getToken());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures report code "-1" with a network-error message.
                handler.post(() -> callback.failure("-1", "网络错误"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's thread, because this blocking read must not run on
                // the main thread.
                String data = response.body().string();
                handler.post(() -> {
                    try {
                        JSONObject json = new JSONObject(data);
                        // optInt gives 0 for a missing code, so a body without one goes to
                        // failure, and optString then passes empty strings.
                        if (json.optInt("code") == 200) {
                            // success gets the whole body, not just its data field.
                            callback.success(data);
                        } else {
                            callback.failure(json.optString("code"), json.optString("msg"));
                        }
                    } catch (JSONException e) {
                        // Also catches a JSONException thrown from callback.success, so a parser
                        // failure in the caller becomes failure "-2" with a data-error message.
                        callback.failure("-2", "数据错误");
                    }
                });
            }
        });
    }
}
