/*
 * Endpoint addresses, each formed by appending a path to the base from the api.url system property
 * or its default.
 */
package com.yc.bombpiano.ui.http;

public class Url {

    protected static final String ip = System.getProperty("api.url", "https://app.service-host.example/api/v1/");
    /**
     * 分类
     */
    public static final String znClass = ip + "gongq-class";
    /**
     * 列表
     */
    public static final String znList = ip + "gongq-list";


}
