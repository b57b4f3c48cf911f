/*
 * Creates folders under the app's private files directory and copies an input stream into a file
 * there on a background thread. It reports the saved absolute path, or a failure, to a callback on
 * the main thread.
 */
package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseDownloadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files in the app's own files folder. */
public class File10Util {

    public static String getBasePath(String dir) {
        File file = new File(MyApplication.app.getFilesDir(), dir);
        // mkdirs returns false when the folder already exists; the result is ignored, so an
        // existing folder works too.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static void saveFile(String dir, String name, InputStream stream, BaseDownloadCallBack callBack) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(getBasePath(dir), name);
            // Both streams close when the block exits, so the caller's stream is used up and
            // closed here.
            try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Callbacks are posted to the main looper, so they may touch views.
                handler.post(() -> callBack.success(file.getAbsolutePath()));
            } catch (IOException e) {
                // The partly written file is removed, so a failed copy leaves no file behind.
                file.delete();
                handler.post(callBack::failed);
            }
        }).start();
    }
}
