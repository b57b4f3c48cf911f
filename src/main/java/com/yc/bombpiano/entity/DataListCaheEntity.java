/*
 * Holds a loaded item list plus the page index reached, so details can be reopened without
 * reloading.
 */
package com.yc.bombpiano.entity;

import java.util.ArrayList;
import java.util.List;

public class DataListCaheEntity {
    public List<DataEntity> mData = new ArrayList<>();
    public int index;
}
