package frame.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.message.chatutil.FileCache;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.database.DatabaseManager;

// The storage classes: the disk cache, the settings' cache size and clearing, the chat file cache, the user-info DB.
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

	@Test
	public void writesEachKeyToItsFileAndRemovesIt() throws Exception {
		File dir = Files.createTempDirectory("disk-cache").toFile();
		DiskCache cache = DiskCache.getInstance(dir);
		cache.writeBytes("user", new byte[] { 1, 2, 3 });
		File[] files = dir.listFiles();
		assertEquals(1, files.length);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(files[0].toPath()));

		assertTrue(cache.remove("user"));
		assertEquals(0, dir.listFiles().length);
		assertNull(cache.readBytes("user"));
	}

	@Test
	public void sameDirectoryGivesTheSameCache() throws Exception {
		File dir = Files.createTempDirectory("disk-cache").toFile();
		assertTrue(DiskCache.getInstance(dir) == DiskCache.getInstance(dir));
	}

	// Past the count limit the least recently used file goes. Reading a file back fails on its hidden open mode
	// (DiskCache.java:87), but the read still marks the file used.
	@Test
	public void fullCacheDropsTheLeastRecentlyUsedFile() throws Exception {
		File dir = Files.createTempDirectory("disk-cache").toFile();
		DiskCache cache = DiskCache.getInstance(dir, 1000000, 2);
		Thread.sleep(300); // its scan of the (empty) directory runs on a thread of its own
		cache.writeBytes("a", new byte[] { 1 });
		Thread.sleep(20);
		cache.writeBytes("b", new byte[] { 2 });
		Thread.sleep(20);
		assertNull(cache.readBytes("a")); // a is used again: b is now the oldest
		Thread.sleep(20);
		cache.writeBytes("c", new byte[] { 3 });
		assertFalse(new File(dir, "" + "b".hashCode()).exists());
		assertTrue(new File(dir, "" + "a".hashCode()).exists());
		assertTrue(new File(dir, "" + "c".hashCode()).exists());
		assertEquals(2, dir.listFiles().length);
	}

	// Past the size limit: a file the cache removed itself, and a file larger than the whole limit, are written
	// without the writer waiting on room that never comes.
	@Test
	public void fullCacheWritesPastARemovedFileAndAFileOverTheLimit() throws Exception {
		File dir = Files.createTempDirectory("disk-cache").toFile();
		final DiskCache cache = DiskCache.getInstance(dir, 10, 100);
		Thread.sleep(300); // its scan of the (empty) directory runs on a thread of its own
		cache.writeBytes("a", new byte[4]);
		cache.remove("a");
		Thread writer = new Thread(new Runnable() {
			@Override
			public void run() {
				cache.writeBytes("b", new byte[8]);
				cache.writeBytes("c", new byte[20]);
			}
		});
		writer.setDaemon(true);
		writer.start();
		writer.join(3000);
		assertFalse("the writer hangs", writer.isAlive());
		assertTrue(new File(dir, "" + "c".hashCode()).exists());
	}

	// A key written again, a removed key and a read of a missing key leave the size and count of the files there.
	@Test
	public void rewrittenRemovedAndMissingKeysKeepTheCacheAccounts() throws Exception {
		File dir = Files.createTempDirectory("disk-cache").toFile();
		DiskCache cache = DiskCache.getInstance(dir, 10, 100);
		Thread.sleep(300); // its scan of the (empty) directory runs on a thread of its own
		cache.writeBytes("a", new byte[6]);
		cache.writeBytes("a", new byte[6]);
		assertTrue(new File(dir, "" + "a".hashCode()).exists());
		cache.remove("a");
		cache.writeBytes("b", new byte[6]);
		cache.writeBytes("c", new byte[3]);
		assertTrue(new File(dir, "" + "b".hashCode()).exists());

		File counted = Files.createTempDirectory("disk-cache").toFile();
		cache = DiskCache.getInstance(counted, 1000000, 2);
		Thread.sleep(300);
		assertNull(cache.readBytes("missing"));
		Thread.sleep(20);
		cache.writeBytes("a", new byte[] { 1 });
		cache.writeBytes("b", new byte[] { 2 });
		cache.writeBytes("c", new byte[] { 3 });
		assertEquals(2, counted.listFiles().length);
	}

	// The settings screen shows CacheUtils' size of the app's folders and clears them.
	@Test
	public void cacheSizeIsShownInSteps1024AndClearingEmptiesTheFolders() throws Exception {
		assertEquals("", CacheUtils.formatSize(1023)); // below 1 KB: a text alone (hidden)
		assertEquals("1.00", CacheUtils.formatSize(1024)); // the unit texts are hidden ("")
		assertEquals("1.50", CacheUtils.formatSize(1536));
		assertEquals("2.25", CacheUtils.formatSize(2.25 * 1024 * 1024));
		assertEquals("3.00", CacheUtils.formatSize(3.0 * 1024 * 1024 * 1024));
		assertEquals("1.50", CacheUtils.formatSize(1.5 * 1024 * 1024 * 1024 * 1024));

		File dir = new File(MyApplication.filesDirPath2); // the folder MyApplication.onCreate names
		assertTrue(dir.getPath(), dir.isAbsolute());
		File sub = new File(dir, "sub");
		sub.mkdirs();
		Files.write(new File(dir, "a").toPath(), new byte[1000]);
		Files.write(new File(sub, "b").toPath(), new byte[500]);
		assertEquals(1500, CacheUtils.sizeOf(dir));
		assertEquals(0, CacheUtils.sizeOf(new File(dir, "missing")));

		CacheUtils.clearCache(RuntimeEnvironment.getApplication());
		assertFalse(dir.exists());
	}

	// Chat files: fetched once from their URL, then served from the cache copy.
	@Test
	public void chatFileIsDownloadedOnceThenServedFromTheCache() throws Exception {
		final AtomicInteger hits = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().equals("/voice.amr");
			byte[] out = "sound".getBytes("UTF-8");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? out.length : -1);
			try (OutputStream os = exchange.getResponseBody()) {
				if (found) {
					os.write(out);
				}
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertTrue(FileCache.cacheDir, new File(FileCache.cacheDir).isAbsolute());
			FileCache files = new FileCache();
			assertFalse(files.isCached(base + "/voice.amr"));
			String path = files.fetchFile(base + "/voice.amr");
			assertEquals("sound", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
			assertTrue(files.isCached(base + "/voice.amr"));
			assertEquals(path, files.fetchFile(base + "/voice.amr"));
			assertEquals(1, hits.get());

			assertNull(files.fetchFile(base + "/gone.amr"));
			assertFalse(files.isCached(base + "/gone.amr"));
		} finally {
			server.stop(0);
		}
	}

	// The Rong user-info cache opens its database with the application instance the main-process setup never set.
	@Test
	public void userInfoDatabaseStopsAtTheUnsetApplication() {
		try {
			UserInfoDao.findUser("20001");
			fail("the user-info database opened: it no longer stops at MyApplication.getInstance2()");
		} catch (NullPointerException e) {
			boolean inManager = false;
			for (StackTraceElement element : e.getStackTrace()) {
				inManager |= element.getClassName().equals(DatabaseManager.class.getName());
			}
			assertTrue(inManager);
		}
	}
}
