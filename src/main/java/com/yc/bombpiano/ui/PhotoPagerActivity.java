/*
 * Shows every image in one asset folder as a swipeable pager with a "current/total" counter, and
 * lets logged-in VIP users share the image on screen. The folder name arrives as the "name" extra.
 * initView turns that folder into a list of asset URLs before the adapter is attached, and the
 * page listener keeps the counter in step with the pager. initData wires the title-bar share
 * button, which copies the current asset to a file through File10Util the first time and reuses
 * that copy on later shares.
 */
package com.yc.bombpiano.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseDownloadCallBack;
import com.yc.basis.share.SystemShareUtils;
import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.bombpiano.R;
import com.yc.bombpiano.dialog.LoginDialog;
import com.yc.bombpiano.entity.DataEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerActivity extends BasisBaseActivity {
    private CommonDialog commonDialog;
    private AssetManager am;
    private TextView count;
    private ViewPagerFixed pager;
    private String name;
    private List<DataEntity> data = new ArrayList<>();
    /**
     * Shared by every page: error_img is shown when a load fails, and the original image data is
     * kept in Glide's disk cache.
     */
    private RequestOptions options = RequestOptions.errorOf(R.drawable.error_img).diskCacheStrategy(DiskCacheStrategy.DATA);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_pager);
        // Built once here and shown only from the share button when the user is not VIP; its OK
        // button opens VipActivity.
        commonDialog = new CommonDialog(this);//vip弹窗
        commonDialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                startActivity(new Intent(getApplicationContext(), VipActivity.class));
            }
        });
        count = findViewById(R.id.tv_photo_pager_count);
        am = getAssets();
        pager = findViewById(R.id.vp_photo_pager);
        // Spaces become underscores only for the asset folder; the title set in initData still
        // uses the raw extra, so "Swan Lake" is shown as given but read from folder "Swan_Lake".
        name = getIntent().getStringExtra("name").replace(" ", "_");
        // Filled before the adapter is attached so getCount already sees every image; filling it
        // afterwards would need notifyDataSetChanged.
        loadData(name);
        pager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = new ImageView(PhotoPagerActivity.this);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each page gets a fresh ImageView; Glide first shows a half-size thumbnail of the
                // same source and then the full image.
                Glide.with(PhotoPagerActivity.this).load(data.get(position).photo).thumbnail(0.5f).apply(options).into(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pairs with instantiateItem, which returns the view itself as the page key;
                // isViewFromObject relies on that identity.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // The counter is 1-based: page index 0 shows "1/N", so with 12 images the last page shows
        // "12/12".
        setCount(0);
        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCount(position);
            }
        });
    }

    private void loadData(String name) {
        try {
            String[] list = am.list(name);
            for (int i = 0; i < list.length; i++) {
                DataEntity e = new DataEntity();
                e.photo = "file:///android_asset/" + name + "/" + list[i];
                e.name = list[i];
                data.add(e);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setCount(int position) {
        count.setText((position + 1) + "/" + data.size());
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("name"));
        right.setImageResource(R.drawable.share_fx);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        right.setOnClickListener(v -> {
            // The checks run in order and each one ends the click: no images, not logged in (login
            // dialog), then not VIP (VIP dialog).
            if (data.size() == 0) {
                return;
            }
            if (!SPUtils.isLogin()) {
                new LoginDialog(this).myShow();
                return;
            }
            //分享的是图片的话要先读取并复制图片
            if (!SPUtils.isVip()) {//非vip的话显示弹窗去购买会员
                commonDialog.myShow();
                return;
            }
            // The copy lives at File10Util.getBasePath(name) plus the asset's own file name, so a
            // second share of the same image skips copying.
            File file = new File(File10Util.getBasePath(name) + "/" + data.get(pager.getCurrentItem()).name);
            if (file.exists()) {
                SystemShareUtils.shareFile(file.getAbsolutePath());
                return;
            }
            // The loading layout is removed on every exit below: success, the failed callback, or
            // an IOException when opening the asset.
            showLoadLayout();
            //暂存在android的base目录下，之后分享的时候读取
            try {
                // The entry is read from the page showing at click time, and the same entry names
                // both the asset opened and the saved file.
                InputStream stream = am.open(name + "/" + data.get(pager.getCurrentItem()).name);
                File10Util.saveFile(name, data.get(pager.getCurrentItem()).name, stream, new BaseDownloadCallBack() {
                    @Override
                    public void progress(int progress) {
                    }

                    @Override
                    public void success(String savePath) {
                        SystemShareUtils.shareFile(savePath);
                        removeLoadLayout();
                    }

                    @Override
                    public void failed() {
                        Toaster.toast("分享失败");
                        removeLoadLayout();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                Toaster.toast("分享失败");
                removeLoadLayout();
            }
        });
    }

    @Override
    public void baseClick(View v) {
    }
}
