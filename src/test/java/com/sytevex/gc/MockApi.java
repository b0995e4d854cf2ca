package com.sytevex.gc;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's servers for tests: a MockWebServer on loopback, reached through the JVM's proxy
 * setting as the app's real host names resolve nowhere. Answers by the end of the request's path.
 */
public final class MockApi {

    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public MockApi() throws IOException {
        // Raises MockWebServer's java.util.logging threshold to WARNING, so its info lines are
        // dropped.
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before matching, so bodies also sees requests that were answered with
                // 404.
                requests.add(request);
                String path = target(request);
                for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
                    if (path.endsWith(answer.getKey())) {
                        return answer.getValue();
                    }
                }
                // An unregistered path gets 404 with an empty body.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port; getPort reads it back for the proxy setting.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // These properties cover plain http URLs only; https requests are not sent through this
        // proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** The request's target without its query: in absolute form, as requests through a proxy come. */
    private static String target(RecordedRequest request) {
        return request.getRequestLine().split(" ")[1].replaceFirst("\\?.*", "");
    }

    public MockApi answer(String path, String json) {
        // A MockResponse defaults to HTTP 200.
        return answer(path, new MockResponse().setBody(json));
    }

    public MockApi answer(String path, MockResponse response) {
        // A later answer for the same path replaces the earlier one. Tests use this to change a
        // reply partway through.
        answers.put(path, response);
        return this;
    }

    /** The form bodies of the requests made so far to paths ending with path. */
    public List<String> bodies(String path) {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest request : requests) {
            if (target(request).endsWith(path)) {
                // Reading a clone leaves the recorded body intact, so bodies can be called again.
                bodies.add(request.getBody().clone().readUtf8());
            }
        }
        return bodies;
    }

    public void close() throws IOException {
        server.shutdown();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static String ok(String data) {
        // data is inserted as is, so it must already be valid JSON.
        return "{\"status\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    public static String error(int status, String msg) {
        // msg is inserted without escaping, and no data field is written.
        return "{\"status\":" + status + ",\"msg\":\"" + msg + "\"}";
    }

    public static String topics(String... names) {
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < names.length; i++) {
            // Ids are 1-based by position: topics("a", "b") gives ids 1 and 2.
            data.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"typename\":\"").append(names[i]).append("\"}");
        }
        return ok(data + "]");
    }

    /** A page of subjects, each given as "id:type", or "id:type:info" to set its info. */
    public static String page(int current, int totalpage, String... subjects) {
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < subjects.length; i++) {
            // Limit -1 keeps a trailing empty part. "1:3:" gives three parts with an empty info,
            // while "2:1" gives two parts and the default "info 2".
            String[] idType = subjects[i].split(":", -1);
            // Every subject gets the same width 16, height 9, goodpost 10, badpost 5 and msg_num
            // 3. Its img, img_s and videolink are built from its id (id.gif, id_s.png, id.mp4),
            // and the tests rely on these fixed values.
            data.append(i > 0 ? "," : "").append("{\"id\":").append(idType[0]).append(",\"type\":").append(idType[1])
                    .append(",\"title\":\"title ").append(idType[0]).append("\",\"info\":\"")
                    .append(idType.length > 2 ? idType[2] : "info " + idType[0])
                    .append("\",\"width\":16,\"height\":9,\"goodpost\":10,\"badpost\":5,\"msg_num\":3,\"img\":\"http://img.test/").append(idType[0])
                    .append(".gif\",\"img_s\":\"http://img.test/").append(idType[0]).append("_s.png\",\"videolink\":\"http://video.test/")
                    .append(idType[0]).append(".mp4\"}");
        }
        // totalnum is only the count on this page; current and totalpage say where the page
        // stands.
        return "{\"status\":200,\"msg\":\"ok\",\"page\":{\"current\":" + current + ",\"totalnum\":" + subjects.length
                + ",\"totalpage\":" + totalpage + "},\"data\":" + data + "]}";
    }
}
