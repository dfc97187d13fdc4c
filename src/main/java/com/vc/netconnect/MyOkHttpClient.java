package com.vc.netconnect;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the app: posts a form and hands the answer to the caller on the main thread,
 * since every caller touches its views in the callback.
 */
public class MyOkHttpClient {

	private static MyOkHttpClient instance;

	private final OkHttpClient client;
	private final Handler handler;

	private MyOkHttpClient() {
		client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.build();
		handler = new Handler(Looper.getMainLooper());
	}

	public static synchronized MyOkHttpClient getInstance() {
		if (instance == null) {
			instance = new MyOkHttpClient();
		}
		return instance;
	}

	public interface HttpCallBack {
		void onError(Request request, IOException e);

		void onSuccess(Request request, String result);
	}

	/** Posts the form to url; the reply body (or the failure) comes back on the main thread. */
	public void asyncPost(String url, FormBody formBody, final HttpCallBack callBack) {
		final Request request = new Request.Builder().url(url).post(formBody).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliverError(request, e, callBack);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					final String result = response.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(request, result);
						}
					});
				} catch (IOException e) {
					deliverError(request, e, callBack);
				} finally {
					response.close();
				}
			}
		});
	}

	private void deliverError(final Request request, final IOException e, final HttpCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onError(request, e);
			}
		});
	}
}
