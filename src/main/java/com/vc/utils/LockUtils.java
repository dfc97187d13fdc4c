package com.vc.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vc.db.DBHelper;
import com.vc.service.AlarmService;
import com.vc.service.TopWindowService;

public class LockUtils {
    /**
     * 远程锁屏方法
     */
    public static void LockScreen(Context context, String stopTime) {
        if (!TextUtils.isEmpty(stopTime)) {
            DBHelper.getInstance(context).setVariable("stoplocktime", stopTime);
        } else {
            DBHelper.getInstance(context).setVariable("spstateyc", "1");
            Intent Intent1 = new Intent(context, TopWindowService.class);
            context.stopService(Intent1);
            DBHelper.getInstance(context).setVariable("stoplocktime", "");
        }

        DBHelper.getInstance(context).setVariable("spstate", "2");
        Intent Intent1 = new Intent(context, TopWindowService.class);
        context.startService(Intent1);
        PolicyUtils.Send_State(context);
    }

    public static void UnLockScreen(Context context) {
        DBHelper.getInstance(context).setVariable("spstateyc", "0");
        DBHelper.getInstance(context).setVariable("spstate", "1");
        DBHelper.getInstance(context).setVariable("stoplocktime", "");
        Intent Intent1 = new Intent(context, TopWindowService.class);
        context.stopService(Intent1);
        PolicyUtils.Send_State(context);
    }

    public static void YC_LockScreen(Context context, String Title) {
        /**判断锁屏指令状态**/
        Log.e("LockScreen", "流水号Title=" + Title + ",ShareUtils.getLOCKVIEW(context)=" + ShareUtils.getLOCKVIEW(context));
        if(!Title.contains(ShareUtils.getLOCKVIEW(context))){
            Log.e("LockScreen","执行远程锁屏指令");
            if(ShareUtils.GetPermission(context)!=3){
                LockScreen(context, "");
            }else{
                Log.e("LockScreen","目前家长模式，不执行远程锁屏");
            }
        }else{
            Log.e("LockScreen","流水号相同，不执行锁屏");
        }
        if(!TextUtils.isEmpty(Title)){
            ShareUtils.SetLOCKVIEW(context, Title);
        }
    }

    public static void YC_UnLockScreen(Context context, String Title) {
        /**判断锁屏指令状态**/
        if(!Title.contains(ShareUtils.getUNLOCKVIEW(context))){
            Log.e("LockScreen","执行远程解锁指令");
            UnLockScreen(context);
        }else{
            Log.e("LockScreen","流水号相同，不执行解锁");
        }
        if(!TextUtils.isEmpty(Title)){
            ShareUtils.setUNLOCKVIEW(context, Title);
        }
    }

    public static void UnBind(Context context) {
        DBHelper.getInstance(context).setVariable("isbind", "0");
        BrowserUtil.clearAllList();
        Intent intent = new Intent(context,
                AlarmService.class);
        context.stopService(intent);

        DBHelper.getInstance(context).deleteByTabName("vclocation");
        DBHelper.getInstance(context).deleteByTabName("vcphonebook");
        DBHelper.getInstance(context).deleteByTabName("vclocktime");
        DBHelper.getInstance(context).deleteByTabName("vcuser");
        DBHelper.getInstance(context).deleteByTabName("vcappinfo");
        DBHelper.getInstance(context).deleteByTabName("vcvariable");
        DBHelper.getInstance(context).deleteByTabName("vcapphis");
    }
}
