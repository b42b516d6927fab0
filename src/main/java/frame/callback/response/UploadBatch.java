/*
 * Collects multipart file parts for an upload. addFile wraps each file in an UploadFilePart under
 * the given form field with the default content type. getFiles returns the live list, so later
 * adds show up in a list already handed out.
 */
package frame.callback.response;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadBatch {
	private ArrayList<org.apache.commons.httpclient.methods.multipart.Part> files = new ArrayList<org.apache.commons.httpclient.methods.multipart.Part>();
	
	public void addFile(String field, File file) throws FileNotFoundException {
		UploadFilePart part = new UploadFilePart(field, file, StringDecryptor.decrypt(""));
		files.add(part);
	}

	public List<org.apache.commons.httpclient.methods.multipart.Part> getFiles() {
		return files;
	}
	
	/**
	 * Builds a single part without adding it to any batch; a null or empty contentType falls back
	 * to UploadFilePart's default.
	 */
	public static org.apache.commons.httpclient.methods.multipart.Part createPart(String field, File file, String contentType) throws FileNotFoundException {
		return new UploadFilePart(field, file, contentType);
	}
}
