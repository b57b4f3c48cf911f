/*
 * Third tab: a two-column grid of the thumbnails found in the "Thumb" asset folder. Each
 * thumbnail's file name, minus ".png", names the asset folder that PhotoPagerActivity opens for
 * that entry.
 */
package com.yc.bombpiano.ui.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.bombpiano.R;
import com.yc.bombpiano.adapter.ThreeAdapter;
import com.yc.bombpiano.entity.DataEntity;
import com.yc.bombpiano.ui.PhotoPagerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ThreeFragment extends BaseFragment {

    private RecyclerView rlv;
    private ThreeAdapter adapter;
    private List<DataEntity> mData = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_three_title));
        rlv = findViewById(R.id.rlv_three);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ThreeAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadData();
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Every ".png" in the name is removed, so "Swan Lake.png" becomes "Swan Lake", which
            // PhotoPagerActivity turns into folder "Swan_Lake".
            startActivity(new Intent(getContext(), PhotoPagerActivity.class).putExtra("name", mData.get(position).name.replace(".png", "")));
        });
    }

    /**
     * Appends without clearing, so a second call would add each thumbnail twice; an IOException
     * leaves the grid with whatever was already added.
     */
    private void loadData() {
        AssetManager am = getContext().getAssets();
        try {
            String[] list = am.list("Thumb");
            for (int i = 0; i < list.length; i++) {
                DataEntity e = new DataEntity();
                e.photo = "file:///android_asset/Thumb/" + list[i];
                e.name = list[i];
                mData.add(e);
            }
            // The adapter was attached in initView with an empty list, so it must be told once the
            // list is filled.
            adapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_three;
    }


    @Override
    public void baseClick(View v) {
    }
}
