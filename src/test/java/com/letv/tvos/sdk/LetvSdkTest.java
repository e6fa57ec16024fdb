/*
 * Covers LetvSdk's sign-in, paying, VIP and picture-ad entry points on Robolectric. setUp points
 * the pay SDK at the local servers, initialises LetvSdk with app-key-1 and registers
 * UserInfoProvider so a TV account can be inserted. tearDown logs out and quits, so the next test
 * starts signed out. logIn inserts the account, installs a game center at the minimum version and
 * hands the game center's LoginActivity result back through onActivityResult, since Robolectric
 * delivers no results. Callbacks append to events so their order can be asserted.
 */
package com.letv.tvos.sdk;

import static android.os.Looper.getMainLooper;
import static host.Loopers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.letv.account.UserInfoProvider;
import com.letv.tvos.gamecenter.LoginActivity;
import com.letv.tvos.paysdk.PayTestSupport;
import com.letv.tvos.paysdk.appmodule.pay.PayHomeActivity;
import com.letv.tvos.paysdk.appmodule.pay.VipChooseActivity;
import com.letv.tvos.paysdk.appmodule.pay.model.BaseParamsModel;
import com.letv.tvos.paysdk.appmodule.webview.WebViewActivity;
import com.letv.tvos.paysdk.interfaces.OnLePayListener;
import com.letv.tvos.sdk.account.BackCallBackListener;
import com.letv.tvos.sdk.account.CallBackListener;
import com.letv.tvos.sdk.account.LoginCallBackListener;
import com.letv.tvos.sdk.account.PicAdType;
import com.letv.tvos.sdk.account.constant.ConstValues;
import com.letv.tvos.sdk.account.model.AccountInfo;
import com.letv.tvos.sdk.account.model.VipState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LetvSdkTest {
    private final LetvSdk sdk = LetvSdk.getLetvSDk();
    private Activity host;
    /**
     * Sign-in and pay callbacks share this list, so the order in which they fire can be checked.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Success records the SSO uid and the nickname, and failure records the code and the message,
     * which may be the string "null".
     */
    private final LoginCallBackListener loginListener = new LoginCallBackListener() {
        @Override
        public void onSuccess(AccountInfo info) {
            events.add("login " + info.ssoUid + " " + info.extra.nickname);
        }

        @Override
        public void onFailed(int code, String message) {
            events.add("failed " + code + " " + message);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }
    };
    private final OnLePayListener payListener = new OnLePayListener() {
        @Override
        public void onPaySuccess(String ssoUserId, BaseParamsModel model) {
            events.add("paid");
        }

        @Override
        public void onPayFailure(BaseParamsModel model, int retCode) {
            events.add("pay failed " + retCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        PayTestSupport.start(host);
        sdk.init(host, "app-key-1");
        // Registers UserInfoProvider under its authority so that logIn's insert reaches a
        // provider.
        Robolectric.setupContentProvider(UserInfoProvider.class, UserInfoProvider.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Logs out before quitting, so the next test's checkIsLogin starts from false.
        sdk.logout();
        sdk.quit();
    }

    /**
     * Installs a package with only the game center's name and the given version code, which is all
     * the login check looks at.
     */
    private void installGameCenter(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = ConstValues.GAME_CENTER_PCK_NAME;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = ConstValues.GAME_CENTER_PCK_NAME;
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    /** Logs in through the game center with the TV's system account and hands its result back. */
    private void logIn() {
        ContentValues account = new ContentValues();
        account.put("uid", "10086");
        account.put("login_name", "tv_user");
        account.put("token", "tk-1");
        account.put("nick_name", "小乐");
        // The TV's system account that the game center hands back on sign-in.
        host.getContentResolver().insert(Uri.parse("content://com.letv.account.userinfo/com.letv"), account);
        installGameCenter(ConstValues.GAME_CENTER_MIN_VERCODE);

        // With a game center of the minimum version, login returns true and starts an activity for
        // a result with GET_LOGIN_TOKEN_ACTION.
        assertTrue(sdk.login(host, loginListener));
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ConstValues.GET_LOGIN_TOKEN_ACTION, request.getAction());
        // Only create is run, and the result is read right after it, so LoginActivity sets its
        // result while being created.
        LoginActivity gameCenter = Robolectric.buildActivity(LoginActivity.class, request).create().get();
        // The request code must be REQUEST_CODE_FOR_LOGIN for the SDK to treat the result as its
        // sign-in.
        sdk.onActivityResult(ConstValues.REQUEST_CODE_FOR_LOGIN, shadowOf(gameCenter).getResultCode(), shadowOf(gameCenter).getResultIntent());
    }

    @Test
    public void logsInThroughTheGameCenterAndOut() {
        assertFalse(sdk.checkIsLogin());
        logIn();

        // A single success event, with the uid and nickname taken from the inserted account.
        assertEquals("[login 10086 小乐]", events.toString());
        assertTrue(sdk.checkIsLogin());
        assertEquals("tk-1", sdk.getAccountInfo().access_token);
        // logout clears the account info and reports through onLogout, which is the last event.
        sdk.logout();
        assertFalse(sdk.checkIsLogin());
        assertNull(sdk.getAccountInfo());
        assertEquals("logout", events.get(events.size() - 1));
    }

    @Test
    public void loginFailsWithoutARecentGameCenterOrWhenTheUserGivesUp() {
        // No game center gives false with code 19 and the install message; a version one below the
        // minimum gives 19 with the update message; at the minimum, login starts, and a cancelled
        // result gives 11 with a null message.
        assertFalse(sdk.login(host, loginListener));
        installGameCenter(ConstValues.GAME_CENTER_MIN_VERCODE - 1);
        assertFalse(sdk.login(host, loginListener));
        installGameCenter(ConstValues.GAME_CENTER_MIN_VERCODE);
        assertTrue(sdk.login(host, loginListener));
        sdk.onActivityResult(ConstValues.REQUEST_CODE_FOR_LOGIN, Activity.RESULT_CANCELED, null);

        assertEquals("[failed 19 " + ConstValues.INSTALL_GC_MSG + ", failed 19 " + ConstValues.UPDATE_GC_MSG
                + ", failed 11 null]", events.toString());
        assertFalse(sdk.checkIsLogin());
    }

    @Test
    public void payingAndVipNeedALogin() throws Exception {
        final List<String> vip = new ArrayList<>();
        CallBackListener<VipState> vipListener = new CallBackListener<VipState>() {
            @Override
            public void onSuccess(VipState state) {
                vip.add("vip " + state.isVip());
            }

            @Override
            public void onFailed(int code, String message) {
                vip.add("failed " + code);
            }
        };
        // Signed out, paySku and buyVip fail with 11 right away, and isVip fails with 11 as well.
        sdk.paySku(host, "book_grade1", 1, "cb", payListener);
        sdk.buyVip(host, payListener);
        sdk.isVip(vipListener);
        assertEquals("[pay failed 11, pay failed 11]", events.toString());
        assertEquals("[failed 11]", vip.toString());

        logIn();
        // Once signed in, the order carries the SSO uid and the requested quantity of 2.
        sdk.paySku(host, "book_grade1", 2, "cb", payListener);
        BaseParamsModel sku = (BaseParamsModel) shadowOf(host).getNextStartedActivity().getSerializableExtra("key_order_params_model");
        assertEquals("10086", sku.getSSOUidOrMac());
        assertEquals(Integer.valueOf(2), sku.getQuantity());
        // payNoSku needs no SKU yet still opens the same cashier.
        sdk.payNoSku(host, payListener, "cp-1", "练习册", "3.50", 1, "cb");
        assertEquals(PayHomeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        sdk.buyVip(host, payListener);
        assertEquals(VipChooseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        sdk.rechargeLeCoin(host);
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Signed in, isVip answers from the server, so the test waits for its second entry, which
        // is false.
        sdk.isVip(vipListener);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vip.size() == 2;
            }
        });
        assertEquals("vip false", vip.get(1));
    }

    @Test
    public void thePictureAdShowsUpToItsShowTimesThenGoesStraightBack() throws Exception {
        final List<String> backs = new ArrayList<>();
        BackCallBackListener back = new BackCallBackListener() {
            @Override
            public void onBack() {
                backs.add("back");
            }
        };
        // The first start-app ad shows a dialog and holds back onBack until the ad is done.
        sdk.enterPicAd(host, back, PicAdType.startApp);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(backs.isEmpty());
        // After 3 seconds on the main looper the ad closes by itself and onBack fires once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ad.isShowing());
        assertEquals(1, backs.size());

        // Once its show times are used up, the next call reaches onBack without a new dialog, so
        // the latest dialog is still the first one.
        sdk.enterPicAd(host, back, PicAdType.startApp);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backs.size() == 2;
            }
        });
        assertEquals(ad, ShadowDialog.getLatestDialog());
    }
}
