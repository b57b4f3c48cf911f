/*
 * Shared helpers for the Robolectric tests. They launch a Java server process on a free port and
 * expose its base URL as the api.url system property. They collect the lines it prints, SMS codes
 * among them, and report connected Wi-Fi and fixed media durations. Polling, reflection, toast,
 * text and started-activity helpers complete the set.
 */
package com.yc.bombpiano;

import static org.robolectric.Shadows.*;

import android.content.*;
import android.net.*;
import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import com.yc.basis.entity.*;
import com.yc.basis.http.*;
import com.yc.basis.http.response.*;
import com.yc.basis.utils.*;
import java.io.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/** The host's part: the stand-in server on a free port (api.url), Wi-Fi, media. */
public class Host {
    /**
     * Every line the server prints after its first, added by a reader thread; copy-on-write lets
     * tests read while the list grows.
     */
    static final List<String> lines = new CopyOnWriteArrayList<>();

    static synchronized void start() throws Exception {
        // The property is set once per JVM, so all tests share one server unless a test swaps the
        // URL.
        if (System.getProperty("api.url") == null) {
            System.setProperty("api.url", url(start("stubs/server/data.txt")));
        }
        // Every media source reports 10 000 ms of duration with no preparation delay, so players
        // can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(10_000, 0));
        // Connected Wi-Fi, so the app's network checks pass.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    static void login(boolean vip) {
        User user = new User();
        user.name = "n";
        // VIP lasts one day from now (86 400 000 ms); 0 means expired.
        user.time = vip ? System.currentTimeMillis() + 86_400_000 : 0;
        // Set only on the device; no server request is made.
        SPUtils.setToken("token");
        SPUtils.setUser(user);
    }

    /** Logs in on the server with the code it made. */
    static void serverLogin(String phone) throws Exception {
        BaseHttpListener none = new BaseHttpListener() {
            public void success(Object o) {
            }

            public void error(String e) {
            }
        };
        // Both calls run in the background; the listener ignores answers, and success is judged by
        // the stored token.
        HttpCommon.sms(phone, none);
        // code waits until the server has printed the code for this phone.
        HttpCommon.mobileLogin(phone, code(phone), none);
        await(SPUtils::isLogin);
    }

    static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first binds the row, so its view holder can be found.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int start(String data) throws Exception {
        // Runs the server as a source-file program on the same Java runtime; port 0 lets it pick a
        // free port, and stderr is merged into stdout.
        java.lang.Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java", "0", data).redirectErrorStream(true).start();
        // The hook ends the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        // The first output line must read "listening on" followed by the port; readLine blocks
        // until it arrives.
        int port = Integer.parseInt(out.readLine().replace("listening on ", ""));
        // A background thread keeps draining the output into lines, so the server never stalls on
        // a full pipe.
        new Thread(() -> out.lines().forEach(lines::add)).start();
        return port;
    }

    static String url(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds, each moving the main looper 20 ms and sleeping 10 ms of real time,
        // about 5 s before failing.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checks once more, so a condition met during the last round still passes.
        if (!condition.call()) throw new AssertionError("timed out");
    }

    /** The code the server printed for the phone, in place of an SMS. */
    static String code(String phone) throws Exception {
        String sms = "sms " + phone + " ";
        await(() -> lines.stream().anyMatch(l -> l.startsWith(sms)));
        // The newest matching line wins, so a resent code replaces an older one; the code is the
        // rest of the line after the prefix.
        return lines.stream().filter(l -> l.startsWith(sms)).reduce((a, b) -> b).get().substring(sms.length());
    }

    /** The WeChat SDK logs each request that it sends. */
    static boolean sentToWeChat() {
        // Any message under the SDK's log tag that contains sendReq counts.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.contains("sendReq"));
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        // Private fields are read by name, so a renamed field makes the tests throw.
        field.setAccessible(true);
        return field.get(owner);
    }

    static String toast() {
        // Null until some toast has shown in the test.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the whole window, title bar included.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String next(Activity activity) {
        // Takes the next started intent off the queue, so each call returns the one after.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
