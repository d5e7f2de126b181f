/*
 * Downloads one URL into a local file. download makes the target folder, opens an
 * HttpURLConnection carrying every header RequestHeaders builds, and rejects any status but 200.
 * It then streams the body into dir/fileName in 8 KB chunks. An IOException raised inside the try
 * deletes the file and is rethrown, and the connection is disconnected on every path.
 */
package com.fenvivia.android.common.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 文件下载: fetches a URL with the client's request headers into a local file. Call it off the main
 * thread.
 */
public final class FileDownloader {

	public FileDownloader() {
	}

	/**
	 * Downloads url into dir/fileName, making dir first. A failed download throws and leaves no file
	 * behind.
	 */
	public final void download(String url, String dir, String fileName) throws IOException {
		File folder = new File(dir);
		// isDirectory is tested first so that an existing folder is not taken for a mkdirs
		// failure. A plain file at that path fails both tests and throws.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(folder, fileName);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			// RequestHeaders builds a new map on each call, so the header values are read afresh
			// for every download.
			for (Map.Entry<String, String> header : RequestHeaders.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			int status = connection.getResponseCode();
			// Any status other than 200, such as 204 or 206, throws before the file is opened. The
			// catch below still deletes dir/fileName, including a file left there by an earlier
			// download.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				// Closing in finally releases the file handle even when a read fails, so the
				// delete in the catch can remove the partial file.
				out.close();
				in.close();
			}
		} catch (IOException e) {
			file.delete();
			throw e;
		} finally {
			connection.disconnect();
		}
	}
}
