/*
 * Plays videos in a given VideoView through a single StandardVideoController, built once and
 * reused on each call to setUp.
 */
package com.yc.bombpiano.utils;

import android.app.Activity;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 *  视频播放类
 */
public class VideoPlayUtils {
    private StandardVideoController controller;
    private VideoView player;
    private Activity context;

    public VideoPlayUtils(VideoView player, Activity context) {
        this.player = player;
        this.context = context;
        init();
    }

    /**
     * 初始化控制器
     */
    private void init() {
        controller = new StandardVideoController(context);
    }

    /**
     * 播放
     */
    public void setUp(String url, String name) {
        // Releases any player that is not idle, so the new url replaces the current one.
        if(player.getCurrentPlayState() != VideoView.STATE_IDLE){
            player.release();
        }
        player.setUrl(url);
        // Clears the previous call's components before adding the default set with the new title.
        controller.removeAllControlComponent();
        controller.addDefaultControlComponent(name, false);
        player.setVideoController(controller);
        // Start is posted to run 500 ms later rather than called directly.
        player.postDelayed(() -> player.start(),500);
    }

}
