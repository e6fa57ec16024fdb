/*
 * Checks the generic GET controller against a local HTTP server. A reply parsed into the given
 * Gson type reaches setData together with the caller's data object. A missing path or a body that
 * does not parse reaches failMsg with the status code. The server answers /items with the names
 * matching a prefix parameter and /broken with non-JSON. Each load sends prefix "ap" and waits on
 * the looper until a callback has set done.
 */
package com.letv.commons.net.controller;

import static host.Loopers.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.letv.commons.net.Url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DataGetControllerTest {

    static class Item {
        String name;
    }

    /**
     * Records whichever callback fires; done turns true on either one, which is what load waits
     * for.
     */
    static class Result implements DataResponse<List<Item>> {
        List<Item> items;
        Object data;
        String failMsg;
        int errorCode;
        boolean done;

        @Override
        public void setData(List<Item> items, Object data) {
            this.items = items;
            this.data = data;
            done = true;
        }

        @Override
        public void failMsg(String msg, int errorcode) {
            failMsg = msg;
            errorCode = errorcode;
            done = true;
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // a small catalogue: /items?prefix=.. lists the names that start with the prefix; /broken is not JSON
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) {
                if ("/broken".equals(request.path)) {
                    return LocalServer.Response.json("<html>");
                }
                if (!"/items".equals(request.path)) {
                    // Any other path gets null, which the missing case expects to reach the
                    // controller as status 404.
                    return null;
                }
                StringBuilder json = new StringBuilder("[");
                for (String name : new String[]{"apple", "apricot", "banana"}) {
                    // With prefix "ap", apple and apricot match and banana does not.
                    if (name.startsWith(request.param("prefix"))) {
                        // A comma goes before every entry but the first, since the builder holds
                        // only "[" (length 1) until one is added.
                        json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(name).append("\"}");
                    }
                }
                return LocalServer.Response.json(json.append("]").toString());
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Result load(String path) throws Exception {
        final Result result = new Result();
        Url url = new Url(server.url() + path, Url.GET, Collections.singletonMap("prefix", "ap"));
        // "page-1" comes back unchanged as the second argument of setData.
        new DataGetController<List<Item>>(url, new TypeToken<List<Item>>() {}.getType(), result).loadData("page-1");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }

    @Test
    public void loadDataParsesTheReplyAndHandsBackTheCallersData() throws Exception {
        Result result = load("items");

        List<String> names = new ArrayList<>();
        for (Item item : result.items) {
            names.add(item.name);
        }
        assertEquals(java.util.Arrays.asList("apple", "apricot"), names);
        assertEquals("page-1", result.data);
        assertNull(result.failMsg);
    }

    @Test
    public void serverErrorsAndRepliesThatAreNotTheEntityFail() throws Exception {
        assertEquals(404, load("missing").errorCode);

        Result broken = load("broken");
        // The unparseable body still came with status 200, so the failure carries 200 and the raw
        // body as its message.
        assertEquals(200, broken.errorCode);
        assertEquals("<html>", broken.failMsg);
        assertNull(broken.items);
    }
}
