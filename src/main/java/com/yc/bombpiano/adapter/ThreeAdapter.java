/*
 * Binds each DataEntity into a fragment_three_item row, loading the cover through the rounding
 * image helper with radius 5 and setting the name text. Nothing depends on position, so every row
 * binds the same way.
 */
package com.yc.bombpiano.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.bombpiano.R;
import com.yc.bombpiano.entity.DataEntity;

import java.util.List;

public class ThreeAdapter extends CommonRecyclerAdapter<DataEntity> {

    public ThreeAdapter(Context context, List<DataEntity> mData) {
        super(context, mData, R.layout.fragment_three_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity dataEntity, int position) {
        ImageView photo = (ImageView) holder.getView(R.id.iv_three_item_icon);
        ImageView vip = (ImageView) holder.getView(R.id.iv_three_item_vip);
        TextView name = (TextView) holder.getView(R.id.tv_three_item_name);

        // The radius matches OneAdapter, so both lists show the same corner rounding.
        GlideUtil.filletPhoto(dataEntity.photo,photo,5);
        name.setText(dataEntity.name);

    }

}
