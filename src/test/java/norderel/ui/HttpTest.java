/*
 * Exercises DownloadManager and ApiRequest against a local com.sun HttpServer, started before and
 * stopped after each test. The handler chooses a response by path prefix: a named attachment, a
 * long UTF-8 JSON, a bare file, a URL-encoded echo of the request body, or an empty 404 that is
 * counted in missingHits. Download results arrive on a Progress listener whose latch the test
 * waits on. Post results arrive on an Answer, which is polled while the main looper is drained.
 */
package norderel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    /**
     * The bytes follow i*7, so a shifted or truncated copy fails the byte-for-byte comparison.
     */
    private final byte[] payload = new byte[102400];
    /**
     * 3000 copies of a character that takes three bytes in UTF-8, 9000 bytes in all, so the answer
     * cannot be decoded correctly one byte at a time.
     */
    private static final String LONG_TEXT = new String(new char[3000]).replace('\0', '成');
    /**
     * Counts requests to unknown paths. JUnit creates a new instance for each test, so every test
     * starts at zero.
     */
    private final AtomicInteger missingHits = new AtomicInteger();

    @Before
    public void start() throws Exception {
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i * 7);
        // Port 0 lets the OS choose a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                byte[] body;
                int status = 200;
                if (path.startsWith("/named")) {
                    ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"Game File.APK\"");
                    body = payload;
                } else if (path.startsWith("/raw")) {
                    body = ("{\"msg\":\"" + LONG_TEXT + "\"}").getBytes("UTF-8");
                } else if (path.startsWith("/pkg")) {
                    body = payload;
                } else if (path.startsWith("/echo")) {
                    ByteArrayOutputStream in = new ByteArrayOutputStream();
                    InputStream is = ex.getRequestBody();
                    byte[] b = new byte[1024];
                    int n;
                    while ((n = is.read(b)) != -1) in.write(b, 0, n);
                    // The whole JSON is URL-encoded, so the client must decode the body before the
                    // answer parses; the echoed body shows that the request JSON arrived intact.
                    body = URLEncoder.encode("{\"echo\":" + in.toString("UTF-8") + ",\"msg\":\"成功\"}", "UTF-8").getBytes("UTF-8");
                } else {
                    missingHits.incrementAndGet();
                    status = 404;
                    body = new byte[0];
                }
                // A length of -1 tells HttpServer that there is no body, which the empty 404 uses.
                ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static class Progress implements DownloadStatusListener {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Counted down by onFinish or by onError, so either a saved file or a failure ends the
         * wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile String file;
        volatile String error;

        public void onStart(String url, Object tag) { events.add("start " + tag); }
        public void onProgress(String url, Object tag, int p) { events.add("" + p); }
        public void onFinish(String url, Object tag, String fileName) { file = fileName; done.countDown(); }
        public void onError(String url, Object tag, String e) { error = e; done.countDown(); }
    }

    private Progress download(String url) throws Exception {
        Progress p = new Progress();
        String dir = tmp.getRoot().getAbsolutePath() + "/dl";
        // The directory ends with a slash; the tag "t" comes back in the onStart event.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).download(url, dir + "/", null, "t", p);
        assertTrue(p.done.await(30, TimeUnit.SECONDS));
        return p;
    }

    @Test
    public void downloadSavesTheFileAndReportsProgress() throws Exception {
        Progress named = download(base + "/named/x.bin");
        assertNull(named.error);
        // The saved name comes from Content-Disposition, lowercased and without the space, and not
        // from the x.bin in the URL.
        assertTrue(named.file, named.file.endsWith("/dl/gamefile.apk"));
        assertArrayEquals(payload, Files.readAllBytes(new File(named.file).toPath()));
        assertEquals("start t", named.events.get(0));
        // Every progress value after the start event is a multiple of 5, and the last is 100.
        for (String e : named.events.subList(1, named.events.size())) {
            assertEquals(0, Integer.parseInt(e) % 5);
        }
        assertEquals("100", named.events.get(named.events.size() - 1));

        Progress fromUrl = download(base + "/pkg/thing.zip");
        // Without a Content-Disposition header, the name is the last URL segment.
        assertTrue(fromUrl.file.endsWith("/dl/thing.zip"));
        assertArrayEquals(payload, Files.readAllBytes(new File(fromUrl.file).toPath()));
    }

    @Test
    public void downloadRetriesThenFails() throws Exception {
        Progress p = download(base + "/missing.bin");
        assertNotNull(p.error);
        assertNull(p.file);
        assertEquals("one try and three retries", 4, missingHits.get());

        Progress empty = new Progress();
        // An empty URL fails at once: the error is checked without waiting, so it is reported
        // before download returns.
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).download("", "/tmp/", null, "e", empty);
        assertEquals("url null!", empty.error);
    }

    static class Answer implements ResponseListener {
        String text;
        int code = -1;

        public void onCompleted(String recvStr, int eventCode, int mode) {
            text = recvStr;
            code = eventCode;
        }
    }

    private static void await(Answer a) throws InterruptedException {
        // Up to 600 rounds of 50 ms, 30 s in all. code stays -1 until onCompleted runs, and the
        // looper is idled so that answers posted to the main thread are delivered.
        for (int i = 0; i < 600 && a.code == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void postGivesTheDecodedAnswerOrFailure() throws Exception {
        Answer ok = new Answer();
        new ApiRequest(RuntimeEnvironment.getApplication(), base + "/echo",
                new JSONObject().put("appid", "100"), ok).execute();
        await(ok);
        // Code 1 means success. The text has already been URL-decoded, so it parses as JSON and
        // the Chinese message matches.
        assertEquals(1, ok.code);
        JSONObject answer = new JSONObject(ok.text);
        assertEquals("100", answer.getJSONObject("echo").getString("appid"));
        assertEquals("成功", answer.getString("msg"));

        Answer raw = new Answer();
        new ApiRequest(RuntimeEnvironment.getApplication(), base + "/raw", new JSONObject(), raw).execute();
        await(raw);
        assertEquals("a long UTF-8 answer keeps its characters", LONG_TEXT, new JSONObject(raw.text).getString("msg"));

        // Opening and then closing a ServerSocket gives a port with no listener, so the connection
        // is refused.
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        Answer down = new Answer();
        new ApiRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort + "/x",
                new JSONObject(), down).execute();
        await(down);
        assertEquals(0, down.code);
        assertNull(down.text);

        Answer missing = new Answer();
        new ApiRequest(RuntimeEnvironment.getApplication(), base + "/nothing", new JSONObject(), missing).execute();
        await(missing);
        assertEquals(0, missing.code);
        // This means missingHits is 4: the post to /nothing is tried once and retried three times,
        // as downloads are.
        assertEquals(8, missingHits.get() + 4);
    }
}
