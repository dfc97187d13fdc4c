/*
 * Shows this installed version next to the latest one on the server, and offers a download only
 * when the server's version is newer. onCreate shows a progress dialog and asks CheckUpdate to
 * post the result to the handler. A message with what 0 carries a String[] of version fields,
 * which fill the fields before SetText updates the views. What 1 shows only the defaults, and any
 * other code just closes the dialog. The download button hands the APK URL to DownloadService.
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
 * Class: 关于升级Activity
 */
@SuppressLint("HandlerLeak")
public class UpDataActivity extends Activity {
    private ImageButton Update_Btn = null;
    private TextView NowVerNameTv, VerNameTv, DataTv, SizeTv, MemoTv, RenRenTongTv;
    /**
     * "暂无" stays on screen for any field that no what 0 message has replaced.
     */
    private String VerName = "暂无", VerData = "暂无", VerSize = "暂无", VerMemo = "暂无";
    private String ver_nec = "";
    private ProgressDialog pd;
    /**
     * Stays 0 until a what 0 message carries a code that can be parsed.
     */
    private int VerCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        init();

        try {
            if (pd == null) {
                pd = new ProgressDialog(this);
            }
            pd.setTitle("请稍等...");
            pd.setMessage("正在获取升级文件信息");
            pd.setCancelable(true);
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheckUpdate.checkUp(UpDataActivity.this, handler, 0);

        Update_Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("VCService", "UpDataService已经启动");
                boolean netflag = DialogUtil.isNetworkAvailable(getApplicationContext());

                // The non-short-circuit | evaluates both checks. A download is started only when
                // the network is up and DownloadService holds no running entry for this URL. A
                // repeated tap during an active download therefore does nothing.
                if (!netflag | DownloadService.threadcache.containsKey("http://downloads.example/client/client_student.apk")) {
                    if (!netflag) {
                        CommonUtil.Toast_SHORT(getApplicationContext(), "网络异常，请检查你的网络");
                    }

                } else {
                    // 启动下载服务
                    Intent intent = new Intent(UpDataActivity.this,
                            DownloadService.class);
                    intent.putExtra("url", "http://downloads.example/client/client_student.apk");
                    startService(intent);
                    // The screen closes once the service is started; progress is left to
                    // DownloadService.
                    UpDataActivity.this.finish();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UpDataActivity.class.getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UpDataActivity.class.getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the download button only when the server code is greater than the local one. For
     * example, local 5 and server 6 shows it, while local 6 and server 6 hides it. When it is
     * shown, a ver_nec of "1" (case-insensitive) sets App.Ver_nec to false.
     */
    private void SetText() {

        if (App.localVersion >= VerCode) {
            VerNameTv.setText("已经是最新版本");
            Update_Btn.setVisibility(View.GONE);
        } else {
            Update_Btn.setVisibility(View.VISIBLE);
            VerNameTv.setText(VerName);

            CommonUtil.Log("ver_nec----" + ver_nec);
            if ("1".equalsIgnoreCase(ver_nec)) {
                App.Ver_nec = false;
            }
        }
        NowVerNameTv.setText(App.localVersionName);
        DataTv.setText(VerData);
        SizeTv.setText(VerSize);
        MemoTv.setText(VerMemo);
        RenRenTongTv.setText(App.localVersionName);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Expects at least 7 entries: indexes 0 to 4 and 6 are read here, while index
                    // 5 is not used.
                    String[] result = (String[]) msg.obj;
                    String VerCode1 = result[0];
                    try {
                        // An unparsable code leaves VerCode unchanged, so SetText compares against
                        // the previous value.
                        VerCode = Integer.parseInt(VerCode1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VerName = result[1];
                    VerData = result[2];
                    VerSize = result[3];
                    VerMemo = result[4];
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
                    break;
            }
        }
    };

    /**
     * Posts an empty message with the given code, which the handler above treats like a
     * CheckUpdate result.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the key; other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init() {
        Update_Btn = (ImageButton) findViewById(R.id.UpDate_Btn);
        // Kept hidden until SetText finds a newer version.
        Update_Btn.setVisibility(View.GONE);
        NowVerNameTv = (TextView) findViewById(R.id.NowVerNameTv);
        VerNameTv = (TextView) findViewById(R.id.VerNameTv);
        DataTv = (TextView) findViewById(R.id.DataTv);
        SizeTv = (TextView) findViewById(R.id.SizeTv);
        MemoTv = (TextView) findViewById(R.id.MemoTv);
        RenRenTongTv = (TextView) findViewById(R.id.renrentongID);
    }
}
