package com.yc.basis.entity;

/** Posted on the EventBus when a login ends; flag "1" is a success. */
public class LoginEventEntity {
    /**
     * "1" is posted after login; only "1" makes MeBasisFragment redraw.
     */
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
