package com.vc.utils;

import android.content.Context;
import android.content.Intent;

import com.vc.service.DownloadService;

import java.util.Map;

public class DownloadUtil {

	public static void downLoadApk(Context context, String DownloadURl) {
		boolean netflag=DialogUtil.isNetworkAvailable(context);
		Map<String,DownloadService.MyThread> threadcache=DownloadService.threadcache;
		if(!netflag|threadcache.containsKey(DownloadURl)){
			if(!netflag){
				ToastUtils.showShort(context, "网络异常，请检查你的网络");
			}
		}else{
			Intent intent = new Intent(context, DownloadService.class);
			intent.putExtra("url", DownloadURl);
			context.startService(intent);
		}
	}

}
