package frame.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
