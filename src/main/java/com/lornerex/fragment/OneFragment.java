/*
 * Shows the store's recommended apps. initViews binds the ListView, registers with RefreshManager
 * and attaches a StudyAdapter over an empty list, and loadData posts orderType=recommend to the
 * getAppIntroduce endpoint. initApps parses the JSON reply into AppInfo records, appends them to
 * the list the adapter already holds, and then calls updateData to redraw. initApps uses the
 * adapter and list created in initViews, so initViews must have run before a response is handled.
 * The RefreshManager registration is undone in onDestroyView.
 */
package com.lornerex.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornerex.adapter.StudyAdapter;
import com.lornerex.bean.AppInfo;
import com.lornerex.manage.RefreshManager;
import com.vc.R;
import com.vc.netconnect.MyOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneFragment extends LazyLoadFragment implements
        RefreshManager.RefreshInterface {

    private boolean isNotLoadBitmap;
    @BindView(R.id.listView)
    ListView listView;
    private StudyAdapter sadapter;
    private List<AppInfo> appInfoList;


    @Override
    public int getLayoutId() {
        return R.layout.appstore_fg_one1;
    }

    @Override
    public void initViews(View view) {
        ButterKnife.bind(this, view);
        RefreshManager.getInstance().register(this);

        // The adapter keeps this exact list instance, so the records initApps appends are the ones
        // the adapter displays.
        appInfoList = new ArrayList<>();

        sadapter = new StudyAdapter(getActivity(),appInfoList);
        listView.setAdapter(sadapter);

    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        initData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with register in initViews, so the manager stops holding this fragment once
        // its view is gone.
        RefreshManager.getInstance().unregister(this);
    }

    @Override
    public void onLoadBitMap(boolean isLoad) {
    }

    @Override
    public void onRefresh() {

    }

    private void initApps(JSONObject object) {
        // initApps expects {"result":{"appIntroduceList":[...]}}. If "result" is missing, this
        // line throws; the catch in onSuccess swallows the exception and the view is not
        // refreshed.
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
                // "recommend" must parse as a number. optString returns "" for a missing key, and
                // Double.parseDouble("") throws, which ends the loop before updateData; records
                // added before that stay in the list.
                appinfo.setStar(Double.parseDouble(recommend));
                // Records are appended without clearing the list, so each handled response adds to
                // the rows already there.
                appInfoList.add(appinfo);
            }
        }
        sadapter.updateData(appInfoList);
    }

    private void initData(){
        FormBody  formBody=new FormBody.Builder()
                .add("orderType", "recommend")
                .build();

        MyOkHttpClient.getInstance().asyncPost("http://appstore.example/IF/child/getAppIntroduce", formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject object= new JSONObject(result);
                    Log.e("1121","学习资源："+object.toString());
                    initApps(object);
                } catch (Exception e) {
                    // Parse failures are only printed.
                    e.printStackTrace();
                }

            }
        });
    }



}
