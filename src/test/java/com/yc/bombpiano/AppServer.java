package com.yc.bombpiano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server of stubs/server on a free port for the tests and points api.url at it. */
public class AppServer {
    static final List<String> lines = new CopyOnWriteArrayList<>();

    static synchronized void start() throws Exception {
        if (System.getProperty("api.url") == null) {
            System.setProperty("api.url", url(start("stubs/server/data.txt")));
        }
    }

    /** Starts a server on the data file and answers its port. */
    static int start(String data) throws Exception {
        Process server = new ProcessBuilder("java", "stubs/server/Server.java", "0", data).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        int port = Integer.parseInt(out.readLine().replace("listening on ", ""));
        new Thread(() -> out.lines().forEach(lines::add)).start();
        return port;
    }

    static String url(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The code the server printed for the phone, in place of an SMS. */
    static String code(String phone) throws InterruptedException {
        await(() -> lines.stream().anyMatch(l -> l.startsWith("sms " + phone)));
        String last = lines.stream().filter(l -> l.startsWith("sms " + phone)).reduce((a, b) -> b).get();
        return last.substring(last.lastIndexOf(' ') + 1);
    }
}
