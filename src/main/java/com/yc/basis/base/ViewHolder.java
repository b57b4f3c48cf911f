/*
 * Row holder for CommonAdapter. It stores itself in the row view's tag so recycled rows can find
 * it again.
 */
package com.yc.basis.base;

import android.view.View;

public class ViewHolder {
    final View itemView;

    ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
