/*
 * Checks that the manifest launches MainActivity with MyApp as the application and the Ijk player
 * factory set up, and that tab clicks swap the visible fragment. It also checks that
 * WalleChannelReader finds the channel in a small built ZIP whose signing block holds one pair,
 * and returns null otherwise.
 */
package com.yc.bombpiano;

import static com.yc.bombpiano.Host.*;
import static org.junit.Assert.*;

import android.content.*;
import android.widget.*;
import androidx.fragment.app.*;
import com.yc.basis.utils.channel.*;
import com.yc.bombpiano.ui.*;
import com.yc.bombpiano.utils.*;
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import xyz.doikki.videoplayer.ijk.*;
import xyz.doikki.videoplayer.player.*;

/** The start from the manifest and the tabs; the channel in the APK Signing Block. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsThreeTabs() throws Exception {
        // Starts the server and reports a connected network before the app is used.
        Host.start();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertTrue(VideoViewManager.getConfig().mPlayerFactory instanceof IjkPlayerFactory);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        TextView three = main.findViewById(R.id.tv_main_three);
        assertEquals("课程图库我的", "" + ((TextView) main.findViewById(R.id.tv_main_one)).getText() + three.getText()
                + ((TextView) main.findViewById(R.id.tv_main_me)).getText());
        // The fragments come back in the order MainActivity added them.
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0).isVisible() && tabs.get(1).isHidden() && tabs.get(2).isHidden());
        three.performClick();
        // The show transaction commits later, so the test waits for it.
        Host.await(() -> tabs.get(1).isVisible());
        assertTrue(tabs.get(0).isHidden() && three.isSelected());
    }

    /** An APK-like zip with no entries whose signing block holds one pair; or a missing file. */
    private static Context apk(int id, String value) throws IOException {
        File file = new File("missing.apk");
        if (value != null) {
            // The block size counts the pair (8-byte length, 4-byte id, value), the second size
            // and the 16-byte magic; a 20-byte value gives 56.
            long size = 12 + value.length() + 24;
            // The buffer holds the leading size field, the rest of the block, and a 22-byte end
            // record with no comment.
            ByteBuffer zip = ByteBuffer.allocate(8 + (int) size + 22).order(ByteOrder.LITTLE_ENDIAN);
            // The pair length counts the id plus the value: 4 + 20 = 24 here.
            zip.putLong(size).putLong(4 + value.length()).putInt(id).put(value.getBytes()).putLong(size).put("APK Sig Block 42".getBytes());
            // The 8 zero bytes cover the disk numbers and entry counts, the next 4 the directory
            // size. The offset is the position after those minus 16, which points just past the
            // block's magic.
            zip.putInt(0x06054b50).putLong(0).putInt(0).putInt(zip.position() - 16).putShort((short) 0);
            file = File.createTempFile("app", ".apk");
            Files.write(file.toPath(), zip.array());
        }
        String path = file.getPath();
        // The reader calls only getPackageCodePath, so a wrapper with no base context is enough.
        return new ContextWrapper(null) {
            @Override
            public String getPackageCodePath() {
                return path;
            }
        };
    }

    @Test
    public void channelComesFromTheWalleEntry() throws Exception {
        assertEquals("huawei", WalleChannelReader.getChannel(apk(0x71777777, "{\"channel\":\"huawei\"}")));
        // A pair stored under another id gives null.
        assertNull(WalleChannelReader.getChannel(apk(0x7109871a, "{\"channel\":\"huawei\"}")));
        // With no file at the path, opening fails, which also gives null.
        assertNull(WalleChannelReader.getChannel(apk(0, null)));
        assertFalse(BuildConfigUtils.isHuaWei());
    }
}
