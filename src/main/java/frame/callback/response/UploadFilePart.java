/*
 * A FilePart that keeps its content type in its own field, replaces a null or empty argument with
 * a default, and returns that field from getContentType.
 */
package frame.callback.response;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadFilePart extends org.apache.commons.httpclient.methods.multipart.FilePart {
	String contentType = StringDecryptor.decrypt("");
	public UploadFilePart(String name, File file, String contentType) throws FileNotFoundException {
		super(name, file);
		if(TextUtils.isEmpty(contentType)){
			contentType = StringDecryptor.decrypt("");
		}
		this.contentType = contentType;
		// Also hands the type to the superclass so both copies hold the same value.
		setContentType(contentType);
	}
	@Override
	public String getContentType() {
		return contentType;
	}
 
}
