/*
 * Loads every group from "tp_group" and, for each, its children from "child" matched on pid. These
 * are built into two maps, child lists and checked flags, under the same key, and handed to
 * AddAdapter for the expandable list. The button opens AddUrlDialog. Loading happens only in
 * onCreate, so rows the dialog inserts appear only once this activity is created again. onResume
 * and onPause report page start and end to MobclickAgent.
 */
package com.synelor.mebrowser.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.util.App;
import com.synelor.mebrowser.model.adapters.AddAdapter;
import com.synelor.mebrowser.model.items.AddGroupItem;
import com.synelor.mebrowser.model.items.AddressChildItem;
import com.synelor.mebrowser.utils.DBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddAddressActivity extends Activity {
    private ExpandableListView eListView;
    private List<AddGroupItem> groupItems = new ArrayList<AddGroupItem>();
    private HashMap<Integer, List<AddressChildItem>> childItems = new HashMap<Integer, List<AddressChildItem>>();
    private Button addBtn;
    private HashMap<Integer, boolean[]> checkess = new HashMap<Integer, boolean[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mebrowser_add);
        eListView = (ExpandableListView) findViewById(R.id.add_eListView);
        addBtn = (Button) findViewById(R.id.add_btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddAddressActivity.this, AddUrlDialog.class));
            }
        });
        // If the group query throws, groupItems keeps its initial empty list and the loop below
        // does nothing.
        try {
            Cursor mCursor = App.mDBManager.findAll("tp_group", null, null);
            groupItems = DBManager.cursor2VOList(mCursor, AddGroupItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (AddGroupItem item : groupItems) {
            List<AddressChildItem> items = null;
            try {
                Cursor mCursor = App.mDBManager.findById("child", "pid", item.getId(), null, null);
                items = DBManager.cursor2VOList(mCursor, AddressChildItem.class);
            } catch (Exception e) {
                e.printStackTrace();
                items = new ArrayList<AddressChildItem>();
            }
            // Keyed by group id minus one while the adapter looks up by position: groups with ids
            // 1, 2, 3 returned in that order land at keys 0, 1, 2, matching positions 0, 1, 2.
            childItems.put(item.getId() - 1, items);
            // If the child query throws, items is an empty list here and the group shows no children.
            boolean[] checks = new boolean[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // Only a checked value of exactly 1 counts as ticked; any other value leaves the
                // box clear.
                if (items.get(i).getChecked() == 1) {
                    checks[i] = true;
                } else {
                    checks[i] = false;
                }
            }
            checkess.put(item.getId() - 1, checks);
        }
        // The adapter gets these same map instances, so its checkbox toggles write straight into
        // checkess here.
        AddAdapter adapter = new AddAdapter(this, groupItems, childItems, checkess);
        eListView.setAdapter(adapter);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AddAddressActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddAddressActivity.class.getName());
        MobclickAgent.onPause(this);
    }
}
