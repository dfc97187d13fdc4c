package com.vc.sharefriend.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * 分享给好友：显示分享标题与内容，确认后交给系统分享（ACTION_SEND）
 * params: share_type（0 普通分享）、share_title、share_text、share_web_url
 */
public class ShareFriendDialog {

	private Context context;
	private Bundle params;

	private ShareFriendDialog(Context context, Bundle params) {
		this.context = context;
		this.params = params;
	}

	public static ShareFriendDialog getInstance(Context context, Bundle params) {
		return new ShareFriendDialog(context, params);
	}

	public void showShareFriendDialog() {
		final String title = params.getString("share_title", "");
		String webUrl = params.getString("share_web_url", "");
		final String text = params.getString("share_text", "") + (webUrl.length() > 0 ? " " + webUrl : "");
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, title);
						intent.putExtra(Intent.EXTRA_TEXT, text);
						Intent chooser = Intent.createChooser(intent, "分享给好友");
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(chooser);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
