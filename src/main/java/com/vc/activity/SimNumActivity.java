/*
 * Lists the contacts stored on the SIM card and returns the one the user taps to the calling
 * activity. Rows come from the SIM contacts provider and are loaded into a shared list of
 * name/phone maps. That list backs a SimpleAdapter, and a tap reads the row back by position, then
 * finishes with RESULT_OK and "Name" and "Num" extras. An empty SIM or a read error finishes the
 * screen with a toast.
 */
package com.vc.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class: SIM卡联系人
 */
public class SimNumActivity extends Activity {
    private ListView lv;
    private SimpleAdapter adapter;

    /**
     * Map keys written in ExportApps; each one fills the view at the same index in to.
     */
    private String[] from = {"name", "phone"};
    private int[] to = {R.id.xingming, R.id.haoma};

    /**
     * Shared between ExportApps, which replaces it, the adapter and the click handler, so list
     * positions index it directly.
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    private Button CannelBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_sim_num);

        CannelBtn = (Button) findViewById(R.id.cannel_Btn);
        lv = (ListView) findViewById(R.id.listnum);

        try{
            items = ExportApps();
            // finish() only schedules closing, so the adapter setup below still runs on the empty
            // list.
            if(items.size()==0){
                finish();
                Toast.makeText(getApplicationContext(), "SIM无联系人", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), "读取SIM联系人出错", Toast.LENGTH_SHORT).show();
            finish();
        }

        adapter = new SimpleAdapter(getApplicationContext(), items,
                R.layout.item_callphone, from, to);

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                try{
                    // Assumes the list position matches the index in items, which holds because
                    // the adapter was built from this same list.
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> item = items.get(position);
                    String Name = item.get("name").toString();
                    String Num = item.get("phone").toString();

                    Intent intent = new Intent();
                    intent.putExtra("Name", Name);
                    intent.putExtra("Num", Num);
                    // The caller receives the chosen contact's name and number as the "Name" and
                    // "Num" extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }catch (Exception e) {
                    finish();
                    e.printStackTrace();
                }
            }
        });

        // Closing without setResult leaves the result as RESULT_CANCELED for the caller.
        CannelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SimNumActivity.class.getName());
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SimNumActivity.class.getName());
        MobclickAgent.onPause(this);
    }


    public ArrayList<HashMap<String, Object>> ExportApps() {
        items = new ArrayList<HashMap<String, Object>>();
        /* read SIM card contact */
        Uri uri = Uri.parse("content://icc/adn");
        // Rows come back sorted by display name using locale collation.
        Cursor cursor = getContentResolver().query(uri, null, null, null, "display_name COLLATE LOCALIZED ASC");
        if (cursor.moveToFirst()) {
            do {
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    int nameField = cursor.getColumnIndex("name");
                    int numberField = cursor.getColumnIndex("number");
                    map.put("name", cursor.getString(nameField));
                    map.put("phone", cursor.getString(numberField));
                    // Only rows with both a name and a number are kept; a row with no number is
                    // dropped.
                    if (cursor.getString(nameField) != null && cursor.getString(numberField) != null) {
                        items.add(map);
                    }
                } catch (Exception e) {
                    // A failure on one row skips only that row; the loop goes on with the next.
                    e.printStackTrace();
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    /**
     * change android SIM contact into objects
     */
    public static class SamContact {
        /**
         * Empty strings by default rather than null.
         */
        public String name = ""; // 姓名
        public String phone = "";// 电话号码
        public boolean isChoosed = false; // 是否选择
    }
}
