/*
 * Decides whether channel-specific behaviour applies by combining the packaged channel name with a
 * build-time date cutoff.
 */
package com.yc.bombpiano.utils;

import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;
import com.yc.bombpiano.BuildConfig;
import com.yc.bombpiano.MyApp;

/**
 *  公共配置类
 */
public class BuildConfigUtils {

    /**
     * 判断渠道和时间 两者结合
     */
    public static boolean isHuaWei() {
        // True only for the huawei channel, compared without regard to case, and only before the
        // cutoff.
        return "huawei".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context)) && isTime();
    }

    /**
     * 时间判断
     */
    public static boolean isTime() {
        // A yyyyMMdd number sorts in date order; the day equal to BuildConfig.time already fails.
        return DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(), "yyyyMMdd"))
                < BuildConfig.time;
    }
}
