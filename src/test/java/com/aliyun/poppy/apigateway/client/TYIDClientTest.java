/*
 * Tests the gateway clients against a local YunosGateway whose host is set through the
 * apigateway.host property. A TYIDClient proxy for UpayService creates a payment and then queries
 * its status. An empty app key makes a call fail with AuthBizException and leaves one error report
 * on the gateway. BasicClient calls to the error report service are answered only when the secret
 * is right.
 */
package com.aliyun.poppy.apigateway.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aliyun.poppy.apigateway.jsonrpc.GatewayException;
import com.aliyun.poppy.apigateway.service.IErrorReport;
import com.yunos.upay.client.UpayService;
import com.yunos.upay.client.dto.QueryOrderStatusResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import stubs.server.YunosGateway;

@RunWith(RobolectricTestRunner.class)
public class TYIDClientTest {
    private static final String APP_ID = "jalsavan_textbooktv";
    /**
     * Name under which BasicClient looks up IErrorReport.
     */
    private static final String ERROR_REPORT = "localapi:com.aliyun.sunflower.apigateway.service.IErrorReport";

    private YunosGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = new YunosGateway();
        System.setProperty("apigateway.host", gateway.host());
    }

    @After
    public void stopGateway() {
        gateway.stop();
        System.clearProperty("apigateway.host");
    }

    /**
     * Creates a new client for the given app key, so that an empty key can be tried.
     */
    private UpayService upay(String appKey) {
        return TYIDClient.getTYIDClient(RuntimeEnvironment.getApplication(), appKey, new YunOSIdentity(), false)
                .getService(null, UpayService.class);
    }

    @Test
    public void proxyCallIsSignedAndEncryptedAndReturnsTheTypedResult() throws Exception {
        UpayService upay = upay(APP_ID);

        JSONObject created = new JSONObject(upay.createPayment(APP_ID, "{\"orderId\":\"T-1\",\"amount\":\"9.9\"}"));
        assertEquals(200, created.getInt("code"));
        // The created payment lists two containers.
        assertEquals(2, created.getJSONObject("data").getJSONArray("containerList").length());

        // Passes the salt returned by createPayment, as the status query for a payment it created
        // needs.
        QueryOrderStatusResult status = upay.queryOrderStatus(APP_ID, "T-1", created.getString("salt"));
        assertEquals(200, status.getCode());
        assertEquals("WAIT_PAY", status.getOrderStatus());
    }

    @Test
    public void authErrorIsThrownAsCode608AndReportedToTheGateway() throws Exception {
        try {
            upay("").queryOrderStatus(APP_ID, "T-1", null);
            fail("a call without appKey must fail");
        } catch (GatewayException e) {
            assertEquals(GatewayException.AuthBizException, e.getErrCode());
        }

        List<String> reports = Collections.emptyList();
        // The report arrives asynchronously, so the test polls for up to 20 s in 20 ms steps until
        // one appears.
        for (long end = System.currentTimeMillis() + 20000; reports.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            reports = gateway.reports();
        }
        assertEquals(1, reports.size());
        // The report carries code 608 and the "appkey is null" text from the failed call.
        assertTrue(reports.get(0), reports.get(0).startsWith("10:608:kanbox:"));
        assertTrue(reports.get(0), reports.get(0).contains("appkey is null"));
    }

    @Test
    public void basicClientCallIsAnsweredOnlyWithTheRightSecret() {
        // With the secret "anonymouse" the call is accepted and recorded as type:code:message.
        BasicClient.getBasicClient("taobao", "anonymouse", "track-1", false)
                .getService(ERROR_REPORT, IErrorReport.class).reportError(20, 500, "render failed");
        assertEquals(Collections.singletonList("20:500:render failed"), gateway.reports());

        try {
            BasicClient.getBasicClient("taobao", "guess", "track-1", false)
                    .getService(ERROR_REPORT, IErrorReport.class).reportError(20, 500, "render failed");
            fail("a wrong secret must be refused");
        } catch (GatewayException e) {
            // A wrong secret fails with SC_UNAUTHORIZED.
            assertEquals(GatewayException.SC_UNAUTHORIZED, e.getErrCode());
        }
        // The refused call adds no report, so only the first one remains.
        assertEquals(1, gateway.reports().size());
    }
}
