/*
 * Exercises the network plumbing without the app's screens. ApiCallback is fed Retrofit responses
 * and failures directly to check how it sorts them into success, business, server and network
 * errors. SignParamInterceptor and LoggingInterceptor are checked by sending real OkHttp calls to
 * a local MockWebServer and reading what it recorded or what was logged.
 */
package com.sytevex.gc.net;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.sytevex.gc.net.logging.*;

import java.net.*;
import java.util.*;

import okhttp3.*;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiPlumbingTest {

    /**
     * Records each callback as a tagged string in call order, so one list comparison checks which
     * callback fired, in what order and with what arguments; the server-error message is dropped
     * on purpose.
     */
    static class Rec extends ApiCallback<BaseCallResponse<Object>> {
        final List<String> got = new ArrayList<>();
        public void onSuccess(BaseCallResponse<Object> r) { got.add("ok"); }
        public void onNetworkError(String m) { got.add("net:" + m); }
        public void onBusinessError(int e, String m) { got.add("biz:" + e + ":" + m); }
        public void onServerError(String m) { got.add("server"); }
    }

    /**
     * Gson fills the raw BaseCallResponse from JSON, so only status and msg matter here and data
     * stays untyped.
     */
    static BaseCallResponse<Object> body(String json) {
        return new Gson().fromJson(json, BaseCallResponse.class);
    }

    private final MockWebServer server = new MockWebServer();
    private final List<String> logs = new ArrayList<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private OkHttpClient client(Interceptor i) {
        return new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).addInterceptor(i).build();
    }

    @Test
    public void onResponseSortsByHttpCodeThenStatus() {
        Rec r = new Rec();
        // A 2xx with status 200 is a success, a 2xx with status 403 is a business error carrying
        // that status and msg, and an HTTP 500 is a server error whatever its body says.
        r.onResponse(null, retrofit2.Response.success(body("{\"status\":200}")));
        r.onResponse(null, retrofit2.Response.success(body("{\"status\":403,\"msg\":\"no\"}")));
        r.onResponse(null, retrofit2.Response.<BaseCallResponse<Object>>error(500,
                ResponseBody.create(null, "x")));
        assertEquals(Arrays.asList("ok", "biz:403:no", "server"), r.got);
    }

    @Test
    public void onFailureSortsNetworkErrors() {
        Rec r = new Rec();
        // A timeout gets the timeout message, while a refused connection and an unknown host both
        // get the same connection-failure message.
        r.onFailure(null, new SocketTimeoutException());
        r.onFailure(null, new ConnectException());
        r.onFailure(null, new UnknownHostException());
        assertEquals(Arrays.asList("net:网络异常，请求超时", "net:网络异常，连接失败",
                "net:网络异常，连接失败"), r.got);
    }

    @Test
    public void signParamsAppendVersionAndPost() throws Exception {
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        OkHttpClient c = client(new SignParamInterceptor(RuntimeEnvironment.getApplication()));
        // The space in "x y" checks that the existing form stays URL-encoded as %20 and that
        // version=1.0 is appended after it.
        RequestBody form = new FormBody.Builder().add("a", "1").add("b", "x y").build();
        c.newCall(new Request.Builder().url(server.url("/p")).post(form).build()).execute().close();
        // A GET with no body leaves the interceptor as a POST whose only body is version=1.0.
        c.newCall(new Request.Builder().url(server.url("/g")).build()).execute().close();
        RecordedRequest posted = server.takeRequest(), got = server.takeRequest();
        assertEquals("a=1&b=x%20y&version=1.0", posted.getBody().readUtf8());
        assertEquals("POST", got.getMethod());
        assertEquals("version=1.0", got.getBody().readUtf8());
    }

    /**
     * Sends a POST with body "ping" and header X-Req; the server answers "pong" with header X-Res.
     * The response is returned open so a test can still read its body; callers close it.
     */
    private Response call(LogLevel level) throws Exception {
        server.enqueue(new MockResponse().setHeader("X-Res", "r").setBody("pong"));
        LoggingInterceptor li = new LoggingInterceptor(logs::add).setLevel(level);
        return client(li).newCall(new Request.Builder().url(server.url("/l")).header("X-Req", "q")
                .post(RequestBody.create(null, "ping")).build()).execute();
    }

    @Test
    public void noneLogsNothing() throws Exception {
        call(LogLevel.NONE).close();
        assertEquals(Collections.emptyList(), logs);
    }

    @Test
    public void basicLogsRequestAndStatusLinesOnly() throws Exception {
        call(LogLevel.BASIC).close();
        // BASIC gives exactly two lines, the request line and a status line; only the start of the
        // status line is compared, so whatever follows the URL is not checked.
        assertEquals(2, logs.size());
        assertEquals("--> POST " + server.url("/l"), logs.get(0));
        assertTrue(logs.get(1), logs.get(1).startsWith("<-- 200 " + server.url("/l")));
    }

    @Test
    public void bodyLogsBodiesAndLeavesResponseReadable() throws Exception {
        Response res = call(LogLevel.BODY);
        // Reading the body after BODY logging checks that logging left the response body
        // unconsumed.
        assertEquals("pong", res.body().string());
        assertTrue(logs.toString(), logs.contains("ping") && logs.contains("pong"));
        // Each header is logged as a whole line of its own.
        assertTrue(logs.toString(), logs.contains("X-Req: q") && logs.contains("X-Res: r"));
    }
}
