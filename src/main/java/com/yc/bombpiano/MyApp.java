/*
 * Application entry point that keeps itself in the static context field, initializes the shared
 * basis library, then installs the Ijk player factory as the global video view configuration so
 * later player views use that backend.
 */
package com.yc.bombpiano;

import android.app.Application;
import android.content.Context;

import com.yc.basis.entrance.MyApplication;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class MyApp extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MyApplication.init(this);

        // Use the IjkPlayer backend for all video views
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());

    }

}
