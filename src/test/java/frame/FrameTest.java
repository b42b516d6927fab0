/*
 * Tests the frame package against a local com.sun.net.httpserver server that starts on a free port
 * before each test. It covers HttpHelper and HttpPoster calls, RequestParams.send with
 * SimpleRequestTask and its callbacks through RequestDispatcher, MemoryCache, ClickDebouncer,
 * PageList paging, and the analytics counters. The handler records the last request body and a hit
 * count, and replies with whatever status and text the test placed in the volatile fields; they
 * are volatile because the handler runs on the server's own thread. Request tests first wait for
 * the worker, then run Robolectric's main looper so the posted callbacks arrive, and only then
 * check the callback order.
 */
package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import frame.analytics.EventTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.net.HttpPoster;
import frame.analytics.upload.ReportTask;
import frame.base.BackgroundTask;
import frame.base.bean.PageList;
import frame.cache.MemoryCache;
import frame.callback.HttpHelper;
import frame.callback.RequestDispatcher;
import frame.callback.RequestTarget;
import frame.callback.response.ApiResponse;
import frame.callback.response.RequestParams;
import frame.d.task.SimpleRequestTask;
import frame.listener.ClickDebouncer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The request layer, caches, debouncer, paging and analytics queue of the frame package.
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	private HttpServer server;
	/**
	 * The status the handler replies with; a test sets it, for example to 500, before sending.
	 */
	private volatile int status = 200;
	private volatile String answer = "{\"name\":\"tom\"}";
	/**
	 * Written on the server thread and read on the test thread.
	 */
	private volatile String lastBody;
	/**
	 * Counts every request the server handled; the tests use it to check retries and requests that
	 * never left.
	 */
	private final AtomicInteger hits = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system pick a free port, which url() reads back; backlog 0 takes the
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the whole request body before replying so postForm and postBytes content can
			// be checked; read returns -1 at the end, which ends the loop.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			lastBody = body.toString("UTF-8");
			hits.incrementAndGet();
			byte[] out = answer.getBytes("UTF-8");
			// The length is sent up front, so it must match the bytes written next.
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	// ---- HttpHelper / ApiResponse

	@Test
	public void getReturnsTheParsedBody() {
		// A null second argument is accepted for a GET, and the single hit shows that the helper
		// itself made no retry.
		ApiResponse response = new HttpHelper().doGet(url(), null);
		assertEquals("tom", response.getJson().optString("name"));
		assertEquals(1, hits.get());
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void postFormUploadsAFileField() throws Exception {
		// A temp file with known content; the multipart body must then hold both the field name
		// and the content.
		File file = File.createTempFile("avatar", ".txt");
		Files.write(file.toPath(), "pixels".getBytes("UTF-8"));
		Map params = new HashMap();
		params.put("photo", file); // text fields fail: the part charset is a hidden string
		ApiResponse response = new HttpHelper().postForm(url(), params);
		assertTrue(lastBody, lastBody.contains("name=\"photo\"") && lastBody.contains("pixels"));
		assertEquals("tom", response.getJson().optString("name"));
	}

	@Test
	public void non200GivesNoContentAndNoJson() {
		// With status 500 the response keeps neither text nor JSON, even though the server still
		// sends a body.
		status = 500;
		ApiResponse response = new HttpHelper().doGet(url(), null);
		assertNull(response.getContent());
		assertNull(response.getJson());
	}

	@Test
	public void bodyThatIsNotJsonKeepsItsTextAndGivesNoJson() {
		// A non-JSON body keeps its raw text; only getJson is null.
		answer = "<html>";
		ApiResponse response = new HttpHelper().doGet(url(), null);
		assertEquals("<html>", response.getContent());
		assertNull(response.getJson());
	}

	// ---- RequestParams / RequestTask

	/** Records the callbacks and the task it was handed. */
	static class Target implements RequestTarget {
		/**
		 * A synchronized list, since the test thread reads it while tasks run on a worker.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Set in reportError and polled from the test thread by awaitWorker.
		 */
		volatile BackgroundTask task;
		ApiResponse response;
		String tag;

		@Override
		public void reportError(BackgroundTask task, String tag) {
			this.task = task;
			this.tag = tag;
			// Records the task and tag first, so that awaitWorker can poll the task, then passes
			// them to RequestDispatcher.dispatch.
			RequestDispatcher.dispatch(this, task, tag);
		}

		@Override
		public void onRequestStart(int code) {
			calls.add("start " + code);
		}

		@Override
		public void onResponseData(ApiResponse response, int code) {
			calls.add("data " + code);
		}

		@Override
		public void onResponse(ApiResponse response, int code) {
			this.response = response;
			calls.add("response " + code);
		}

		@Override
		public void onNetworkError(int code) {
			calls.add("error " + code);
		}

		@Override
		public void onRequestEnd(int code) {
			calls.add("end " + code);
		}

		/** Waits until the task's worker is done (retries included); what it posted waits on the main looper. */
		void awaitWorker() throws InterruptedException {
			// Polls every 5 ms and gives up after 20 s; the assertion then fails the test instead
			// of leaving it blocked.
			long until = System.currentTimeMillis() + 20000;
			while (!task.isFinished() && System.currentTimeMillis() < until) {
				Thread.sleep(5);
			}
			assertTrue("the task did not finish", task.isFinished());
		}
	}

	private RequestParams request() {
		RequestParams params = new RequestParams(url());
		params.setTaskClass(SimpleRequestTask.class);
		return params;
	}

	@Test
	public void sentRequestDeliversTheAnswerOnTheMainThread() throws Exception {
		Target target = new Target();
		// Request code 7 and tag "page"; the tag comes back through reportError.
		request().send(target, 7, "page");
		target.awaitWorker();
		assertEquals("page", target.tag);
		assertFalse(target.calls.contains("response 7")); // not before the main looper runs
		// Only after the main looper runs do data and then response arrive; on success no start or
		// end callback is recorded.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("data 7", "response 7"), target.calls);
		assertEquals("tom", target.response.getJson().optString("name"));
	}

	@Test
	public void failedRequestIsRetriedTwiceThenReportsANetworkError() throws Exception {
		// Status 500 makes every try fail. Three hits mean one try plus two retries, and the
		// target gets start, then error, with no data or response.
		status = 500;
		Target target = new Target();
		request().send(target, 3);
		target.awaitWorker();
		ShadowLooper.idleMainLooper();
		assertEquals(3, hits.get());
		assertEquals(List.of("start 3", "error 3"), target.calls);
	}

	@Test
	public void answerThatDoesNotParseIsANetworkErrorWithoutRetry() throws Exception {
		// A 200 whose body is not JSON is not retried: one hit, then start and error.
		answer = "oops";
		Target target = new Target();
		request().send(target, 4);
		target.awaitWorker();
		ShadowLooper.idleMainLooper();
		assertEquals(1, hits.get());
		assertEquals(List.of("start 4", "error 4"), target.calls);
	}

	@Test
	public void sessionEndCodeIsZeroedAndReportedUnderRequestCodeMinus100() throws Exception {
		answer = "{\"\":-100}"; // the code field the task reads (a hidden key)
		Target target = new Target();
		request().send(target, 5);
		target.awaitWorker();
		ShadowLooper.idleMainLooper();
		// The server answered -100 in the code field, so the response is reported under -100
		// instead of 5, and the JSON handed over holds 0 in that field.
		assertEquals(List.of("data 5", "response -100"), target.calls);
		assertEquals(0, target.response.getJson().optInt(""));
	}

	@Test
	public void requestSentAsCancelledOnlyReportsItsEnd() throws Exception {
		Target target = new Target();
		// The final true sends the request as cancelled; nothing reaches the server, and only end
		// is reported.
		request().send(target, 9, target, null, true);
		target.awaitWorker();
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("end 9"), target.calls);
		assertEquals(0, hits.get());
	}

	@Test
	public void removedTargetGetsNoAnswerOnTheMainThread() throws Exception {
		Target target = new Target();
		request().send(target, 8, "page");
		target.awaitWorker();
		RequestDispatcher.removeTarget(target); // the page goes away before the answer is delivered
		ShadowLooper.idleMainLooper();
		// onResponseData still shows up, but the response that would be posted to the main looper
		// is dropped once the target is removed.
		assertEquals(List.of("data 8"), target.calls);
	}

	// ---- MemoryCache

	private static void flushCacheWriter(String sentinel) throws InterruptedException {
		MemoryCache.put(sentinel, "x"); // the writer is one thread: once this is in, all earlier puts are too
		long until = System.currentTimeMillis() + 20000;
		// Reads the backing map directly until the sentinel appears, for up to 20 s, then removes
		// it so it does not stay behind for later tests.
		while (!MemoryCache.memory.containsKey(sentinel) && System.currentTimeMillis() < until) {
			Thread.sleep(5);
		}
		MemoryCache.remove(sentinel);
	}

	@Test
	public void memoryCacheRoundTrip() throws Exception {
		ArrayList<String> value = new ArrayList<String>(List.of("a"));
		MemoryCache.put("user", value);
		flushCacheWriter("flush1");
		// get returns the very object that was put, not an equal copy.
		assertSame(value, new MemoryCache<ArrayList<String>>().get("user"));

		MemoryCache.put("user", null); // putting null removes it
		flushCacheWriter("flush2");
		assertNull(new MemoryCache<Object>().get("user"));

		MemoryCache.put("user", value);
		flushCacheWriter("flush3");
		// The check follows remove directly, with no flush between them.
		MemoryCache.remove("user");
		assertNull(new MemoryCache<Object>().get("user"));
	}

	// ---- ClickDebouncer

	@Test
	public void secondClickWithinTheIntervalIsSwallowed() {
		AtomicInteger clicks = new AtomicInteger();
		// With a 500 ms interval, a click 400 ms after the first is dropped and one at 600 ms goes
		// through.
		ClickDebouncer debouncer = new ClickDebouncer(v -> clicks.incrementAndGet(), 500);
		View view = new View(RuntimeEnvironment.getApplication());
		debouncer.onClick(view);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		debouncer.onClick(view);
		assertEquals(1, clicks.get());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		debouncer.onClick(view);
		assertEquals(2, clicks.get());
	}

	// ---- PageList

	private static PageList<String> page(String cursor, boolean hasMore, String... items) {
		PageList<String> page = new PageList<String>();
		page.getList().addAll(List.of(items));
		page.setCursor(cursor);
		page.setHasMore(hasMore);
		return page;
	}

	@Test
	public void appendAddsTheNextPageAfterAndTakesItsPaging() {
		// append adds the new items after the existing ones and takes the new page's cursor and
		// hasMore; the cursor is read back through the key field.
		PageList<String> list = page("p1", true, "a", "b");
		list.append(page("p2", false, "c"));
		assertEquals(List.of("a", "b", "c"), list.getList());
		assertEquals("p2", list.key);
		assertFalse(list.hasMore());
	}

	@Test
	public void resetReplacesTheItemsAndPaging() {
		// reset drops x and y and takes both the items and the paging of the page it is given.
		PageList<String> list = page("p5", false, "x", "y");
		list.reset(page("p1", true, "a"));
		assertEquals(List.of("a"), list.getList());
		assertEquals("p1", list.key);
		assertTrue(list.hasMore());
	}

	// ---- analytics queue

	@Test
	public void eventsCountedDuringAnUploadSurviveItsReset() {
		// The debug event is not in the count at first: the count and the records hold only the
		// two opens. After markStart and reset, the opens are gone and pay is what remains.
		LocalMicrospot microspot = new LocalMicrospot();
		microspot.addEvent("open");
		microspot.addEvent("open");
		microspot.addDebugEvent("pay"); // came while the upload was on its way
		assertEquals(2, microspot.getEventCount());
		assertEquals(2, microspot.getRecords().optInt("open"));

		microspot.markStart(); // upload confirmed
		assertTrue(microspot.needsReset());
		microspot.reset();
		assertEquals(1, microspot.getEventCount());
		assertEquals(1, microspot.getRecords().optInt("pay"));
		assertFalse(microspot.needsReset());
	}

	@Test
	public void trackedEventIsCountedInTheCachedQueue() throws Exception {
		// With debugMode off, onEvent counts the event in the queue kept in MemoryCache; the flush
		// waits for that put before the queue is read from the map.
		EventTracker.debugMode = false;
		EventTracker.onEvent("open");
		flushCacheWriter("flush4");
		LocalMicrospot saved = (LocalMicrospot) MemoryCache.memory.get(""); // the queue's key (a hidden string)
		assertEquals(1, saved.getRecords().optInt("open"));
	}

	// ---- analytics upload

	@Test
	public void analyticsPosterSendsTheBodyWithItsNamedHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("X-Version", "7");
		headers.put("", "dropped"); // unnamed headers are left out
		// The named header is sent and the empty-named one is left out; the body arrives byte for
		// byte.
		ApiResponse response = new HttpPoster().postBytes(url(), headers, "{\"open\":2}".getBytes(), "application/json");
		assertEquals("{\"open\":2}", lastBody);
		assertEquals("tom", response.getJson().optString("name"));

		assertNull(new HttpPoster(true).postBytes(url(), null, new byte[1], "").getContent()); // disabled: not sent
		status = 500;
		// A 500 also gives null content, but unlike the disabled poster this call reaches the
		// server, which makes two hits in total.
		assertNull(new HttpPoster().postBytes(url(), null, new byte[1], "").getContent());
		assertEquals(2, hits.get());

		// ReportTask posts the event text, encoded by a hidden charset name: it never leaves (HttpPoster.java:39)
		RequestParams params = new RequestParams(url());
		// ReportTask posts the token as its event text; the hit count staying at 2 shows that
		// nothing was sent.
		params.setToken("{\"open\":2}");
		assertNull(new ReportTask().performRequest(params, false).getContent());
		assertEquals(2, hits.get());
	}
}
