/*
 * Binds each DataEntity of the detail list into a row showing its one-based position, name,
 * rounded cover and VIP badge. The owning activity writes the public url field with the video now
 * playing; the row whose url matches swaps its number for an animated play indicator, so the
 * activity must call notifyDataSetChanged after changing url.
 */
package com.yc.bombpiano.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.bombpiano.R;
import com.yc.bombpiano.entity.DataEntity;
import com.yc.bombpiano.ui.DetailsActivity;

import java.util.List;

public class DetailsAdapter extends CommonRecyclerAdapter<DataEntity> {

    private List<DataEntity> mData;
    private DetailsActivity context;
    /**
     * URL of the playing video, compared with each row's url during binding; an empty string
     * matches no row that has a non-empty url.
     */
    public String url;

    public DetailsAdapter(DetailsActivity context, List<DataEntity> mData) {
        super(context, mData, R.layout.activity_data_details_item);
        this.context = context;
        this.mData = mData;
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity dataEntity, int position) {
        TextView number = (TextView) holder.getView(R.id.tv_data_details_item_number);
        TextView name = (TextView) holder.getView(R.id.tv_data_details_item_name);
        TextView desc = (TextView) holder.getView(R.id.tv_one_data_item_desc);
        ImageView photo = (ImageView) holder.getView(R.id.iv_data_details_item_icon);
        ImageView bf = (ImageView) holder.getView(R.id.iv_data_details_item_bf);
        ImageView vip = (ImageView) holder.getView(R.id.iv_data_details_item_vip);

        name.setText(dataEntity.name);
        // Position is zero-based, so the first row shows 1.
        number.setText((position + 1) + "");
        GlideUtil.filletPhoto(dataEntity.photo, photo, 6);

        if (dataEntity.isVip) {
            vip.setVisibility(View.VISIBLE);
        } else {
            vip.setVisibility(View.GONE);
        }
        // Rows are recycled, so both branches set both views' visibility; otherwise a reused row
        // could keep the play indicator of an earlier binding.
        if (dataEntity.url.equals(url)) {
            bf.setVisibility(View.VISIBLE);
            number.setVisibility(View.GONE);
            GlideUtil.loadImageGif(R.drawable.play_gif, bf);
        } else {
            bf.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
        }
    }

}
