/*
 * Stand-in for the Letv G3 download-URL server and its download nodes (the G3 URLs that
 * com.letv.core.utils.DownLoadManager resolves through G3DownloadUrlsRequest), on LocalServer.
 * It holds files by name (addFile gives the file's G3 URL on this machine). A G3 URL asked with
 * format=1 answers {"nodelist":[{"location": <node URL>}]}, one node per download node that holds the
 * file, at most "expect" of them; a node URL serves the file's bytes. Unknown files get 404.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LetvG3Server {

    private static final int NODES = 2;

    private final LocalServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    public LetvG3Server() throws IOException {
        server = new LocalServer(new LocalServer.Handler() {
            @Override
            public LocalServer.Response handle(LocalServer.Request request) throws Exception {
                synchronized (LetvG3Server.this) {
                    return LetvG3Server.this.handle(request);
                }
            }
        });
    }

    /** Stores a file and gives its G3 URL. */
    public synchronized String addFile(String name, byte[] data) {
        files.put(name, data);
        return server.url() + "vod/" + name + "?platid=3&splatid=301";
    }

    public void stop() {
        server.stop();
    }

    private LocalServer.Response handle(LocalServer.Request request) throws Exception {
        String[] parts = request.path.split("/");
        if (parts.length != 3 || !files.containsKey(parts[2])) {
            return null;
        }
        String name = parts[2];
        if (parts[1].equals("vod") && "1".equals(request.param("format"))) {
            int expect = request.param("expect") == null ? 1 : Integer.parseInt(request.param("expect"));
            JSONArray nodes = new JSONArray();
            for (int i = 0; i < NODES && i < expect; i++) {
                nodes.put(new JSONObject().put("location", server.url() + "node" + i + "/" + name));
            }
            return LocalServer.Response.json(new JSONObject().put("nodelist", nodes).toString());
        }
        if (parts[1].startsWith("node")) {
            return LocalServer.Response.bytes("application/octet-stream", files.get(name));
        }
        return null;
    }
}
