/*
 * Serializable list item passed between screens as an Intent extra and bound by the adapters.
 */
package com.yc.bombpiano.entity;

import java.io.Serializable;

public class DataEntity implements Serializable {
    public String photo;
    public String name;
    public boolean isVip;
    public String url;
    public String id;
    public int count;
}
