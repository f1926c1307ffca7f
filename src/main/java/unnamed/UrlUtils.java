/*
 * Extracts a URL's last path segment without its query or final extension: /a/video.mp4?x=1 gives
 * video, and a.tar.gz gives a.tar.
 */
package unnamed;

import android.text.TextUtils;

public class UrlUtils {

	public static String getFileNameFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		int start = url.lastIndexOf("/");
		int end = url.lastIndexOf("?");

		String fileName;
		// A ? before the last slash counts as part of the path, so only a later one ends the name.
		if (end > start) {
			fileName = url.substring(start + 1, end);
		} else {
			fileName = url.substring(start + 1);
		}

		if (fileName.contains(".")) {
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		return fileName;
	}

}
