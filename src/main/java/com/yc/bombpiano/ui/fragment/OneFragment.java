/*
 * Home tab: a two-column grid of entries fetched page by page from HttpData.znClass through the
 * pull-to-refresh flow of BaseRefreshFragment. getData requests the current pageIndex, and
 * onSuccess either replaces the list on refresh or appends a loaded page. Tapping an entry opens
 * DetailsActivity with that entity, and tapping the banner opens VipActivity.
 */
package com.yc.bombpiano.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.bombpiano.R;
import com.yc.bombpiano.adapter.OneAdapter;
import com.yc.bombpiano.entity.DataEntity;
import com.yc.bombpiano.ui.DetailsActivity;
import com.yc.bombpiano.ui.VipActivity;
import com.yc.bombpiano.ui.http.response.HttpData;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseRefreshFragment {

    private RecyclerView rlv;
    private OneAdapter adapter;
    /**
     * Shared by the adapter and the click handler, so adapter positions index straight into it.
     */
    private List<DataEntity> mData = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        findViewById(R.id.iv_one_banner).setOnClickListener(this);
        rlv = findViewById(R.id.rlv_refresh);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OneAdapter(getActivity(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            // The whole entity is passed under the "DataEntity" key for DetailsActivity to read.
            intent.putExtra("DataEntity", mData.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so returning to the tab keeps the loaded pages;
        // after a failed first load, the next resume tries again.
        if (mData.size() == 0) {
            autoRefresh();
        }
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.iv_one_banner) {//点击头部
            startActivity(new Intent(getActivity(), VipActivity.class));
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }

    @Override
    protected void getData() {
        HttpData.znClass(pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object o) {
        if (isRefresh) {
            // A refresh clears first, so reloading page 1 doesn't append its entries a second
            // time.
            mData.clear();
        }
        // The response is cast to a list of DataEntity before it is appended.
        mData.addAll((List<DataEntity>) o);
        adapter.notifyDataSetChanged();
    }

    /**
     * Failures leave the current list unchanged.
     */
    @Override
    protected void onFailure(String info) {

    }
}
