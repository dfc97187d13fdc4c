/*
 * Shows a version-update screen: onCreate binds the views, opens a progress dialog and asks
 * CheckUpdate.checkUp to reply through the handler field. The handler copies the reported version
 * fields into this activity's state, dismisses the dialog and calls SetText. SetText compares the
 * reported version code with App.localVersion to decide whether the update button appears.
 * Pressing that button hands the download to DownloadService and closes the screen.
 */
package com.vc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.service.DownloadService;
import com.vc.util.App;
import com.vc.util.CheckUpdate;
import com.vc.util.CommonUtil;
import com.vc.util.DialogUtil;

/**
 * VC升级
 **/

@SuppressLint("HandlerLeak")
public class UpDataActivityDialog extends Activity {
    private ImageButton Update_Btn = null;
    private TextView VerNameTv, SizeTv, DataTv, NowVerNameTv, MemoTv, RenRenTongTv;// 版本名称Tv,版本大小Tv,更新日志Tv
    private String VerName = "暂无", VerData = "暂无", VerSize = "暂无", VerMemo = "暂无", ver_nec = "";
    /**
     * Stays 0 until a parse succeeds; 0 is never greater than a non-negative local version, so
     * SetText then reports the app as current.
     */
    private int VerCode = 0;
    private ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_update);
        init();// 初始化

        try {
            if (pd == null) {
                pd = new ProgressDialog(this);
            }
            pd.setTitle("请稍等...");
            pd.setMessage("正在获取升级文件信息");
            pd.setCancelable(true);
            // The handler dismisses this dialog for every message code; the user can also cancel
            // it, since it is cancelable.
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        CheckUpdate.checkUp(this, handler, 0);// 检查更新

        Update_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("VCService", "UpDataService已经启动");
                final boolean netflag = DialogUtil.isNetworkAvailable(getApplicationContext());
                // The click does nothing when the network is down or when
                // DownloadService.threadcache already holds this package URL, so a second tap
                // cannot start a duplicate download. Only the offline case shows a toast.
                if (!netflag | DownloadService.threadcache.containsKey("http://updates.example/client/app_student.apk")) {
                    // 已经在下载了或者网络没用
                    if (!netflag)
                        CommonUtil.Toast_SHORT(getApplicationContext(), "网络异常，请检查你的网络");
                    return;
                }
                // The service receives the package URL as the "url" extra, and finish() closes
                // this screen once the service has been asked to start.
                Intent upIntent = new Intent(UpDataActivityDialog.this, DownloadService.class);
                upIntent.putExtra("url", "http://updates.example/client/app_student.apk");
                startService(upIntent);
                finish();
                return;
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UpDataActivityDialog.class.getName());
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UpDataActivityDialog.class.getName());
        MobclickAgent.onPause(this);
    }

    // ==========================================================================================================================

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 carries a String[] whose indexes 0 to 4 and 6 are read, so the array
            // needs at least seven entries. A what of 1 refreshes the labels with the values
            // already held, and any other code only dismisses the dialog.
            switch (msg.what) {
                case 0:
                    String[] result = (String[]) msg.obj;// 获取string[]
                    String VerCode1 = result[0];
                    try {

                        // A non-numeric code leaves VerCode unchanged, which is 0 on the first
                        // load, so SetText reports the app as already current.
                        VerCode = Integer.parseInt(VerCode1);// 获取VerCode
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VerName = result[1];// 获取VerName
                    VerData = result[2];// 获取VerData
                    VerSize = result[3];// 获取VerSize
                    VerMemo = result[4];// 获取VerMemo
                    ver_nec = result[6];
                    if (pd != null) {
                        pd.dismiss();
                    }
                    SetText();
                    break;
                case 1:
                    if (pd != null) {
                        pd.dismiss();
                    }
                    SetText();
                    break;
                default:
                    if (pd != null) {
                        pd.dismiss();
                    }
            }
        }
    };

    private void SetText() {
        // Example: with a local version of 5 and a reported code of 6, the button and the new name
        // show. A reported code of 5 or lower shows the up-to-date text and hides the button.
        if (App.localVersion >= VerCode) {
            VerNameTv.setText("已经是最新版本");
            Update_Btn.setVisibility(View.GONE);
        } else {
            Update_Btn.setVisibility(View.VISIBLE);
            VerNameTv.setText(VerName);
            CommonUtil.Log("ver_nec----" + ver_nec);
            // Only the reported value "1", compared case-insensitively, clears the shared
            // App.Ver_nec flag; nothing here sets it back to true.
            if ("1".equalsIgnoreCase(ver_nec)) {
                App.Ver_nec = false;
            }
        }
        // These labels are filled in both branches, so the current version and the reported date,
        // size and notes always show.
        NowVerNameTv.setText(App.localVersionName);
        DataTv.setText(VerData);
        SizeTv.setText(VerSize);
        MemoTv.setText(VerMemo);

        RenRenTongTv.setText(App.localVersionName);


    }

    // 发送消息
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    // 处理按下物理按钮事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bool = false;
        // Back closes the screen and consumes the event; other keys keep the default handling.
        if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }

        return bool;
    }

    private void init() {
        Update_Btn = (ImageButton) findViewById(R.id.UpDate_Btn);// 升级按钮
        Update_Btn.setVisibility(View.GONE);
        NowVerNameTv = (TextView) findViewById(R.id.NowVerNameTv);// 兼容 当前版本名
        VerNameTv = (TextView) findViewById(R.id.VerNameTv);// 兼容 版本名
        DataTv = (TextView) findViewById(R.id.DataTv);// 兼容 更新日期
        SizeTv = (TextView) findViewById(R.id.SizeTv);// 兼容 文件大小
        MemoTv = (TextView) findViewById(R.id.MemoTv);// 兼容 更新日志

        RenRenTongTv = (TextView) findViewById(R.id.renrentongID);// 兼容 人人通版本号
    }

}
