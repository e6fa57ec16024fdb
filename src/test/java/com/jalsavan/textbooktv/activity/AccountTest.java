/*
 * Walks through sign-in and the account screens against the stub backend from BackendRule: SMS
 * login, scan login for a bound and an unbound user, the user info screen, sign-out and the
 * cibnLogin call. Every screen is reached by replaying the intent the app started, through open(),
 * so navigation is tested together with the screen. Asynchronous work is awaited with
 * Loopers.idleUntil. Results are checked on three sides: the app's saved user and request headers,
 * the backend's users.json and account.json, and what the home screen shows. signedInBefore seeds
 * a saved user for the tests that begin signed in.
 */
package com.jalsavan.textbooktv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.base.utils.C;
import com.belnevia.network.HeaderManage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsavan.textbooktv.R;
import com.jalsavan.textbooktv.constants.LoginConstant;
import com.jalsavan.textbooktv.data.CIBNData;
import com.jalsavan.textbooktv.data.UserData;
import com.jalsavan.textbooktv.listener.MvpCallback;
import com.jalsavan.textbooktv.manager.LoginManager;
import com.jalsavan.textbooktv.manager.UserManager;
import com.jalsavan.textbooktv.utlis.JumpUtils;

import host.BackendRule;
import host.Loopers;
import host.RouteRecorder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.AccountApi;

/** Signing in and the account screens, each started from the home screen as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-xhdpi")
public class AccountTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private AccountApi accounts() {
        // The account part of the stub backend, which issues SMS codes and confirms scans.
        return backend.backend().accounts;
    }

    /**
     * Searches users.json for the entry whose id matches and fails the test if there is none, so a
     * wrong id cannot pass unnoticed.
     */
    private JsonObject backendUser(String id) throws Exception {
        for (JsonElement user : backend.backend().data("users.json").getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** Opens the screen of the next activity the app starts. */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Takes the next started activity intent and asserts its class before building the screen,
        // so a wrong navigation fails here rather than later.
        Intent intent = Loopers.nextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static MainActivity openHome() throws Exception {
        JumpUtils.gotoMainActivity();
        return open(MainActivity.class);
    }

    private static TextView userEntry(MainActivity home) {
        return (TextView) home.findViewById(R.id.tv_user);
    }

    /** Signed out, the home screen's user entry opens the login screen for a result. */
    private static LoginActivity openLogin(MainActivity home) throws Exception {
        userEntry(home).performClick();
        LoginActivity login = open(LoginActivity.class);
        // The same start is also recorded on the home activity as started for a result, so its
        // request code can be checked after open() has taken the intent.
        assertEquals(LoginConstant.REQUEST_PICK_LOGIN, shadowOf(home).getNextStartedActivityForResult().requestCode);
        return login;
    }

    /** Asks for an SMS code on a screen and waits until its countdown runs; returns the code the phone got. */
    private String sendCode(Activity screen, String smsType, final String phone) throws Exception {
        final Button send = (Button) screen.findViewById(R.id.btn_send_code);
        send.performClick();
        // The button text ending in the resend suffix means the countdown started, which happens
        // only after the code request came back.
        Loopers.idleUntil(() -> send.getText().toString().endsWith("重新发送"));
        // Returns the code the backend issued for this SMS type and phone, standing in for reading
        // it off the phone.
        return accounts().smsCode(smsType, phone);
    }

    /** WeChat's page, after the scan was confirmed on the phone, goes to its address with the code. */
    private void confirmScan(LoginActivity login, String unionId) throws Exception {
        WebView qr = (WebView) login.findViewById(R.id.wv_wx_qrcode);
        String code = accounts().confirmWeChat(unionId);
        // The login page's WebViewClient has to intercept the callback URL, made from the
        // belnevia.api.url property plus the code, and return true for it.
        assertTrue(shadowOf(qr).getWebViewClient().shouldOverrideUrlLoading(qr,
                System.getProperty("belnevia.api.url") + "wechat/callback?code=" + code + "&state="));
    }

    /** The user the app has saved is the backend's, and its session goes out with every request. */
    private void assertSignedInAs(String id) throws Exception {
        assertTrue(UserManager.getInstance().isLogin());
        // Reads the user the app saved in preferences; its id and session must match the backend's
        // record.
        UserData saved = new Gson().fromJson(C.getPreference("com.belnevia.textbook.pref_key_user_data", null), UserData.class);
        assertEquals(id, saved.id);
        String session = backendUser(id).get("sessionToken").getAsString();
        assertEquals(session, saved.sessionToken);
        assertEquals(session, HeaderManage.getInstance().getHeaders().get("sessionToken"));
        // the device is related to the user
        String device = HeaderManage.getInstance().getHeaders().get("deviceId");
        // account.json maps device ids to user ids, and the deviceId request header must now be
        // mapped to this user.
        assertEquals(id, backend.backend().data("account.json").getAsJsonObject("devices").get(device).getAsString());
    }

    @Test
    public void aRightSmsCodeSignsInAndTheHomeShowsTheUser() throws Exception {
        MainActivity home = openHome();
        final LoginActivity login = openLogin(home);

        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000009");
        // The register SMS type is used for login, and this phone signs in as user 10003.
        String code = sendCode(login, "register", "13900000009");
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after the sign-in reply has been handled, so everything
        // checked below is already settled.
        Loopers.idleUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertSignedInAs("10003");
        assertEquals("13900000009", UserManager.getInstance().getUser().phoneNumber);
        // SignInEvent reached the home screen
        assertEquals("13900000009", userEntry(home).getText().toString());
    }

    /**
     * Drains the main looper after the click so any toast the click posted is recorded before it
     * is read.
     */
    private static String toastAfterClicking(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndThePhoneNumberIsCheckedFirst() throws Exception {
        final LoginActivity login = openLogin(openHome());
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        EditText code = (EditText) login.findViewById(R.id.et_code);

        // With the phone empty, asking for a code is refused by a local check.
        assertEquals("请输入手机号码", toastAfterClicking(login.findViewById(R.id.btn_send_code)));
        phone.setText("1380000");
        // A seven-digit number fails the format check before any request is sent.
        assertEquals("手机号码格式不正确", toastAfterClicking(login.findViewById(R.id.btn_login)));
        phone.setText("13800000001");
        assertEquals("请输入验证码", toastAfterClicking(login.findViewById(R.id.btn_login)));
        // No code has been issued for this phone, which proves the three checks above never
        // reached the backend.
        assertNull(accounts().smsCode("register", "13800000001"));

        String issued = sendCode(login, "register", "13800000001");
        // Keeps the first five digits and bumps the sixth, wrapping 9 to 0, so the code is always
        // wrong: 482716 becomes 482717 and 123459 becomes 123450.
        code.setText(issued.substring(0, 5) + (issued.charAt(5) == '9' ? '0' : (char) (issued.charAt(5) + 1)));
        login.findViewById(R.id.btn_login).performClick();
        // The toast carries the server's error text, so the test waits until the reply arrives.
        Loopers.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // A failed login must leave the backend session of user 10001 unchanged.
        assertEquals("session-10001", backendUser("10001").get("sessionToken").getAsString());
    }

    @Test
    public void aConfirmedWeChatScanSignsInTheBoundUser() throws Exception {
        MainActivity home = openHome();
        final LoginActivity login = openLogin(home);
        WebView qr = (WebView) login.findViewById(R.id.wv_wx_qrcode);
        // The login screen's scan web view loads the address set in the belnevia.wx.qrcode
        // property.
        assertEquals(System.getProperty("belnevia.wx.qrcode"), shadowOf(qr).getLastLoadedUrl());

        // This union id is already bound to user 10001, so confirming the scan signs in directly.
        confirmScan(login, "wx-union-10001");
        Loopers.idleUntil(login::isFinishing);

        assertSignedInAs("10001");
        assertEquals("小明", userEntry(home).getText().toString());
    }

    @Test
    public void anUnboundWeChatUserBindsAPhoneOnTheTwoBindScreens() throws Exception {
        MainActivity home = openHome();
        LoginActivity login = openLogin(home);
        // This union id belongs to no user, so instead of signing in the app opens the first bind
        // screen and finishes the login screen.
        confirmScan(login, "wx-union-20001");

        BindPhoneFirstActivity first = open(BindPhoneFirstActivity.class);
        assertTrue(login.isFinishing());
        ((EditText) first.findViewById(R.id.et_phone)).setText("13800000002");
        first.findViewById(R.id.btn_next).performClick();
        final BindPhoneSecondActivity second = open(BindPhoneSecondActivity.class);
        // The bind flow uses the wxBind SMS type, so a code issued for login would not match here.
        String code = sendCode(second, "wxBind", "13800000002");
        ((EditText) second.findViewById(R.id.et_code)).setText(code);
        second.findViewById(R.id.btn_sure).performClick();
        Loopers.idleUntil(second::isFinishing);

        // After binding, the backend's user 10002 holds the scanned union id and the app is signed
        // in as that user.
        assertEquals("wx-union-20001", backendUser("10002").get("wxUnionId").getAsString());
        assertSignedInAs("10002");
        assertEquals("小红", userEntry(home).getText().toString());
        // Finishing the bind flow also starts the home screen again.
        assertEquals(MainActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());
    }

    /** User 10001 as the app saved it at its last sign-in on this TV. */
    private void signedInBefore() throws Exception {
        // Saves the backend's own record of user 10001, session included, as the app's saved user.
        C.setPreference("com.belnevia.textbook.pref_key_user_data", backendUser("10001").toString());
        // Loads the saved preference into UserManager, as app start does.
        UserManager.getInstance().restoreUserData();
    }

    @Test
    public void theUserInfoShowsTheServersVipTimesAndTheAppQrCode() throws Exception {
        signedInBefore();
        JsonObject user = backendUser("10001");
        // Changes the backend record after signedInBefore saved it, so the super VIP line can only
        // come from the server's reply.
        user.addProperty("superVip", true);
        user.addProperty("superVipDate", "2030-06-30 12:00:00");
        MainActivity home = openHome();
        userEntry(home).performClick();
        final UserInfoActivity info = open(UserInfoActivity.class);

        final TextView superVip = (TextView) info.findViewById(R.id.tv_super_vip_time);
        Loopers.idleUntil(() -> superVip.getText().length() > 0);
        // The date loses its time part and its dashes become dots: 2030-06-30 12:00:00 is shown as
        // 2030.06.30.
        assertEquals("2030.06.30超级VIP会员到期", superVip.getText().toString());
        assertEquals("2099.12.31名师课堂会员到期", ((TextView) info.findViewById(R.id.tv_vip_time)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.tv_user_id)).getText().toString());
        assertEquals("VIP会员续费", ((TextView) info.findViewById(R.id.tv_open_vip)).getText().toString());
        ImageView qrCode = (ImageView) info.findViewById(2131230893);
        assertEquals(R.drawable.icon_qrcode, shadowOf(qrCode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signingOutAsksFirstThenClearsTheUser() throws Exception {
        signedInBefore();
        MainActivity home = openHome();
        userEntry(home).performClick();
        UserInfoActivity info = open(UserInfoActivity.class);

        info.findViewById(R.id.rl_sign_out).performClick();
        // The ids do not follow the labels: btn_pay holds the button that keeps the user signed
        // in, and btn_cancel holds the confirming one, so the test goes by the text shown.
        TextView keep = (TextView) ShadowDialog.getLatestDialog().findViewById(com.belnevia.base.R.id.btn_pay);
        assertEquals("是否退出登录?", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.belnevia.base.R.id.tv_desc)).getText().toString());
        assertEquals("取消", keep.getText().toString());
        keep.performClick();
        // Cancelling only closes the dialog; the user stays signed in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(UserManager.getInstance().isLogin());

        info.findViewById(R.id.rl_sign_out).performClick();
        TextView confirm = (TextView) ShadowDialog.getLatestDialog().findViewById(com.belnevia.base.R.id.btn_cancel);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();

        // Confirming finishes the info screen and clears the user, its saved preference and the
        // session header.
        assertTrue(info.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(C.getPreference("com.belnevia.textbook.pref_key_user_data", null));
        assertNull(HeaderManage.getInstance().getHeaders().get("sessionToken"));
        assertEquals("登录", userEntry(home).getText().toString());
    }

    @Test
    public void theCibnSignInOfTheSignedInUserIsKeptWithTheUser() throws Exception {
        signedInBefore();
        // All three callback paths write into this slot, so the wait ends on any answer, and a
        // message instead of data fails the cast below.
        final Object[] back = new Object[1];
        LoginManager.getInstance().cibnLogin(UserManager.getInstance().getUser(), new MvpCallback() {
            @Override
            public void onDataBack(Object data) {
                back[0] = data;
            }

            @Override
            public void onNoData(String msg) {
                back[0] = msg;
            }

            @Override
            public void onError(String msg) {
                back[0] = msg;
            }
        });
        Loopers.idleUntil(() -> back[0] != null);

        CIBNData cibn = (CIBNData) back[0];
        assertEquals(880001, cibn.uid);
        UserData saved = new Gson().fromJson(C.getPreference("com.belnevia.textbook.pref_key_user_data", null), UserData.class);
        // The result is also stored on the saved user, so its access token is kept across
        // restarts.
        assertEquals(cibn.accessToken, saved.cibnData.accessToken);
    }

    @Test
    public void everyNavigationPassesTheLoginInterceptorWhichStopsNone() throws Exception {
        MainActivity home = openHome();
        // The interceptor logs its initialisation, which shows it was set up when the first route
        // was taken.
        assertTrue(ShadowLog.getLogsForTag("LoginInterceptor").get(0).msg.contains("LoginInterceptor 初始化"));

        // signed out, the user's info screen is still let through: no route asks for sign-in
        JumpUtils.gotoUserInfo(home);
        // the interceptors run on ARouter's thread: the screen starts afterwards, from the main looper
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(UserInfoActivity.class.getName(), Loopers.nextStartedActivity().getComponent().getClassName());
        // No route to the login screen was taken, so the interceptor let the info screen through
        // while signed out.
        assertNull(RouteRecorder.last("/app/login"));
    }
}
