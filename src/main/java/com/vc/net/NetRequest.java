package com.vc.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * One form POST to a server address. execute() sends it on a worker thread and calls the
 * listener back on the main thread: onHttpOk with the reply body, or onHttpFail / onHttpError /
 * onNetCut / onTimeout.
 */
public class NetRequest {
	private static final String TAG = "NetRequest";
	private static final int TIMEOUT = 15000;
	private final Context context;
	private final String url;
	private List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	private NetListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private NetRequest(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public static NetRequest getInstance(Context context, String url) {
		return new NetRequest(context, url);
	}

	public void setParams(List<BasicNameValuePair> params) {
		this.params = params;
	}

	public void execute(final NetListener listener) {
		this.listener = listener;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.showPd();
			}
		});
		if (!isConnected()) {
			deliver(new Runnable() {
				@Override
				public void run() {
					listener.onNetCut();
				}
			});
			return;
		}
		new Thread() {
			@Override
			public void run() {
				Runnable result;
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
					HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
					HttpResponse response = client.execute(post);
					final int status = response.getStatusLine().getStatusCode();
					if (status == 200) {
						final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
						result = new Runnable() {
							@Override
							public void run() {
								listener.onHttpOk(body);
							}
						};
					} else {
						result = new Runnable() {
							@Override
							public void run() {
								listener.onHttpFail(status);
							}
						};
					}
				} catch (InterruptedIOException e) {
					Log.e(TAG, url + ": " + e);
					result = new Runnable() {
						@Override
						public void run() {
							listener.onTimeout();
						}
					};
				} catch (Exception e) {
					Log.e(TAG, url + ": " + e);
					result = new Runnable() {
						@Override
						public void run() {
							listener.onHttpError();
						}
					};
				} finally {
					client.getConnectionManager().shutdown();
				}
				deliver(result);
			}
		}.start();
	}

	/** Closes the progress dialog of the running request. */
	public void cancelPd() {
		if (listener != null) {
			final NetListener l = listener;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					l.cancelPd();
				}
			});
		}
	}

	private void deliver(final Runnable callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.run();
				} finally {
					listener.cancelPd();
				}
			}
		});
	}

	private boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
