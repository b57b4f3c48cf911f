/*
 * Posts the category and list requests through the shared OkhttpManager and turns each JSON reply
 * into a list of DataEntity objects. Each method fills an HttpBody, posts it to the matching Url
 * constant and hands the parsed list to the caller's listener through success. A server failure,
 * or a list reply without an info object, shows the message as a toast and passes it to the
 * listener's error.
 */
package com.yc.bombpiano.ui.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.bombpiano.entity.DataEntity;
import com.yc.bombpiano.ui.http.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  网络请求类
 */
public class HttpData {

    /**
     * 分类
     */
    public static void znClass(int page, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        // The category request always sends pid as the string 2, together with the caller's page
        // number.
        body.add("pid", "2");
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.znClass, body.build(), new BaseCallbackString() {

            @Override
            public void success(String data) throws JSONException {
                JSONObject jsonTop = new JSONObject(data);
                List<DataEntity> list = new ArrayList<>();
                // The reply must hold a top-level data array, since getJSONArray throws
                // JSONException if it is absent; an empty array gives an empty list.
                JSONArray jsonArray = jsonTop.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    DataEntity entity = new DataEntity();
                    entity.id = DataUtils.getString(json, "id");
                    entity.photo = DataUtils.getString(json, "thumb_url");
                    // Only a status of exactly 1 marks an entry as VIP, and any other value gives
                    // false.
                    entity.isVip = DataUtils.getInt(json, "status") == 1;
                    entity.name = DataUtils.getString(json, "name");
                    entity.count = DataUtils.getInt(json, "count");
                    list.add(entity);
                }
                listener.success(list);
            }

            @Override
            public void failure(String code, String msg) {
                // The message is shown to the user here and then reported, so the listener
                // receives text that is already on screen.
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

    /**
     * 列表
     */
    public static void znList(String class_id, int page, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("class_id", class_id);
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.znList, body.build(), new BaseCallbackString() {

            @Override
            public void success(String data) throws JSONException {
                JSONObject jsonTop = new JSONObject(data);
                // List items sit one level deeper than category items, inside info.data.
                if(!DataUtils.isNull(jsonTop, "info")){
                    JSONObject json = jsonTop.getJSONObject("info");
                    List<DataEntity> list = new ArrayList<>();
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        DataEntity entity = new DataEntity();
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        // List items take their name from title rather than name, and add a url
                        // that category items lack.
                        entity.name = DataUtils.getString(jsonData, "title");
                        entity.url = DataUtils.getString(jsonData, "url");
                        entity.photo = DataUtils.getString(jsonData, "thumb_url");
                        entity.isVip = DataUtils.getInt(jsonData, "status") == 1;
                        list.add(entity);
                    }
                    listener.success(list);

                }else{
                    // A missing info object goes through the same failure path, with an empty code
                    // and a fixed message.
                    failure("", "获取详情数据错误");
                }
            }

            @Override
            public void failure(String code, String msg) {
                Toaster.toast(msg);
                listener.error(msg);
            }
        });
    }

}
