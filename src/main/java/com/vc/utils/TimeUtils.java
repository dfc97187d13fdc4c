package com.vc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class TimeUtils {

	public static String getTimestamp() {
		Date now = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(now);
	}

	public static String getTimeCode(String Nowtime) {
		String sscode = Nowtime;
		return EncryptUtil.pwdHash(sscode);
	}

	/**
	 * @return 获取当前系统时间
	 */
	public static String getnowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sDateFormat.format(new Date());
	}

    public static Long getServerTime(Context context){
        Locale.setDefault(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat(
                "HHmm",Locale.CHINA);
        long diffTime = ShareUtils.getdiffTime(context);
        long resultTime = System.currentTimeMillis()+diffTime;
        String result = sdf.format(new Date(new Date().getTimezoneOffset() * 60 * 1000 + resultTime + 8*60*60*1000));//获取北京时间(东八区)
        Long newTime=0l;
        if(!TextUtils.isEmpty(result)){
            newTime= Long.parseLong(result);
        }
        return newTime;
    }

    public static int getServerWeek(Context context) {
        long diffTime = context.getSharedPreferences("DXvcphone", Context.MODE_PRIVATE).getLong("diffTime", 0);
        long resultTime = System.currentTimeMillis()+diffTime;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(resultTime);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

	/**
	 * 同步服务器时间
	 */
	public static void syncServerTime(final Context context) {
		if(NetWorkUtils.isNetWorkAvailable(context)) {
            FormBody formBody = new FormBody.Builder().build();
            MyOkHttpClient.getInstance().asyncPost("http://vc-server.example/IF/child/getservertime", formBody, new MyOkHttpClient.HttpCallBack() {
                @Override
                public void onError(Request request, IOException e) {
                }

                @Override
                public void onSuccess(Request request, String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String stimeStr = jsonObject.getJSONObject("result").optString("stime");
                        //服务器时间
                        long serverTime = Long.parseLong(stimeStr);
                        //本地时间
                        long localTime = System.currentTimeMillis();
                        //时差
                        long diffTime = serverTime - localTime;
                        ShareUtils.setdiffTime(context, diffTime);
                        ShareUtils.setTimetick(context, System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
	}

}
