/*
 * Sends plain text through the system chooser. The subject is the title, the text is content and
 * url joined by one space, and the title also heads the chooser; the caller must pass an Activity
 * to start it.
 */
package share;

import android.app.Activity;
import android.content.Intent;

/**
 * Sharing through the platform's share chooser.
 */
public class ShareHelper {

	public static void share(Activity activity, String title, String content, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
