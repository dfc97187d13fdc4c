/*
 * Runs a version and membership check against the server. It reads the parent phone from the local
 * database, posts it with the upgrade type, and in the callback stores the returned membership
 * fields and raises upgrade or VIP notifications. After issuing that request, the method also
 * starts a server time sync and a lock-list refresh outside the callback, so these two run
 * whatever the response is. With no network it returns first, and the time sync and lock-list
 * update are skipped as well.
 */
package com.vc.utils;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vc.bean.VersionInfo;
import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class UpGrageUtils
{
    public static void checkUpgrade(final Context context)
    {
        // 无网络链接，不检查
        if (!NetWorkUtils.isNetWorkAvailable(context))
        {
            return;
        }
        // Read once and captured by the callback, so the later updateParentInfo targets the same
        // phone the request was sent with.
        final String parentPhone = DBHelper.getInstance(context).getInfo("vcuser", "parentphone");
        FormBody formBody = new FormBody.Builder()
                .add("parLoginName", parentPhone).add("type", URl_Submit.Upgrade_type).build();
        MyOkHttpClient.getInstance().asyncPost(URl_Submit.UpdataFile, formBody,
                new MyOkHttpClient.HttpCallBack()
                {
                    @Override
                    public void onSuccess(Request request, String result)
                    {
                        try
                        {
                            // getJSONObject throws if "result" is missing or is not an object, and
                            // the catch below absorbs that, so a malformed reply changes nothing.
                            JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
                            String success = jsonObj.optString("success");
                            String Msg = jsonObj.optString("msg");
                            Log.e("171122", "升级接口返回：" + Msg + ",result:" + result);
                            // Only success "1" proceeds; any other value, including a missing key
                            // that optString turns into "", ends the callback with no update.
                            if ("1".equalsIgnoreCase(success))
                            {
                                String ver_num = jsonObj.optString("ver_num");
                                String ver_name = jsonObj.optString("ver_name");
                                String ver_date = jsonObj.optString("ver_date");
                                String ver_filesize = jsonObj.optString("ver_filesize");
                                String memo = jsonObj.optString("ver_memo");
                                String ver_url = jsonObj.optString("ver_url");
                                String ver_nec = jsonObj.optString("ver_nec");
                                VersionInfo versioninfo = new VersionInfo();
                                versioninfo.setVer_num(ver_num);
                                versioninfo.setVer_name(ver_name);
                                versioninfo.setVer_date(ver_date);
                                versioninfo.setVer_filesize(ver_filesize);
                                versioninfo.setMemo(memo);
                                versioninfo.setVer_url(ver_url);
                                versioninfo.setVer_nec(ver_nec);
                                // 更新parent表
                                ContentValues values = new ContentValues();
                                // optString yields "" for absent keys, so a reply that lacks
                                // memberLevel, status, registerDate or endDate writes empty
                                // strings over the stored parent values instead of keeping them.
                                values.put("parentlevel", jsonObj.optString("memberLevel"));
                                String vipState = jsonObj.optString("status");
                                values.put("parentstate", vipState);
                                values.put("parentstartime", jsonObj.optString("registerDate"));
                                values.put("parentstoptime", jsonObj.optString("endDate"));
                                DBHelper.getInstance(context).updateParentInfo(values, parentPhone);

                                // Integer.parseInt throws for a non-numeric ver_num such as "1.2".
                                // The catch then skips the rest, including the VIP notification,
                                // although the parent table has already been updated.
                                if (!TextUtils.isEmpty(ver_num))
                                {
                                    // 记录服务器版本号
                                    Constants.ServerVersion = Integer.parseInt(ver_num);
                                    // Example: a ver_num of "25" with MyApp.localVersion at 24
                                    // gives 25 > 24 and posts the upgrade notification, while an
                                    // equal or lower number only records ServerVersion.
                                    if (Integer.parseInt(ver_num) > MyApp.localVersion)
                                    {
                                        // 发送升级通知
                                        NotificationManager mNm = (NotificationManager) context
                                                .getSystemService(Context.NOTIFICATION_SERVICE);
                                        NotificationUtils.AddUpDataNotification(context, mNm);
                                    }
                                }
                                // 会员状态为0或1时发送会员通知
                                if ("0".equalsIgnoreCase(vipState) || "1".equalsIgnoreCase(vipState))
                                {
                                    NotificationManager mNm = (NotificationManager) context
                                            .getSystemService(Context.NOTIFICATION_SERVICE);
                                    NotificationUtils.AddVipNotification(context, mNm);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored: nothing is logged or retried, and the stored parent
                    // data keeps its previous values.
                    @Override
                    public void onError(Request request, IOException error)
                    {

                    }
                });
        // 同步服务器时间
        TimeUtils.syncServerTime(context);
        // 更新管控列表
        PolicyUtils.updateLockList(context);
    }

}
