package com.synelor.mebrowser.ui.components;

import android.graphics.Bitmap;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synelor.mebrowser.ui.activities.MainActivity;

/**
 * Hands the tab's page events back to the browser's MainActivity; web links are checked against the whitelist
 * (MainActivity._checkUrl); mail, market and other non-web links go to the apps that open them.
 */
public class CustomWebViewClient extends WebViewClient {

	private final MainActivity mMainActivity;

	public CustomWebViewClient(MainActivity mainActivity) {
		mMainActivity = mainActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		((CustomWebView) view).notifyPageStarted();
		mMainActivity.onPageStarted(url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		((CustomWebView) view).notifyPageFinished();
		mMainActivity.onPageFinished(url);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			mMainActivity.onMailTo(url);
			return true;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")
				&& !url.startsWith("about:")) {
			mMainActivity.onExternalApplicationUrl(url);
			return true;
		}
		mMainActivity.onUrlLoading(url);
		mMainActivity._checkUrl(url);
		return false;
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
		if (credentials != null && credentials.length == 2 && handler.useHttpAuthUsernamePassword()) {
			mMainActivity.setHttpAuthUsernamePassword(host, realm, credentials[0], credentials[1]);
			handler.proceed(credentials[0], credentials[1]);
		} else {
			handler.cancel();
		}
	}
}
