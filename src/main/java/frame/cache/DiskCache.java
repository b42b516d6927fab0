/*
 * A file-backed key/value cache in which each key maps to a file named by key.hashCode() inside
 * one directory. Instances are shared per directory through a static registry. Writes delete the
 * old entry, write the file, and then let SizeLimitedStore count it and evict the least recently
 * touched files until the count and byte limits hold. Reads refresh the file's timestamp, load the
 * whole file and let CacheCodec check an optional header holding the creation time and a lifetime
 * in seconds. Expired entries are removed and read as null. Objects go through Java serialization
 * on top of the byte methods.
 */
package frame.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import cn.pelderix.meetoftuhao.StringDecryptor;

public class DiskCache {

	private SizeLimitedStore store;

	/**
	 * Keyed by absolute directory path plus getKeySuffix, so repeated getInstance calls for one
	 * directory return the same store and the same running totals.
	 */
	private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();

	public static DiskCache getInstance(File directory) {
		// The defaults are 50,000,000 bytes (decimal, not a power of two) and a count limit of
		// Integer.MAX_VALUE.
		return getInstance(directory, 50 * 1000 * 1000, Integer.MAX_VALUE);
	}

	public static DiskCache getInstance(File directory, long maxSize, int maxCount) {
		DiskCache cache = instances.get(directory.getAbsoluteFile() + getKeySuffix());
		if (cache == null) {
			cache = new DiskCache(directory, maxSize, maxCount);
			instances.put(directory.getAbsolutePath() + getKeySuffix(), cache);
		}
		return cache;
	}

	/**
	 * Appends the current process id from android.os.Process to a decrypted string.
	 */
	private static String getKeySuffix() {
		return StringDecryptor.decrypt("") + android.os.Process.myPid();
	}

	/**
	 * Creates the directory when it is missing and throws RuntimeException if that fails. The
	 * store then starts a background scan of any existing files.
	 */
	private DiskCache(File directory, long maxSize, int maxCount) {
		if (!directory.exists() && !directory.mkdirs()) {
			throw new RuntimeException(StringDecryptor.decrypt("") + directory.getAbsolutePath());
		}
		this.store = new SizeLimitedStore(directory, maxSize, maxCount);
	}

	/**
	 * The old entry is deleted first so that its size and count are subtracted before the new file
	 * is recorded. recordFile runs in finally, so a write that throws is still counted at whatever
	 * length the file has.
	 */
	public void writeBytes(String key, byte[] data) {
		File file = store.fileFor(key);
		store.deleteEntry(key);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			store.recordFile(file);
		}
	}

	/**
	 * The header stores expiry as seconds, because isExpired multiplies it by 1000.
	 */
	public void writeBytesWithExpiry(String key, byte[] data, int expiry) {
		writeBytes(key, CacheCodec.addHeader(expiry, data));
	}

	/**
	 * Returns null for a missing, expired or unreadable entry. touchFile refreshes the timestamp,
	 * which makes this entry the newest for eviction.
	 */
	public byte[] readBytes(String key) {
		byte[] result = null;

		RandomAccessFile raf = null;
		try {
			File file = store.touchFile(key);
			if (!file.exists()) {
				return result;
			}
			raf = new RandomAccessFile(file, StringDecryptor.decrypt(""));
			byte[] raw = new byte[(int) raf.length()];
			raf.read(raw);
			if (CacheCodec.isExpired(raw)) {
				// The file is closed before remove deletes it. The finally block closes it again,
				// and a second close of a RandomAccessFile does nothing.
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				remove(key);
			} else {
				// stripHeader returns the data unchanged when there is no header, so bytes written
				// by plain writeBytes come back exactly as written.
				result = CacheCodec.stripHeader(raw);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	public void writeObject(String key, Object value) {
		writeObjectWithExpiry(key, value, -1);
	}

	public void writeObjectWithExpiry(String key, Object value, int expiry) {
		ObjectOutputStream out = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bout);
			out.writeObject(value);

			byte[] raw = bout.toByteArray();
			// Only -1 omits the header; any other value, 0 included, writes one. Example: with an
			// expiry of 60, the entry expires 60,000 ms after the write.
			if (expiry != -1) {
				writeBytesWithExpiry(key, raw, expiry);
			} else {
				writeBytes(key, raw);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Deserializes whatever readBytes returns. A missing, expired or undeserializable entry gives
	 * null, and the exception is printed.
	 */
	public Object readObject(String key) {
		Object result = null;
		byte[] raw = readBytes(key);
		if (raw != null) {
			ByteArrayInputStream bin = null;
			ObjectInputStream in = null;
			try {
				bin = new ByteArrayInputStream(raw);
				in = new ObjectInputStream(bin);
				result = in.readObject();
			} catch (EOFException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bin != null) {
					try {
						bin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns File.delete's result, which is false when no file existed.
	 */
	public boolean remove(String key) {
		return store.deleteEntry(key);
	}

	/**
	 * Keeps the last-use time of each file in a synchronized map, and running byte and file totals
	 * in atomics. recordFile checks these totals against maxSize and maxCount.
	 */
	public class SizeLimitedStore {

		private final Map<File, Long> fileTimes;
		private final long maxSize;
		private final int maxCount;
		private final AtomicLong totalSize;
		private final AtomicInteger fileCount;
		protected File directory;

		private SizeLimitedStore(File directory, long maxSize, int maxCount) {
			this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
			this.directory = directory;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			this.totalSize = new AtomicLong();
			this.fileCount = new AtomicInteger();
			scanExisting();
		}

		/**
		 * The scan runs on a new thread so the constructor does not wait for the directory
		 * listing. When it finishes it sets the totals rather than adding to them, so anything
		 * recorded earlier is replaced by the scanned values.
		 */
		private void scanExisting() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					File[] files = directory.listFiles();
					if (files != null) {
						int inited = 0;
						int totals = 0;
						for (File existing : files) {
							totals += sizeOf(existing);
							fileTimes.put(existing, existing.lastModified());
							inited++;
						}
						totalSize.set(totals);
						fileCount.set(inited);
					}
				}
			}).start();
		}

		/**
		 * Example: with maxCount 2 and fileCount 2, count becomes 3 and the oldest entry is
		 * evicted, dropping fileCount to 1. The next pass makes count 2, which breaks the loop,
		 * and fileCount then rises back to 2.
		 */
		private void recordFile(final File file) {
			int count = fileCount.get();
			while (true) {
				count += 1;
				if (count <= maxCount) {
					break;
				}
				long removed = evictOldest();
				totalSize.addAndGet(-removed);
				count = fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			long size = sizeOf(file);
			long total = totalSize.get();
			// The new file is not in fileTimes yet, so it can never evict itself. Once the map is
			// empty the loop stops, which means a file larger than maxSize is still kept.
			while (total + size > maxSize && !fileTimes.isEmpty()) {
				long removed = evictOldest();
				total = totalSize.addAndGet(-removed);
			}
			totalSize.addAndGet(size);

			Long currentTime = System.currentTimeMillis();
			// Both the file's modification time and the map are updated, so a later scanExisting
			// sees the same order.
			file.setLastModified(currentTime);
			fileTimes.put(file, currentTime);
		}

		/**
		 * Only an existing file gets a new timestamp; the File is returned either way.
		 */
		private File touchFile(String key) {
			File file = fileFor(key);
			if (file.exists()) {
				Long currentTime = System.currentTimeMillis();
				file.setLastModified(currentTime);
				fileTimes.put(file, currentTime);
			}
			return file;
		}

		/**
		 * Keys with equal hashCode values map to the same file.
		 */
		private File fileFor(String key) {
			return new File(directory, "" + key.hashCode());
		}

		/**
		 * The totals change only if the file was tracked, and its size is read before the delete.
		 */
		private boolean deleteEntry(String key) {
			File file = fileFor(key);
			if (fileTimes.remove(file) != null) {
				totalSize.addAndGet(-sizeOf(file));
				fileCount.addAndGet(-1);
			}
			return file.delete();
		}

		/**
		 * Holds the map's lock while iterating, as a synchronizedMap requires, to find the
		 * smallest timestamp. It returns the freed bytes for the caller to subtract and leaves
		 * fileCount to the caller.
		 */
		private long evictOldest() {
			if (fileTimes.isEmpty()) {
				return 0;
			}

			Set<Map.Entry<File, Long>> already = fileTimes.entrySet();
			File oldest = null;
			Long oldestTime = null;
			synchronized (fileTimes) {
				for (Map.Entry<File, Long> entry : already) {
					if (oldest == null) {
						oldest = entry.getKey();
						oldestTime = entry.getValue();
					} else {
						Long t = entry.getValue();
						if (t < oldestTime) {
							oldest = entry.getKey();
							oldestTime = t;
						}
					}
				}
			}

			long fileSize = sizeOf(oldest);
			oldest.delete();
			fileTimes.remove(oldest);
			return fileSize;
		}

		private long sizeOf(File file) {
			return file.length();
		}

	}

	/**
	 * The header is the creation time padded to 13 characters, a separator that hasHeader expects
	 * to be '-' at index 13, the expiry, and a space; the body follows.
	 */
	private static class CacheCodec {

		private static boolean isExpired(byte[] raw) {
			boolean expired = false;
			String[] headers = parseHeader(raw);
			if (headers != null && headers.length == 2) {
				String prefix = headers[0];
				// Leading padding characters are stripped before the creation time is parsed as a
				// long.
				while (prefix.startsWith(StringDecryptor.decrypt("")))
					prefix = prefix.substring(1, prefix.length());
				long createTime = Long.valueOf(prefix);
				long expireTime = Long.valueOf(headers[1]);
				long cacheMills = (long) (expireTime * 1000);
				if (System.currentTimeMillis() > (createTime + cacheMills)) {
					expired = true;
				}
			}
			return expired;
		}

		private static byte[] addHeader(int expiry, byte[] body) {
			String headerPrefix = buildHeaderPrefix(expiry);
			byte[] header = headerPrefix.getBytes();
			byte[] result = new byte[header.length + body.length];

			System.arraycopy(header, 0, result, 0, header.length);
			System.arraycopy(body, 0, result, header.length, body.length);

			return result;
		}

		private static byte[] stripHeader(byte[] data) {
			if (hasHeader(data)) {
				int headerEnd = indexOf(data, ' ');
				// The body starts just after the first space. The header's digits contain no
				// space, so that space ends the header.
				byte[] body = copyRange(data, headerEnd + 1, data.length);
				return body;
			}
			return data;
		}

		private static boolean hasHeader(byte[] data) {
			// Requires more than 15 bytes, a '-' at index 13 and a first space after index 14,
			// which leaves room for at least one expiry digit.
			return data != null && data.length > 15 && data[13] == '-' && indexOf(data, ' ') > 14;
		}

		private static String[] parseHeader(byte[] data) {
			String[] headers = null;
			if (hasHeader(data)) {
				headers = new String[2];

				int dashIndex = 13;
				int spaceIndex = indexOf(data, ' ');

				headers[0] = new String(copyRange(data, 0, dashIndex));
				headers[1] = new String(copyRange(data, dashIndex + 1, spaceIndex));
			}
			return headers;
		}

		private static int indexOf(byte[] data, char ch) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] == ch) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Copies the range from..to, with to exclusive. Bytes past the end of source stay zero,
		 * and to < from throws.
		 */
		private static byte[] copyRange(byte[] source, int from, int to) {
			int range = to - from;
			if (range < 0) {
				throw new IllegalArgumentException(from + StringDecryptor.decrypt("") + to);
			}
			byte[] range2 = new byte[range];
			System.arraycopy(source, from, range2, 0, Math.min(source.length - from, range));
			return range2;
		}

		private static String buildHeaderPrefix(int expiry) {
			String curTime = "" + System.currentTimeMillis();
			// Padding to 13 characters puts the separator at index 13, where hasHeader looks for
			// it.
			while (curTime.length() < 13) {
				curTime = StringDecryptor.decrypt("") + curTime;
			}
			return curTime + StringDecryptor.decrypt("") + expiry + " ";
		}

	}

}
