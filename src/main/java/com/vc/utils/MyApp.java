package com.vc.utils;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.vc.service.MyJobService;

public class MyApp extends Application {
    public static MyApp mInstance; // 项目实例化

    public static int localVersion = 0; // 本地版本号
    public static String localVersionName = null; // 本地版本名称
    public static int Permission = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // 获取本地软件版本号
        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager().getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            localVersionName = packageInfo.versionName;

            MacAdressUtils.getMacAdress(getApplicationContext());

            //类似守护服务
            if (Build.VERSION.SDK_INT >= 21) {// android 5.0以上才适合
                JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo jobInfo = new JobInfo.Builder(1, new ComponentName(getPackageName(), MyJobService.class.getName()))
                        .setPeriodic(20000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();
                jobScheduler.cancel(1);//首先移除，以免造成重复
                jobScheduler.schedule(jobInfo);//开启指定的服务
                startService(new Intent(getApplicationContext(), MyJobService.class));//启动服务
            }
            BrowserUtil.setSystemLocked(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MyApp getInstance() {
        return mInstance;
    }

}
