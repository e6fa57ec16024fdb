/*
 * Robolectric tests of the CibnPaySdk singleton against the server CibnSdkTest starts before each
 * test. They cover init, sign-in, detail authorisation, pay URLs, order lists, live status, user
 * registration and pay-result broadcasts. Asynchronous calls answer through Reply or
 * SimpleHttpResponseListener and are polled with waitFor, while setUidAndToken answers before it
 * returns. The SDK keeps the user in statics such as SdkConfig.userId, so tests that need a user
 * sign in with setUidAndToken first and later calls pick that user up.
 */
package cn.braletor.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.braletor.paysdk.Listener.ISdkMessageListener;
import cn.braletor.paysdk.base.SdkCore;
import cn.braletor.paysdk.base.bean.DetailAuthBean;
import cn.braletor.paysdk.base.bean.LiveStatusBean;
import cn.braletor.paysdk.base.config.SdkConfig;
import cn.braletor.paysdk.base.jni.SimpleHttpResponseListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CibnPaySdkTest extends CibnSdkTest {

    @Test
    public void initLoadsTheServerConfigAndRegistersTheTerminal() {
        // init builds baseUrl from the server address plus "cibn" and reads the epg id and app id
        // from the server config.
        assertEquals(server.url() + "cibn", SdkCore.baseUrl);
        assertEquals(1000, SdkCore.epgId);
        assertEquals("1101", SdkConfig.appId);
        // Registration gives terminal id T10001, which is also embedded in errorExtra, the detail
        // appended to player errors.
        assertEquals("T10001", SdkCore.termId);
        assertTrue(SdkCore.errorExtra.contains("T10001"));
    }

    @Test
    public void setUidAndTokenSignsInTheUserAndRefusesUidZero() {
        Reply signedIn = new Reply();
        // setUidAndToken replies before it returns, so its Reply is read without waitFor.
        CibnPaySdk.getInstance().setUidAndToken(12345L, "tok", signedIn);
        assertEquals("{\"resultCode\":1,\"resultDesc\":\"success\"}", signedIn.success);
        assertEquals("12345", SdkConfig.userId);

        Reply refused = new Reply();
        // Uid 0 is refused with 参数异常 through onError, and onSuccess stays uncalled, as the null
        // check below shows.
        CibnPaySdk.getInstance().setUidAndToken(0, "tok", refused);
        assertEquals("{\"resultCode\":0,\"resultDesc\":\"error\",\"msg\":\"参数异常\"}", refused.error);
        assertNull(refused.success);
    }

    @Test
    public void detailAuthOfUnpaidContentIsNotAuthorised() throws Exception {
        // A null listener is passed because only the user that the call stores is needed.
        CibnPaySdk.getInstance().setUidAndToken(12345L, "tok", null);
        final List<DetailAuthBean> auth = new ArrayList<>();
        CibnPaySdk.getInstance().getDetailAuth("1002", 0, new SimpleHttpResponseListener<DetailAuthBean>() {
            @Override
            public void onSuccess(DetailAuthBean result) {
                auth.add(result);
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        waitFor(() -> !auth.isEmpty());
        // Code 1000 marks an answered request, and authCode 0 says series 1002 is not authorised
        // for this user.
        assertEquals("1000", auth.get(0).getCode());
        assertEquals("0", auth.get(0).getAuthCode());
    }

    @Test
    public void payUrlNeedsAUserAndItsOrderStaysUnpaid() throws Exception {
        // Without a signed-in user, getPayUrl throws IllegalStateException at once instead of
        // replying.
        try {
            CibnPaySdk.getInstance().getPayUrl("1002", 0, new Reply());
            fail("no user signed in");
        } catch (IllegalStateException expected) {
        }
        CibnPaySdk.getInstance().setUidAndToken(12345L, "tok", null);
        Reply pay = new Reply();
        CibnPaySdk.getInstance().getPayUrl("1002", 0, pay);
        waitFor(pay::done);
        JSONObject urls = JSON.parseObject(pay.success);
        String qr = urls.getString("sdkPayQrCodeUrl");
        // The QR URL carries the user, series, series type and product, followed by a macUrl whose
        // value is not checked.
        assertTrue(qr, qr.startsWith(server.url() + "pay?channel=sdk&userId=12345&mode=qr&seriesId=1002&seriesType=1&productId=0&macUrl="));
        assertEquals(server.url() + "pay/background", urls.getString("sdkPayBackgroundUrl"));

        // Fetching the QR URL directly shows that its order is still UNPAID.
        assertEquals("UNPAID", JSON.parseObject(get(qr)).getString("statusDesc"));
        Reply all = new Reply();
        // The fourth argument filters orders: 0 returns every order and 1 only paid ones. The
        // unpaid order therefore appears in the first list, and the second list has a total of 0.
        CibnPaySdk.getInstance().getOrderList(0, 20, 0, all);
        Reply paid = new Reply();
        CibnPaySdk.getInstance().getOrderList(0, 20, 1, paid);
        waitFor(() -> all.done() && paid.done());
        JSONObject order = JSON.parseObject(all.success).getJSONArray("dataList").getJSONObject(0);
        assertEquals("1002", order.getString("seriesId"));
        assertEquals(2, order.getIntValue("status"));
        assertEquals(0, JSON.parseObject(paid.success).getIntValue("total"));
    }

    @Test
    public void qrPayUrlsByVideoAndByProduct() throws Exception {
        CibnPaySdk.getInstance().setUidAndToken(12345L, "tok", null);
        Reply byVid = new Reply();
        // By video, the productId is 0 and the series type is taken from the third argument.
        CibnPaySdk.getInstance().getCibnPayUrlbyVid("1002", 0, 1, byVid);
        Reply byProduct = new Reply();
        // By product, the series id and series type are 0. Both URLs also carry epgId, deviceType
        // 1 and the token.
        CibnPaySdk.getInstance().getCibnPayUrlbyProductId("P9", 1, byProduct);
        waitFor(() -> byVid.done() && byProduct.done());
        String qr = server.url() + "pay?channel=qr&userId=12345&mode=qr";
        assertEquals(qr + "&epgId=1000&productId=0&seriesId=1002&seriesType=1&deviceType=1&token=tok&isYoukuBuy=false",
                JSON.parseObject(byVid.success).getString("sdkPayQrCodeUrl"));
        assertEquals(qr + "&epgId=1000&productId=P9&seriesId=0&seriesType=0&deviceType=1&token=tok&isYoukuBuy=false",
                JSON.parseObject(byProduct.success).getString("sdkPayQrCodeUrl"));
    }

    @Test
    public void liveStatusFollowsTheSchedule() throws Exception {
        final List<String> status = new ArrayList<>();
        // Schedules run one at a time. waitFor compares the status count with the schedule number,
        // so each reply must arrive before the next request.
        for (String schedule : new String[]{"1", "2", "3"}) {
            CibnPaySdk.getInstance().getRequestLiveStatus("tok", "{\"contentId\":\"2001\",\"scheduleId\":\"" + schedule + "\"}",
                    new SimpleHttpResponseListener<LiveStatusBean>() {
                        @Override
                        public void onSuccess(LiveStatusBean result) {
                            status.add(result.getStatus());
                        }

                        @Override
                        public void onError(String msg) {
                            fail(msg);
                        }
                    });
            waitFor(() -> status.size() == Integer.parseInt(schedule));
        }
        // ended, on air, not started
        assertEquals(Arrays.asList("2", "1", "0"), status);
    }

    @Test
    public void newUserSignsInGetsItsInfoAndSignsOut() throws Exception {
        Reply registered = new Reply();
        // Registering with a uid also signs in, setting SdkConfig.userId to the returned
        // cibnUserId.
        CibnPaySdk.getInstance().newUserRegisterWithLogin("{\"uid\":\"le_42\"}", registered);
        waitFor(registered::done);
        assertEquals("{\"resultCode\":1,\"resultDesc\":\"success\",\"cibnUserId\":\"10001\"}", registered.success);
        assertEquals("10001", SdkConfig.userId);

        Reply info = new Reply();
        CibnPaySdk.getInstance().getUserInfo("{\"uid\":\"le_42\"}", info);
        waitFor(info::done);
        JSONObject user = JSON.parseObject(info.success);
        assertEquals("10001", user.getString("cibnUserId"));
        // A newly registered user has an empty dataList.
        assertEquals(0, user.getJSONArray("dataList").size());

        Reply out = new Reply();
        CibnPaySdk.getInstance().userLogout(out);
        waitFor(out::done);
        assertEquals(1, JSON.parseObject(out.success).getIntValue("resultCode"));
        // Logout resets userId to "0", the same signed-out value CibnSdkTest starts from.
        assertEquals("0", SdkConfig.userId);
        Reply again = new Reply();
        // A second logout with no user fails through onError with a message starting with 401.
        CibnPaySdk.getInstance().userLogout(again);
        waitFor(again::done);
        assertTrue(again.error, again.error.startsWith("401"));
    }

    @Test
    public void payResultBroadcastReachesRegisteredListenersOnly() throws Exception {
        CibnPaySdk.getInstance().setUidAndToken(12345L, "tok", null);
        // The pay request is made with a null listener because only the broadcast reaching message
        // listeners is under test.
        CibnPaySdk.getInstance().getPayUrl("1002", 0, null);
        final List<String> results = new ArrayList<>();
        ISdkMessageListener listener = results::add;
        CibnPaySdk.getInstance().registerSdkMessageListener(listener);
        // The action and extra key must match what the SDK listens for, and the extra's JSON
        // reaches listeners unchanged.
        Intent payResult = new Intent("CN.BRALETOR.PAYSDK.PAY_RESULT_MSG_TYPE").putExtra("PAY_RESULT_MSG_TYPE", "{\"status\":\"UNPAID\"}");
        app.sendBroadcast(payResult);
        // Robolectric delivers broadcasts on the main looper, so it must be idled before results
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("{\"status\":\"UNPAID\"}"), results);

        // After unregistering, the same broadcast adds nothing to results.
        CibnPaySdk.getInstance().unRegisterSdkMessageListener(listener);
        app.sendBroadcast(payResult);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
