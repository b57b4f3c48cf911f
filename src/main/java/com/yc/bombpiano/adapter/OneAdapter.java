/*
 * Binds DataEntity items into rows with a rounded cover and a name, plus a video count label that
 * appears only when the item reports videos.
 */
package com.yc.bombpiano.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.bombpiano.R;
import com.yc.bombpiano.entity.DataEntity;

import java.util.List;

public class OneAdapter extends CommonRecyclerAdapter<DataEntity> {

    public OneAdapter(Context context, List<DataEntity> mData) {
        super(context, mData, R.layout.fragment_one_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity dataEntity, int position) {
        ImageView photo = (ImageView) holder.getView(R.id.iv_one_item_icon);
        ImageView vip = (ImageView) holder.getView(R.id.iv_one_item_vip);
        TextView count = (TextView) holder.getView(R.id.tv_one_item_count);
        TextView name = (TextView) holder.getView(R.id.tv_one_item_name);

        GlideUtil.filletPhoto(dataEntity.photo,photo,5);
        name.setText(dataEntity.name);
        // A count of zero or less hides the label instead of showing 0; for example, count 3
        // produces the text 3 followed by the video suffix, while count 0 hides it.
        if (dataEntity.count<=0){
            count.setVisibility(View.GONE);
        } else {
            count.setVisibility(View.VISIBLE);
            count.setText(dataEntity.count+"个视频");
        }

    }

}
