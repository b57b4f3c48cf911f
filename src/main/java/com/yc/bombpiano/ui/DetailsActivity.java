/*
 * Detail screen for one DataEntity received as the Intent extra DataEntity: it plays videos in a
 * VideoView and lists the entity's items, fetched page by page through the refresh base class.
 * Loaded lists and the page index are kept in a static map keyed by entity id, written in
 * onDestroy and read in initData, so reopening the same entity skips the network refresh. Tapping
 * a row checks login and VIP status before playing, and the adapter's url field marks the playing
 * row. Back navigation asks for confirmation while a video is playing.
 */
package com.yc.bombpiano.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.bombpiano.R;
import com.yc.bombpiano.adapter.DetailsAdapter;
import com.yc.bombpiano.dialog.LoginDialog;
import com.yc.bombpiano.entity.DataEntity;
import com.yc.bombpiano.entity.DataListCaheEntity;
import com.yc.bombpiano.ui.http.response.HttpData;
import com.yc.bombpiano.utils.VideoPlayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

public class DetailsActivity extends BaseRefreshActivity {

    private DataEntity detailsEntity;
    private TextView name;
    private ImageView back;
    private ImageView bg;
    private List<DataEntity> mData = new ArrayList<>();
    private RecyclerView rlv;
    private DetailsAdapter adapter;
    private VideoView detailPlayer;
    private VideoPlayUtils videoPlayUtils;
    private CommonDialog dialog;
    private CommonDialog commonDialog;
    /**
     * Static, so it outlives each activity instance; keyed by DataEntity.id and filled only from
     * onDestroy.
     */
    private static Map<String, DataListCaheEntity> caheEntityMap = new HashMap<>();


    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_details);

        dialog = new CommonDialog(this);
        dialog.setDesc("正在学习课程，是否中途退出。");
        dialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                finish();
            }
        });

        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                startActivity(new Intent(getApplicationContext(), VipActivity.class));
            }
        });

        // Precondition: the launching Intent must carry a DataEntity under this key, since later
        // steps dereference it with no null check.
        detailsEntity = (DataEntity) getIntent().getSerializableExtra("DataEntity");
        name = findViewById(R.id.tv_data_details_header_name);
        back = findViewById(R.id.iv_back);
        bg = findViewById(R.id.iv_data_details_bg);
        back.setOnClickListener(this);
        rlv = findViewById(R.id.rlv_details);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailsAdapter(this, mData);
        rlv.setAdapter(adapter);
        detailPlayer = findViewById(R.id.detail_player);
        videoPlayUtils = new VideoPlayUtils(detailPlayer, this);
        GlideUtil.loadImage(detailsEntity.photo, bg);
    }

    @Override
    protected void initData() {
        setTextBlack(false);
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.iv_back));

        name.setText(detailsEntity.name);
        // A cache entry with an empty list counts as a miss and triggers a refresh; otherwise the
        // cached list is shown and pageIndex is restored, so the next page request continues from
        // the saved index instead of starting over.
        if (caheEntityMap.get(detailsEntity.id)!=null){
            DataListCaheEntity entity = caheEntityMap.get(detailsEntity.id);
            if (entity.mData.size()>0){
                mData.clear();
                mData.addAll(entity.mData);
                adapter.notifyDataSetChanged();
                pageIndex = entity.index;
            } else {
                autoRefresh();
            }

        } else {
            autoRefresh();
        }

        // VIP items require login first, then VIP status; free items, or VIP items for a logged-in
        // VIP user, play directly and become the highlighted row.
        adapter.setRecyclerOnIntemClickListener((v, p) -> {
            if (mData.get(p).isVip && !SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
            } else if (mData.get(p).isVip && !SPUtils.isVip()) {
                commonDialog.myShow();
            } else {
                videoPlayUtils.setUp(mData.get(p).url, mData.get(p).name);
                adapter.url = mData.get(p).url;
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at back, for example to leave fullscreen; the
        // confirm-or-exit logic runs only when the player does not consume the press.
        if (detailPlayer.onBackPressed()) {
            return;
        }
        if (detailPlayer.isPlaying()) {
            // Confirming this dialog calls finish; cancelling keeps the screen and playback.
            dialog.myShow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        adapter.url = "";
        // Only non-empty lists are cached, so a screen that loaded nothing leaves any earlier
        // entry untouched; an existing entry is reused and overwritten in place.
        if (mData.size()>0){
            DataListCaheEntity entity = caheEntityMap.get(detailsEntity.id);
            if (entity==null){
                entity = new DataListCaheEntity();
            }
            entity.index = pageIndex;
            entity.mData.clear();
            entity.mData.addAll(mData);
            caheEntityMap.put(detailsEntity.id,entity);
        }
        super.onDestroy();
        detailPlayer.release();
    }

    @Override
    protected void getData() {
        // pageIndex is the inherited paging counter; results come back to onSuccess or onFailure
        // through httpListener.
        HttpData.znList(detailsEntity.id, pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object o) {
        if (isRefresh) {
            mData.clear();
        }
        // The unchecked cast assumes znList delivers a collection of DataEntity.
        mData.addAll((Collection<DataEntity>) o);
        // After a refresh the first item is set up and highlighted; paging keeps what plays.
        if (isRefresh && mData.size() > 0) {
            adapter.url = mData.get(0).url;
            videoPlayUtils.setUp(mData.get(0).url, mData.get(0).name);
        }
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }

    @Override
    protected void onFailure(String e) {

    }


}
