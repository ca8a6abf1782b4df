/*
 * Shares a title, content and link through the system chooser as plain text, started from
 * MergeSdkManager's current activity.
 */
package com.cyvatix.mergeSdk.merge.channel;

import android.content.Intent;

import com.cyvatix.mergeSdk.merge.MergeSdkManager;
import com.cyvatix.mergeSdk.merge.param.ShareParams;

/**
 * 用系统的分享选择器分享标题、内容和链接
 */
public class ShareManager {
	private static ShareManager instance;

	public static ShareManager getInstance() {
		if (instance == null)
			instance = new ShareManager();
		return instance;
	}

	public void share(ShareParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The title serves both as the message subject and, below, as the chooser's heading.
		intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		// The shared text is the content and the URL on two separate lines.
		intent.putExtra(Intent.EXTRA_TEXT, params.getContent() + "\n" + params.getUrl());
		MergeSdkManager.getInstance().getActivity().startActivity(Intent.createChooser(intent, params.getTitle()));
	}
}
