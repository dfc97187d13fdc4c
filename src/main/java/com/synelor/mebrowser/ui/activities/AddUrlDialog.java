/*
 * Shows a titleless form for a name and a URL and, on confirm, inserts a new checked row into the
 * "child" table and closes. The name is validated before the URL: an empty one shows a toast and
 * keeps the form open. Cancel simply finishes. onResume and onPause report page start and end to
 * MobclickAgent.
 */
package com.synelor.mebrowser.ui.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.util.App;

public class AddUrlDialog extends Activity implements View.OnClickListener{
    private EditText nameEdt,urlEdt;
    private Button cancelBtn,trueBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mebrowser_add_dialog_activity);
        nameEdt = (EditText) findViewById(R.id.add_name);
        urlEdt = (EditText) findViewById(R.id.add_url);
        cancelBtn = (Button) findViewById(R.id.add_cancel);
        trueBtn = (Button) findViewById(R.id.add_true);
        trueBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_cancel:
                finish();
                break;
            case R.id.add_true:
                String name = nameEdt.getText().toString();
                String url = urlEdt.getText().toString();
                // With both fields empty only the name prompt appears, since the URL is checked
                // only after the name passes.
                if (TextUtils.isEmpty(name)){
                  Toast.makeText(this,"请输入名称",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(url)){
                    Toast.makeText(this,"请输入网址",Toast.LENGTH_SHORT).show();
                }else{
                    // The new row is checked=1 with byid set to the current time, the same pair
                    // AddAdapter writes when a box is ticked; pid is fixed at 11, so every added
                    // address goes under the group with that id.
                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put("checked", 1);
                    mContentValues.put("byid",System.currentTimeMillis());
                    mContentValues.put("pid",11);
                    mContentValues.put("url", url);
                    mContentValues.put("name", name);
                    try {
                        // An insert failure is only printed; finish still runs, so the form closes
                        // with nothing saved.
                        App.mDBManager.insert("child",null, mContentValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                break;
        }

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AddUrlDialog.class.getName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddUrlDialog.class.getName());
        MobclickAgent.onPause(this);
    }
}
