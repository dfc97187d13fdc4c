package com.vc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;

import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/** Uploads of this device's data: the apps installed, the app-use records. */
public class UpLoadUtils {

	/** Reports this device's use of the net and apps to /child/addAppUseInfo. */
	public static void updateNetData(Context context) {
		if (!NetWorkUtils.isNetWorkAvailable(context)) return;
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("stuid", DBHelper.getInstance(context).getVariable("studentid"))
				.add("did", MacAdressUtils.getMacAdress(context))
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp))
				.build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.Upload_NETDATA, formBody, PolicyUtils.logOnly("addAppUseInfo"));
	}

	/** Sends the launcher apps of this device (type "1" = the whole list) to /child/userapp. */
	public static void uploadingApps(Context context, String type) {
		if (!NetWorkUtils.isNetWorkAvailable(context)) return;
		JSONArray apps = new JSONArray();
		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
		try {
			for (ResolveInfo info : infos) {
				JSONObject app = new JSONObject();
				app.put("appname", info.activityInfo.loadLabel(pm).toString());
				app.put("packagename", info.activityInfo.packageName);
				apps.put(app);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("stuid", DBHelper.getInstance(context).getVariable("studentid"))
				.add("did", MacAdressUtils.getMacAdress(context))
				.add("type", type)
				.add("apps", apps.toString())
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp))
				.build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.Submit_Apps, formBody, PolicyUtils.logOnly("userapp"));
	}
}
