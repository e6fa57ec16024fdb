/*
 * Stand-in for the Letv time server that com.letv.core.timer.TimeFetcher asks (HttpTimeProvider reads the
 * Date header of a HEAD reply), on LocalServer: every reply carries this machine's clock in its Date header.
 * Starting it points TimeFetcher (System property letv.time.url) at it.
 */
package stubs.server;

import java.io.IOException;

public class LetvTimeServer {

    private final LocalServer server;

    public LetvTimeServer() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) {
                // the server stamps each reply with the Date of its clock
                return new LocalServer.Response();
            }
        });
        System.setProperty("letv.time.url", server.url());
    }

    public void stop() {
        server.stop();
    }
}
