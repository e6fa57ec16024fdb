/*
 * Checks the binder plumbing of the HTTP and stat service interfaces under Robolectric.
 * asInterface wraps a stub in a proxy, and a call on the proxy reaches the stub's own method
 * through transact. The stub answers an interface transaction with its descriptor. Each stub
 * overrides asBinder to return itself, so the proxy has a binder to call.
 */
package com.xiaomi.xmsf.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class XmsfServiceBinderTest {

    @Test
    public void proxyCallsReachTheStubsAcrossTheBinder() throws Exception {
        HttpService.HttpServiceStub http = new HttpService.HttpServiceStub() {
            @Override
            public String request(String url, Map params) {
                return url + "?regId=" + params.get("regId");
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        HttpService httpProxy = HttpService.HttpServiceStub.asInterface(http);
        // asInterface must return a separate proxy rather than the stub, so the call below goes
        // through the transaction path.
        assertNotSame(http, httpProxy);
        Map<String, String> params = new HashMap<>();
        params.put("regId", "r42");
        // The stub joins the url and the regId, giving .../register?regId=r42. That shows both
        // arguments got through the proxy.
        assertEquals("https://push.local/register?regId=r42",
                httpProxy.request("https://push.local/register", params));

        final List<String> reported = new ArrayList<>();
        StatService.StatServiceStub stat = new StatService.StatServiceStub() {
            @Override
            public void report(String list) {
                reported.add(list);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        // The JSON text reaches the stub unchanged through the proxy.
        StatService.StatServiceStub.asInterface(stat).report("[{\"event\":\"arrive\"}]");
        assertEquals("[{\"event\":\"arrive\"}]", reported.get(0));
    }

    @Test
    public void stubsAnswerTheirDescriptorAndNoBinderGivesNoService() throws Exception {
        // A null binder yields null rather than a proxy, for both interfaces.
        assertNull(HttpService.HttpServiceStub.asInterface(null));
        assertNull(StatService.StatServiceStub.asInterface(null));

        StatService.StatServiceStub stat = new StatService.StatServiceStub() {
            @Override
            public void report(String list) {
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION asks the binder for its descriptor, which is written into reply.
        stat.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        // Rewinds reply before reading, because writing left the position at its end.
        reply.setDataPosition(0);
        assertEquals("com.xiaomi.xmsf.push.service.IStatService", reply.readString());
        // Parcels come from a pool, so both are recycled after use.
        data.recycle();
        reply.recycle();
    }
}
