/*
 * Tests the HTTP helpers against a local JDK HttpServer. The handler in setUp records each
 * request's method, path, headers and body in reqs, then answers by path: /img.png with a PNG
 * file, /list with a JSON array, /fail with status 500, and any other path with "got " plus the
 * body; /login also sets a cookie. The tests compare the recorded requests with what each helper
 * should send, or wait for the Volley callbacks.
 */
package com.britera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.data.HSharedPreferences;
import com.britera.framework.http.httpURLConnection.Http;
import com.britera.framework.http.requests.Get;
import com.britera.framework.http.requests.Post;
import com.britera.helpers.HelperCdn;
import com.britera.helpers.HelperHttp;
import com.britera.helpers.HelperVolley;
import com.mellabex.rotas.AppRun;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * Each header field is null when that header was absent.
     */
    record Req(String line, String auth, String type, String extra, String cookie, String body) {}

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<Req> reqs = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        byte[] png = Files.readAllBytes(new File("stubs/backend/img/castelo.png").toPath());
        // Port 0 lets the system pick a free port, and url is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Headers h = ex.getRequestHeaders();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8), path = ex.getRequestURI().getPath();
            reqs.add(new Req(ex.getRequestMethod() + " " + path, h.getFirst("Authorization"), h.getFirst("Content-Type"),
                    h.getFirst("X-App"), h.getFirst("Cookie"), body));
            if (path.equals("/login")) ex.getResponseHeaders().add("Set-Cookie", "__cfduid=abc; path=/");
            byte[] out = path.equals("/img.png") ? png : path.equals("/list") ? "[1,2]".getBytes(UTF_8) : ("got " + body).getBytes(UTF_8);
            // The exact length is sent, so the client reads a fixed-length body.
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The extra header and its switch are static in HelperHttp, so both are reset for the next
        // test.
        HelperHttp.setXtraProperty("", "");
        HelperHttp.setXtraPropertyYN(true);
    }

    private Req last() {
        return reqs.get(reqs.size() - 1);
    }

    @Test
    public void httpSendsEachMethodWithItsHeadersAndBody() throws Exception {
        assertEquals("got ", HelperHttp.getItems(url + "/items", "tk"));
        HelperHttp.setXtraProperty("X-App", "rotas");
        assertEquals("got ", HelperHttp.getItems(url + "/items", "tk"));
        // The token goes into Authorization as a Bearer value, and a GET sends no Content-Type.
        assertEquals(new Req("GET /items", "Bearer tk", null, "rotas", null, ""), last());
        // authenticate posts JSON with no Authorization header.
        assertEquals("got {\"a\":1}", HelperHttp.authenticate(url + "/auth", "{\"a\":1}"));
        assertEquals(new Req("POST /auth", null, "application/json", "rotas", null, "{\"a\":1}"), last());
        HelperHttp.postJsonData(url + "/items", "tk", "{}");
        assertEquals(new Req("POST /items", "Bearer tk", "application/json", "rotas", null, "{}"), last());
        HelperHttp.putJsonData(url + "/items", "tk", "{}");
        assertEquals(new Req("PUT /items", "Bearer tk", "application/json", "rotas", null, "{}"), last());
        // setItem appends /id to the URL; insertItem does not.
        HelperHttp.setItem(url + "/items", "tk", "7", "{}");
        assertEquals("PUT /items/7", last().line());
        HelperHttp.insertItem(url + "/items", "tk", "{}");
        assertEquals("PUT /items", last().line());
        // Http's second argument picks the method: 2 is a form POST, 6 a JSON PUT and 1 a plain
        // GET.
        assertEquals("got a=1", new Http().execute(url + "/form", "2", "", "a=1").get());
        assertEquals(new Req("POST /form", null, "application/x-www-form-urlencoded", "rotas", null, "a=1"), last());
        new Http().execute(url + "/items", "6", "", "{}").get();
        assertEquals(new Req("PUT /items", null, "application/json", "rotas", null, "{}"), last());
        new Http().execute(url + "/items", "1", "tk", "").get();
        // This GET sends neither the token nor the extra header, even though tk was given.
        assertEquals(new Req("GET /items", null, null, null, null, ""), last());
        // With the switch off, the extra header is dropped but the token is still sent.
        HelperHttp.setXtraPropertyYN(false);
        HelperHttp.getItems(url + "/items", "tk");
        assertEquals(new Req("GET /items", "Bearer tk", null, null, null, ""), last());
    }

    @Test
    public void httpGivesEmptyOnErrorStatusOrNoServer() throws Exception {
        // A 500 status and a refused connection both come back as empty text rather than an
        // exception.
        assertEquals("", HelperHttp.getItems(url + "/fail", "tk"));
        assertEquals("", HelperHttp.getItems("http://127.0.0.1:" + freePort() + "/items", "tk"));
    }

    @Test
    public void cdnFetchesTheImageAsABitmap() {
        // The stub PNG is 64 by 64; a 500 answer gives null instead of a Bitmap.
        Bitmap bmp = HelperCdn.fetchContent(url, "1", "", "/img.png");
        assertEquals(64, bmp.getWidth());
        assertEquals(64, bmp.getHeight());
        assertNull(HelperCdn.fetchContent(url, "1", "", "/fail"));
    }

    /**
     * Binds port 0 to find a free port and closes it again, so connecting to that port is refused.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Records callback names in order, in a thread-safe list because the callbacks may arrive on a
     * thread other than the test's.
     */
    private static class Calls implements AvailableCallbacks {
        final List<String> seen = new CopyOnWriteArrayList<>();
        public void beforeRequest() { seen.add("before"); }
        public void onResponse(String result) { seen.add("response " + result); }
        public void onError(String errorMessage) { seen.add("error"); }
        public void onAbsoluteFinishErrorOrNot() { seen.add("finish"); }
    }

    @Test
    public void volleyGetAndPostCallBackInOrder() throws Exception {
        Calls get = new Calls();
        new Get(ctx, url + "/items", get);
        // beforeRequest runs inside the Get constructor, before any answer can arrive.
        assertEquals(List.of("before"), get.seen);
        AppRun.waitFor(() -> get.seen.size() == 3);
        // finish arrives before response: onAbsoluteFinishErrorOrNot is called first for each
        // answer.
        assertEquals(List.of("before", "finish", "response got "), get.seen);

        Calls post = new Calls();
        new Post(ctx, url + "/form", Map.of("a", "1 2"), post);
        AppRun.waitFor(() -> post.seen.size() == 3);
        // The map is form-encoded: the space becomes + and each pair ends with &.
        assertEquals(List.of("before", "finish", "response got a=1+2&"), post.seen);
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", last().type());
    }

    @Test
    public void volleyErrorsOnErrorStatusOrNoServer() throws Exception {
        // An error status and a refused connection are each expected to end in the same three
        // callbacks.
        for (String target : new String[] {url + "/fail", "http://127.0.0.1:" + freePort() + "/"}) {
            Calls c = new Calls();
            new Get(ctx, target, c);
            AppRun.waitFor(() -> c.seen.size() == 3);
            assertEquals(List.of("before", "finish", "error"), c.seen);
        }
    }

    @Test
    public void volleyJsonArrayAnswersThroughItsCallback() throws Exception {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Calls list = new Calls(), fail = new Calls();
        HelperVolley volley = new HelperVolley();
        volley.requestJsonArray(list, act, url + "/list");
        AppRun.waitFor(() -> list.seen.size() == 3);
        // requestJsonArray returns "" at once; the answer arrives only through the callbacks.
        assertEquals("", volley.requestJsonArray(fail, act, url + "/fail"));
        AppRun.waitFor(() -> fail.seen.size() == 3);
        assertEquals(List.of("before", "finish", "response [1,2]"), list.seen);
        assertEquals(List.of("before", "finish", "error"), fail.seen);
    }

    @Test
    public void sessionCookieIsSavedAndSentBack() throws Exception {
        Calls login = new Calls(), plain = new Calls(), withCookie = new Calls();
        new Post(ctx, url + "/login", Map.of("u", "ana"), login);
        AppRun.waitFor(() -> login.seen.size() == 3);
        // The __cfduid value from Set-Cookie is stored in the APP_PREFS preferences.
        assertEquals("abc", new HSharedPreferences(ctx, "APP_PREFS", 0).getData("__cfduid"));
        new Get(ctx, url + "/items", plain);
        AppRun.waitFor(() -> plain.seen.size() == 3);
        // A plain Get does not send the saved cookie; only the Get constructed with true does.
        assertNull(last().cookie());
        new Get(ctx, url + "/items", withCookie, true);
        AppRun.waitFor(() -> withCookie.seen.size() == 3);
        assertEquals("__cfduid=abc", last().cookie());
    }
}
