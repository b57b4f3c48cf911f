/*
 * Logged-in user, filled from the server's user object and stored through SPUtils.
 */
package com.yc.basis.entity;

public class User {
    public String name;
    public String photo;
    public String vipId;
    /**
     * VIP expiry in milliseconds, compared with System.currentTimeMillis().
     */
    public long time;
}
