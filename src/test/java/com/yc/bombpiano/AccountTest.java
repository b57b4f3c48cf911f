/*
 * Robolectric tests of the account and payment screens, run against the server process that Host
 * starts. They cover the login route behind each dialog button and the order of phone-login form
 * checks. They also cover the Me tab before and after login, VIP plans with both pay channels, and
 * a disabled Alipay channel from changed server data. The last test covers the toast and event
 * that WXPayEntryActivity gives for each WeChat result code.
 */
package com.yc.bombpiano;

import static com.yc.bombpiano.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.content.*;
import android.os.*;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;
import com.alipay.sdk.app.*;
import com.tencent.mm.opensdk.modelpay.*;
import com.yc.basis.entity.*;
import com.yc.basis.utils.*;
import com.yc.bombpiano.dialog.*;
import com.yc.bombpiano.ui.*;
import com.yc.bombpiano.wxapi.*;
import java.nio.file.*;
import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Login dialog, phone login, Me tab, VIP centre, Alipay answer, WeChat pay answer. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Starts the shared server if needed and reports a connected Wi-Fi network before each
        // test.
        Host.start();
    }

    private static LoginDialog dialog() {
        // Robolectric keeps the latest shown dialog; the cast expects a LoginDialog.
        return (LoginDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dialogOffersQqWeChatAndPhone() throws Exception {
        // With no stored token, VipActivity opens the login dialog on its own.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        dialog().findViewById(R.id.iv_login_qq).performClick();
        assertFalse(dialog().isShowing());
        // The QQ result comes later, so the test waits for the toast rather than asserting at
        // once.
        await(() -> "登录失败".equals(toast()));

        // LoginDialog.login shows a fresh dialog each time, and dialog() then picks it up.
        LoginDialog.login(vip);
        dialog().findViewById(R.id.iv_login_wx).performClick();
        // WeChat login is checked through the SDK's log output.
        assertTrue(sentToWeChat());
        LoginDialog.login(vip);
        dialog().findViewById(R.id.iv_login_sj).performClick();
        // next reads the intent the activity started, here LoginActivity for phone login.
        assertEquals(LoginActivity.class.getName(), next(vip));
        LoginDialog.login(vip);
        dialog().findViewById(R.id.iv_dialog_cancel).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void phoneLoginChecksTheFormAndTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView xy = login.findViewById(R.id.tv_login_xy);
        Spanned text = (Spanned) xy.getText();
        // The second clickable span in the agreement text opens a page whose URL ends in zc.html.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(xy);
        assertTrue(shadowOf(login.getApplication()).getNextStartedActivity().getDataString().endsWith("zc.html"));

        EditText phone = login.findViewById(R.id.et_login_phone);
        EditText code = login.findViewById(R.id.et_login_yzm);
        TextView send = login.findViewById(R.id.tv_login_send);
        View dl = login.findViewById(R.id.tv_login_dl);
        // With ten digits, both sending the code and logging in stop at the phone check.
        phone.setText("1380013800");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        dl.performClick();
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13800138000");
        send.performClick();
        // Reads the code the server printed once the send request reached it.
        String sms = Host.code("13800138000");
        // After sending, the button counts down with text ending in S and stays disabled.
        await(() -> send.getText().toString().endsWith("S") && !send.isEnabled());
        // Five digits fail the code check before the agreement is looked at.
        code.setText("12345");
        dl.performClick();
        assertEquals("请输入正确的验证码", toast());
        // Picks six digits that differ from the real code, so the server later answers 验证码错误.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        // A well-formed form still stops with 请先阅读和同意协议 until the agreement is accepted.
        dl.performClick();
        assertEquals("请先阅读和同意协议", toast());

        // Clicking the agreement line stores consent, as getAgree then shows.
        xy.performClick();
        assertTrue(SPUtils.getAgree());
        dl.performClick();
        await(() -> "验证码错误".equals(toast()));
        // A refusal from the server leaves no token stored.
        assertFalse(SPUtils.isLogin());
        code.setText(sms);
        dl.performClick();
        await(() -> "登录成功".equals(toast()));
        assertTrue(login.isFinishing());
        // The expected name is 用户 plus the phone's last four digits, 8000 for 13800138000.
        assertEquals("用户8000", SPUtils.getUser().name);
    }

    @Test
    public void meTabShowsTheUserAndLogsOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_me).performClick();
        TextView name = main.findViewById(R.id.tv_me_name);
        TextView line = main.findViewById(R.id.tv_me_login);
        TextView vip = main.findViewById(R.id.tv_me_vip);
        // Logged out, the name reads 未登录 and the action line reads 登录.
        assertEquals("未登录登录", "" + name.getText() + line.getText());
        // While logged out, both the VIP line and the photo ask for login.
        vip.performClick();
        assertTrue(dialog().isShowing());
        dialog().dismiss();
        main.findViewById(R.id.iv_me_photo).performClick();
        assertTrue(dialog().isShowing());

        // Stores a VIP user locally, then posts LoginEventEntity so the tab refreshes; idling the
        // main looper lets the refresh finish.
        Host.login(true);
        EventBus.getDefault().post(new LoginEventEntity("1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n退出登录", "" + name.getText() + line.getText());
        // For a VIP user, the line shows the expiry after fixed spacing.
        assertTrue(vip.getText().toString().startsWith("会员中心   到期时间:"));
        vip.performClick();
        assertEquals(VipActivity.class.getName(), next(main));

        // The action line now logs out, which clears the stored user.
        line.performClick();
        assertNull(SPUtils.getUser());
        assertEquals("未登录登录会员中心", "" + name.getText() + line.getText() + vip.getText());
    }

    /**
     * Set by onPay from the PayEntity event that WXPayEntryActivity posts.
     */
    private String paid;

    private static VipActivity vip() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        GridView grid = vip.findViewById(R.id.gv_vip);
        // Waits until the grid has laid out the three plans from the server.
        await(() -> grid.getChildCount() == 3);
        return vip;
    }

    @Test
    public void plansOrderAndPay() throws Exception {
        // A server login, so the order requests run with a token the server issued.
        serverLogin("13900139000");
        VipActivity vip = vip();
        GridView grid = vip.findViewById(R.id.gv_vip);
        // Without VIP time, the header reads 未开通会员 and the first plan's WeChat price reads ¥25.
        assertEquals("会员中心未开通会员¥25", text(vip, R.id.tv_title) + text(vip, R.id.tv_vip_time) + text(grid.getChildAt(0), R.id.tv_vip_item_wx));
        // Clicking the second plan moves the selection to it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        await(() -> grid.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());

        // WeChat pay is checked only as far as the SDK request being sent.
        vip.findViewById(R.id.tv_vip_wx).performClick();
        await(() -> sentToWeChat());
        // This Alipay attempt ends with the toast 支付失败.
        vip.findViewById(R.id.tv_vip_zfb).performClick();
        await(() -> "支付失败".equals(toast()));

        // The local name is overwritten so that the refetch after payment can be seen.
        User user = SPUtils.getUser();
        user.name = "old";
        SPUtils.setUser(user);
        // PayTask.answer sets the resultStatus the Alipay call returns; with 9000 the user is
        // fetched again, and the name changes from old to 用户9000.
        PayTask.answer("9000");
        vip.findViewById(R.id.tv_vip_zfb).performClick();
        await(() -> "用户9000".equals(SPUtils.getUser().name));
        // Sets a non-9000 answer again, so later tests see failed payments.
        PayTask.answer("4000");
    }

    @Test
    public void refusedPaysAndDisabledChannel() throws Exception {
        VipActivity vip = vip();
        Object asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof LoginDialog);
        // With nobody logged in, a pay click opens a new dialog instead of paying.
        vip.findViewById(R.id.tv_vip_wx).performClick();
        assertNotSame(asked, ShadowDialog.getLatestDialog());

        // Logged in without VIP; the event refreshes the header to 未开通会员.
        Host.login(false);
        EventBus.getDefault().post(new LoginEventEntity("1"));
        assertEquals("未开通会员", text(vip, R.id.tv_vip_time));
        // Paying with the token set only on the device ends in the toast 请先登录.
        vip.findViewById(R.id.tv_vip_wx).performClick();
        await(() -> "请先登录".equals(toast()));
        // The content frame still holds just the layout.
        assertEquals(1, ((ViewGroup) vip.findViewById(android.R.id.content)).getChildCount());

        String url = System.getProperty("api.url");
        // Copies the server data with the line pay|zfb|1 changed to pay|zfb|0.
        Files.writeString(Path.of("target/data.txt"), Files.readString(Path.of("stubs/server/data.txt")).replace("pay|zfb|1", "pay|zfb|0"));
        // A second server runs on the copy, and api.url points at it only while the next activity
        // loads.
        System.setProperty("api.url", url(Host.start("target/data.txt")));
        VipActivity off = vip();
        // Set back at once, so later tests use the first server.
        System.setProperty("api.url", url);
        // Both the Alipay button area and the first plan's Alipay price are hidden.
        assertEquals(View.GONE, off.findViewById(R.id.fl_vip_zfb).getVisibility());
        assertEquals(View.GONE, ((GridView) off.findViewById(R.id.gv_vip)).getChildAt(0).findViewById(R.id.tv_vip_item_zfb).getVisibility());
    }

    @Subscribe
    public void onPay(PayEntity entity) {
        paid = entity.msg;
    }

    @Test
    public void weChatPayAnswers() {
        EventBus.getDefault().register(this);
        // Runs result codes 0, -1 and -2 in turn; -code picks the expected toast, and code 0
        // expects none.
        for (int code = 0; code >= -2; code--) {
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = code;
            activity.onResp(resp);
            // Each answer closes the activity.
            assertTrue(activity.isFinishing());
            assertEquals(new String[]{null, "支付失败", "取消支付"}[-code], toast());
        }
        EventBus.getDefault().unregister(this);
        // paid still holds 支付成功 after the failure codes, so those did not post a different
        // message.
        assertEquals("支付成功", paid);
    }
}
