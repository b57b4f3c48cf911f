/*
 * Loads images into ImageViews with Glide. A failed URL shows a shared error drawable, or the
 * default avatar for user photos. Variants add rounded corners, GIF resources and circular crops.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.yc.basis.R;

public class GlideUtil {

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).error(R.drawable.error_img).into(view);
    }

    public static void filletPhoto(String url, ImageView view, int radius) {
        // radius is in dp and density turns it into pixels: 8 dp at density 3.0 gives 24 px.
        int px = (int) (radius * view.getResources().getDisplayMetrics().density);
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(px)).error(R.drawable.error_img).into(view);
    }

    public static void loadImageGif(int res, ImageView view) {
        Glide.with(view).asGif().load(res).into(view);
    }

    public static void userPhoto(String url, ImageView view) {
        Glide.with(view).load(url).circleCrop().error(R.drawable.user_default).into(view);
    }
}
