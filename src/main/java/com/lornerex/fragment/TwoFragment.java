/*
 * Shows app categories. onCreateView posts an empty form to getAppIntroduceType and attaches a
 * TwoAdapter. typeList is still null at that point, so the adapter starts on its own empty list.
 * Later, initRB builds a fresh list from result.appTypeList and passes it to updateData, which
 * replaces the adapter's list and redraws.
 */
package com.lornerex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornerex.adapter.TwoAdapter;
import com.lornerex.bean.TypeInfo;
import com.vc.R;
import com.vc.netconnect.MyOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwoFragment extends Fragment {
    private static final String TAG = "181205";
    private List<TypeInfo> typeList;
    private TwoAdapter adapter;
    private ListView ls_content;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appstore_fg_two, container, false);
        ls_content = (ListView)view.findViewById(R.id.listView);

        Log.i(TAG, "onCreateView: 0000--------TwoFragment");
        getType();
        // typeList is still null here, and TwoAdapter substitutes an empty list of its own.
        adapter = new TwoAdapter(getActivity(),typeList);
        ls_content.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: 0000-------TwoFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: 0000--------TwoFragment");

    }

    private void getType(){
        FormBody formBody=new FormBody.Builder()
                .build();

        MyOkHttpClient.getInstance().asyncPost("http://appstore.example/IF/child/getAppIntroduceType", formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject object= new JSONObject(result);
                    Log.e(TAG,"object："+object.toString());
                    initRB(object);
                } catch (Exception e) {
                    // Parse failures are only printed, and the adapter keeps its current list.
                    e.printStackTrace();
                }

            }
        });
    }

    private void initRB(JSONObject result) {
        // A new list is built for each response, so a repeated response replaces the rows instead
        // of adding to them.
        typeList = new ArrayList<>();

        // If "result" or "appTypeList" is missing, this throws; the catch in onSuccess swallows it
        // and the adapter keeps its current list.
        JSONArray types = result.optJSONObject("result")
                .optJSONArray("appTypeList");
        for(int i=0; i<types.length(); i++) {
            TypeInfo type = new TypeInfo();
            type.setName(types.optJSONObject(i)
                    .optString("name"));
            type.setIconUrl(types.optJSONObject(i)
                    .optString("iconUrl"));
            type.setMemo(types.optJSONObject(i)
                    .optString("memo"));
            typeList.add(type);
        }

        // This uses the adapter created in onCreateView, which must already exist when the
        // response is handled.
        adapter.updateData(typeList);

    }

}
