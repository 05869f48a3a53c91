// Stands in for Facebook sharing's dialog (com.facebook.share.widget.ShareDialog), which needs the
// Facebook app and a signed-in account: the link is offered through the system share chooser.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	public static void show(Activity activity, ShareLinkContent content) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
		activity.startActivity(Intent.createChooser(send, "Share link"));
	}
}
