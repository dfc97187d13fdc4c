/*
 * Shows apps ranked by download count. onCreateView inflates the layout, requests
 * orderType=downloadtimes from getAppIntroduce, and attaches a StudyAdapter over an empty list. On
 * success, initApps parses the reply into AppInfo records, gives each a rank label, appends them
 * to that shared list and calls updateData. This is a plain support Fragment with no
 * RefreshManager registration, and its destroy hooks only log.
 */
package com.lornerex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornerex.adapter.StudyAdapter;
import com.lornerex.bean.AppInfo;
import com.vc.R;
import com.vc.netconnect.MyOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreeFragment extends Fragment {
    private static final String TAG = "ThreeFragment";
    private ListView ls_content;
    private StudyAdapter sadapter;
    private List<AppInfo> appInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appstore_fg_three, container, false);
        Log.i(TAG, "onCreateView: 0000--------ThreeFragment");

        ls_content = (ListView)view.findViewById(R.id.listView);
        appInfoList = new ArrayList<>();
        // The request is issued before sadapter is assigned. appInfoList already exists, and
        // initApps relies on sadapter being set by the time the response is processed.
        getType();
        sadapter = new StudyAdapter(getActivity(),appInfoList);
        ls_content.setAdapter(sadapter);

        return view;
    }

    private void getType(){
        FormBody formBody=new FormBody.Builder()
                .add("orderType", "downloadtimes")
                .build();

        MyOkHttpClient.getInstance().asyncPost("http://appstore.example/IF/child/getAppIntroduce", formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject object= new JSONObject(result);
                    Log.e("1122","排行："+object.toString());
                    initApps(object);
                } catch (Exception e) {
                    // Any exception from parsing, including a missing "result" or a non-numeric
                    // "recommend", is only printed here and the adapter is not refreshed.
                    e.printStackTrace();
                }

            }
        });
    }

    private void initApps(JSONObject object) {
        // The reply has the same shape OneFragment reads: result.appIntroduceList, an array of app
        // objects.
        JSONArray apps = object.optJSONObject("result")
                .optJSONArray("appIntroduceList");
        if(apps != null) {
            for(int i=0; i<apps.length(); i++) {
                AppInfo appinfo = new AppInfo();
                String url = apps.optJSONObject(i)
                        .optString("downUrl");
                String pkg = apps.optJSONObject(i)
                        .optString("packageName");
                String info = apps.optJSONObject(i)
                        .optString("memo");
                String size = apps.optJSONObject(i)
                        .optString("appSize");
                String name = apps.optJSONObject(i)
                        .optString("appName");
                String createtime = apps.optJSONObject(i)
                        .optString("createTime");
                String iconurl = apps.optJSONObject(i)
                        .optString("iconUrl");
                String recommend = apps.optJSONObject(i)
                        .optString("recommend");
                appinfo.setDownLoadUrl(url);
                appinfo.setAppName(name);
                appinfo.setPackageName(pkg);
                appinfo.setSize(size);
                appinfo.setMemo(info);
                appinfo.setUpdateTime(createtime);
                appinfo.setIcon(iconurl);
                // A missing "recommend" yields "", and parseDouble throws on it, ending the loop.
                // Records added before that remain in appInfoList but stay undrawn until another
                // notify.
                appinfo.setStar(Double.parseDouble(recommend));
                // Java evaluates i+4 as an int before concatenating, so the labels run "4.", "5.",
                // "6." and so on. StudyAdapter shows this text in the row's rank TextView.
                appinfo.setCommentNum(i+4+".");
                // Records are appended to the list the adapter holds, without clearing it first.
                appInfoList.add(appinfo);
            }
        }
        sadapter.updateData(appInfoList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: 0000-------ThreeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: 0000--------ThreeFragment");

    }
}
