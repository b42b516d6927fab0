/*
 * Sends a multipart request body through a counting stream, so that a callback learns the running
 * total of bytes sent. writeRequest wraps the connection's stream, and the parent class writes
 * every part through it.
 */
package frame.callback;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * Multipart body that reports how many bytes have been written while it is sent.
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

	public interface ProgressCallback {
		void onProgress(long uploadSize);
	}

	private final ProgressCallback callback;

	public ProgressMultipartEntity(Part[] parts, HttpMethodParams params, ProgressCallback callback) {
		super(parts, params);
		this.callback = callback;
	}

	@Override
	public void writeRequest(OutputStream out) throws IOException {
		// The count covers everything the parent writes, boundaries and part headers included, so
		// the final total is larger than the sum of the file sizes.
		super.writeRequest(new CountingOutputStream(out, callback));
	}

	private static class CountingOutputStream extends FilterOutputStream {
		private final ProgressCallback callback;
		private long written = 0;

		CountingOutputStream(OutputStream out, ProgressCallback callback) {
			super(out);
			this.callback = callback;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// The chunk is forwarded in one call instead of FilterOutputStream's default
			// byte-by-byte path; the count rises by len only after the write returns, so a failed
			// write is not counted.
			out.write(b, off, len);
			written += len;
			if (callback != null) {
				// Passes the total so far, not the chunk size: after chunks of 4096 and 1000 bytes
				// it reports 4096, then 5096.
				callback.onProgress(written);
			}
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			// A single-byte write adds 1 and reports once, on the same running total.
			written++;
			if (callback != null) {
				callback.onProgress(written);
			}
		}
	}
}
