/*
 * Robolectric tests of the lesson and gallery screens, run against the server from Host. They
 * cover the category list and its refresh, and the episode list with paging, playback and caching
 * across a new activity. They also check the login and VIP gate on later episodes and the
 * gallery's photo pager. The share flow copies the shown photo into the app's files folder before
 * sending it.
 */
package com.yc.bombpiano;

import static com.yc.bombpiano.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.media.*;
import android.net.*;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.*;
import androidx.viewpager.widget.*;
import com.yc.basis.base.*;
import com.yc.basis.dialog.*;
import com.yc.bombpiano.adapter.*;
import com.yc.bombpiano.dialog.*;
import com.yc.bombpiano.entity.*;
import com.yc.bombpiano.ui.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.*;
import xyz.doikki.videoplayer.player.*;

/** Categories, episodes and player, the VIP gate, gallery, photo pager and share. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    @Before
    public void setUp() throws Exception {
        // Shared server and network setup.
        Host.start();
    }

    /**
     * Opens DetailsActivity for a category id with a thumbnail URL on the server; setup takes it
     * through resume.
     */
    private static ActivityController<DetailsActivity> details(String id) {
        DataEntity category = new DataEntity();
        category.id = id;
        category.photo = System.getProperty("api.url") + "t1.png";
        return Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("DataEntity", category)).setup();
    }

    private static int pageIndex(DetailsActivity activity) throws Exception {
        // pageIndex is private in BaseRefreshActivity, so it is read by reflection.
        return (int) field(activity, BaseRefreshActivity.class, "pageIndex");
    }

    @Test
    public void categoriesLoadReloadAndOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rlv_refresh);
        // The server returns four categories, and four children means they are also laid out.
        await(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        // The first category shows its video count; the third hides the count view.
        assertEquals("12个视频", text(row(list, 0), R.id.tv_one_item_count));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_one_item_count).getVisibility());

        SwipeRefreshLayout srl = main.findViewById(R.id.srl_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) field(srl, SwipeRefreshLayout.class, "mListener")).onRefresh();
        // The private mListener is called directly instead of a pull gesture; the app's handler
        // turns the spinner on and the server answer turns it off.
        assertTrue(srl.isRefreshing());
        await(() -> !srl.isRefreshing());
        // A reload replaces the list rather than appending, so four rows remain.
        assertEquals(4, list.getAdapter().getItemCount());

        // The banner opens the VIP centre.
        main.findViewById(R.id.iv_one_banner).performClick();
        assertEquals(VipActivity.class.getName(), next(main));
        row(list, 1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        // The row passes its DataEntity as a serializable extra; the second category is 儿歌弹唱.
        assertEquals("儿歌弹唱", ((DataEntity) open.getSerializableExtra("DataEntity")).name);
    }

    @Test
    public void episodesPagePlayAndStayCached() throws Exception {
        ActivityController<DetailsActivity> controller = details("1");
        DetailsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rlv_details);
        DetailsAdapter adapter = (DetailsAdapter) list.getAdapter();
        // The first page holds ten episodes, and the player starts with the first episode's URL.
        await(() -> adapter.getItemCount() == 10 && list.getChildCount() > 1);
        assertTrue(adapter.url.endsWith("v/1.mp4"));
        // Row 0 shows its playing mark; numbers are one-based, so row 1 reads 2.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_data_details_item_bf).getVisibility());
        assertEquals("2", text(row(list, 1), R.id.tv_data_details_item_number));
        BaseVideoView<?> player = activity.findViewById(R.id.detail_player);
        row(list, 1).performClick();
        await(player::isPlaying);

        // Scrolling to the end loads page two, which brings the total to 12.
        list.scrollBy(0, 10_000);
        await(() -> adapter.getItemCount() == 12);
        // Scrolling again only advances pageIndex; no more rows arrive.
        list.scrollBy(0, 10_000);
        await(() -> pageIndex(activity) == 2);
        assertEquals(12, adapter.getItemCount());
        // adapter.url is the tapped row's video: row 1 is v/2.mp4.
        assertTrue(adapter.url.endsWith("v/2.mp4"));

        // Pausing first means the later isPlaying wait proves the new tap restarted playback.
        player.pause();
        row(list, 2).performClick();
        await(player::isPlaying);
        // The shadow MediaPlayer inside the player's AndroidMediaPlayer must have received the
        // adapter's URL.
        assertEquals(DataSource.toDataSource(adapter.url), shadowOf((MediaPlayer) field(field(player, BaseVideoView.class, "mMediaPlayer"), AndroidMediaPlayer.class, "mMediaPlayer")).getDataSource());
        assertEquals(7, ((ViewGroup) field(player, BaseVideoView.class, "mVideoController")).getChildCount());
        // Back during a lesson asks for confirmation instead of closing.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("正在学习课程，是否中途退出。", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_desc));

        controller.pause().stop().destroy();
        // A new activity for the same category shows the 12 episodes and page index 2 at once,
        // with no wait for the server.
        DetailsActivity again = details("1").get();
        assertEquals(12, ((RecyclerView) again.findViewById(R.id.rlv_details)).getAdapter().getItemCount());
        assertEquals(2, pageIndex(again));
        // An id the server does not know ends in the toast 获取详情数据错误.
        details("99");
        await(() -> "获取详情数据错误".equals(toast()));
    }

    @Test
    public void vipEpisodeNeedsLoginThenVip() throws Exception {
        DetailsActivity activity = details("1").get();
        RecyclerView list = activity.findViewById(R.id.rlv_details);
        DetailsAdapter adapter = (DetailsAdapter) list.getAdapter();
        await(() -> adapter.getItemCount() > 4);
        // The fifth episode is gated: logged out, a login dialog opens.
        row(list, 4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        Host.login(false);
        // Logged in without VIP, the tap opens a dialog whose OK button leads to the VIP centre.
        row(list, 4).performClick();
        CommonDialog vip = (CommonDialog) ShadowDialog.getLatestDialog();
        vip.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals(VipActivity.class.getName(), next(activity));

        Host.login(true);
        // With VIP, the fifth episode's video v/5.mp4 is chosen.
        row(list, 4).performClick();
        assertTrue(adapter.url.endsWith("v/5.mp4"));
    }

    private static PhotoPagerActivity pager(String name) {
        // The pager takes the gallery name from the name extra.
        return Robolectric.buildActivity(PhotoPagerActivity.class, new Intent().putExtra("name", name)).setup().get();
    }

    @Test
    public void galleryOpensThePagerOfAThumb() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_three).performClick();
        RecyclerView list = main.findViewById(R.id.rlv_three);
        // The gallery tab lists two galleries, and the first is Grand Piano.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        assertEquals("Grand Piano", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void pagerCountsAndSharesForVipOnly() throws Exception {
        PhotoPagerActivity activity = pager("Grand Piano");
        TextView count = activity.findViewById(R.id.tv_photo_pager_count);
        // The counter shows the one-based position over the total, three photos here.
        assertEquals("1/3", count.getText().toString());
        ((ViewPager) activity.findViewById(R.id.vp_photo_pager)).setCurrentItem(2);
        // setCurrentItem(2) shows the third photo, so the counter reads 3/3.
        assertEquals("3/3", count.getText().toString());

        // Sharing has the same gate: a login dialog, then a CommonDialog for non-VIP users, then
        // the share.
        activity.findViewById(R.id.iv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        Host.login(false);
        activity.findViewById(R.id.iv_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Host.login(true);
        activity.findViewById(R.id.iv_right).performClick();
        // The share starts only after a background step, so the test waits for a started activity.
        await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared file is the current photo, 3.png, in a folder named after the gallery with
        // the space turned into an underscore.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("Grand_Piano/3.png"));
        assertTrue(new File(activity.getFilesDir(), "Grand_Piano/3.png").isFile());
    }

    @Test
    public void shareSkipsAnEmptyFolderAndReportsAFailedCopy() throws Exception {
        Host.login(true);
        // For a gallery with no photos the share click does nothing: no dialog and no started
        // activity.
        PhotoPagerActivity empty = pager("none");
        empty.findViewById(R.id.iv_right).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(empty.getApplication()).getNextStartedActivity());

        // A plain file named Violin takes the folder's path, so the copy cannot be written and the
        // share reports 分享失败.
        new File(empty.getFilesDir(), "Violin").createNewFile();
        pager("Violin").findViewById(R.id.iv_right).performClick();
        await(() -> "分享失败".equals(toast()));
    }
}
