/*
 * Hosts the student home screen of the app. On creation it picks a layout, wires every tile to one
 * click handler and records the device's launcher apps in the database. It also offers an upgrade
 * when the server version is newer. On each resume it re-runs device setup and picks a path
 * depending on whether a student is bound. Most tiles either launch an installed companion app or
 * offer to download it. Some tiles first fetch a login ticket over HTTP, store it in the static
 * token fields, and then start the companion app with that ticket as extras.
 */
package com.vc.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lornerex.activity.AppshoreActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.vc.R;
import com.vc.broadcast.MyAdmin;
import com.vc.broadcast.StateReceiver;
import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.bribetor.renrentong.activity.syncCourse.doc.DocPagerActivity;
import com.vc.util.CommonUtil;
import com.vc.utils.AppUtils;
import com.vc.utils.AssistUtil;
import com.vc.utils.Constants;
import com.vc.utils.DialogUtil;
import com.vc.utils.ExampleUtil;
import com.vc.utils.MacAdressUtils;
import com.vc.utils.MyApp;
import com.vc.utils.PolicyUtils;
import com.vc.utils.ShareUtils;
import com.vc.utils.TimeUtils;
import com.vc.utils.ToastUtils;
import com.vc.utils.URl_Downloads;
import com.vc.utils.UpLoadUtils;
import com.bribetor.renrentong.view.LoadDialogView;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Home activity that routes every tile click through onClick; network-backed tiles go through
 * GetYXT_Token, whose asynchronous callback launches the target app or shows showDownLoadDialog.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ticket from the most recent GetYXT_Token response; it is overwritten on every successful
     * reply, with an empty string if the reply has no such key, and is passed to the launched app.
     */
    private static String token = "" ;
    /**
     * Key taken from the last login response and forwarded only by the type "4" launch as the
     * "platformKey" extra.
     */
    private static String platformKey = "" ;

    /**
     * Like token, this is static and shared by every instance, and each parsed response replaces
     * it.
     */
    private static  String studentId = "" ;//校通联登陆接口获取的studentId

    /**
     * Static first-press flag for the double-back-to-exit logic; onDestroy resets it so a later
     * instance does not start half-armed.
     */
    private static  boolean isExit = false;
    /**
     * Static guard so only one two-second reset task is queued on tExit at a time.
     */
    private static  boolean hasTask = false ;
    /**
     * Filled from the "studentphone" variable at the start of each onClick, before any
     * GetYXT_Token call reads it as the "stuid" form field for types "4" and "6".
     */
    private String  ChildNum ;//绑定的子账号唯一标识

    private ImageButton im_tongbuketang ;//同步课堂
    private ImageButton im_mingshijiang ;//名师讲学
    private ImageButton im_ziyuan ;//学习资源
    private ImageButton im_lvwang ;//绿色网络
    private ImageButton im_yixiaotong ;//校讯通
    private ImageButton im_kouyutong ;//口语通
    private ImageButton im_tiantianlian ;//天天练

    private ImageButton im_yiyanweishi ;//易眼卫士
    private ImageButton im_tongbuxue ;//同步学
    private ImageView iv_yiyanweishi ;//易眼卫士
    private LinearLayout ll_fandong ;//饭咚
    private LinearLayout ll_datiqi ;//答题器
    private RelativeLayout rl_xuexiziyuan ;//应用商城
    private RelativeLayout rl_xuexibao ; //小猿搜题
    private RelativeLayout rl_weiketang; //微课堂
    private RelativeLayout rl_zuoyebang; //作业帮
    private RelativeLayout rl_yiyanweishi; //易眼卫士

    private ImageView iv_title_right ;
    private ImageView iv_title_left ;

    /**
     * Request code shared by every startActivityForResult launch in GetYXT_Token (types "0", "4"
     * and "6").
     */
    private final int LOGIN_YXT_REQUESTCODE = 100;
    /**
     * Kept so onDestroy can release the immersion bar it set up in onCreate.
     */
    private ImmersionBar mImmersionBar;
    /**
     * Title bar view that ImmersionBar pads so the title is not drawn under the status bar.
     */
    private View rr_title_view;


    /**
     * Must request the no-title feature before setContentView, because Android rejects window
     * features requested after content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        if("28".equalsIgnoreCase("24")){//校本位ResideMenuActivit界面
            setContentView(R.layout.activity_main_pad_xbw);
            rr_title_view = findViewById(R.id.rr_title);
            // In both branches the immersion bar is bound to the title view before init(), and
            // init() runs before the view setup that follows.
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.titleBar(rr_title_view);
            mImmersionBar.init();
            initView_XBW();
        }else{
            setContentView(R.layout.activity_main_pad);
            rr_title_view = findViewById(R.id.rr_title);
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.titleBar(rr_title_view);
            mImmersionBar.init();
            initView();
        }
        // Runs before the upgrade check, so the launcher list is recorded even if the user then
        // accepts the upgrade and this activity finishes.
        saveAppInfo(MainActivity.this);    //获取报名信息

        // A strictly greater server version opens a confirm dialog: the confirm listener moves to
        // UpGradeActivity and finishes this screen, and the cancel listener only closes the
        // dialog.
        if(Constants.ServerVersion >  MyApp.localVersion){//本地版本低于服务器版本提示升级
            DialogUtil.Show_Sure_Dialog(this, "升级提示", "学生端发现新版本,请立即更新使用。", listener_updata_rrt, listener_uninstall_cannel);
        }
        StateReceiver.goToHint(getApplicationContext());
    }



    /**
     * Stops the exit timer and clears the static back-key flags, since static fields outlive this
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        tExit.cancel();
        isExit = false;
        hasTask = false;
    }

    /**
     * Runs its setup steps on every return to the screen, in this order, and calls super.onResume
     * only after all of them.
     */
    @Override
    protected void onResume() {
        AssistUtil.anyMethod(getApplicationContext());//启用辅助功能
        MyAdmin.openAdmin(this);

        //启动或关闭监控服务
        ShareUtils.SetPermission(this, 1);

        // The value "1" starts the app's service through AppUtils; any other value, including null
        // when the variable was never stored, takes the device-identifier path instead.
        String isbind  = DBHelper.getInstance(getApplicationContext()).getVariable("isbind");//1为已绑定
        if("1".equalsIgnoreCase(isbind)){
            AppUtils.startService(this);
        }else{
            PolicyUtils.IMEItoMac(getApplicationContext());//获取本地Mac没有的话读取IMEI
        }

        super.onResume();
    }


    /*
     * 存储桌面应用信息
     * */
    private void saveAppInfo(final Context context) {
        // The launcher scan runs only when hasAppInfo returns true for the "vcappinfo" table;
        // otherwise nothing is written.
        if (DBHelper.getInstance(context).hasAppInfo("vcappinfo")) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> mApps = getPackageManager().queryIntentActivities(
                    mainIntent, 0);
            // Each launcher activity found is stored with its label, its icon turned into a bitmap
            // and its package name, plus the fixed flags "1", "0" and "1".
            for (int i = 0; i < mApps.size(); i++) {
                try {
                    ResolveInfo info = mApps.get(i);
                    String name = info.activityInfo
                            .loadLabel(getPackageManager()).toString();
                    String packageName = info.activityInfo.packageName;
                    Drawable icon = info.activityInfo
                            .loadIcon(getPackageManager());
                    Bitmap bmicon = CommonUtil.toBitmap(icon);
                    Log.e("150206", "获取报名：name=" + name + ",packageName="
                            + packageName);
                    DBHelper.getInstance(context).addHomeApp(name, bmicon, packageName, "1", "0","1");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /*
     * 设置极光推送别名
     * */
    public static void setAlias(Context context) {

        // The device MAC address becomes the push alias; it is read before JPush is initialised,
        // but it is checked only after the init and resume calls.
        String Mac = MacAdressUtils.getMacAdress(context);//传递本地Mac

        JPushInterface.setDebugMode(true);    //设置开启日志,发布时请关闭日志
        // Init and resumePush run on every call, even when the alias later proves empty or
        // invalid, so push stays active regardless.
        JPushInterface.init(context); //初始化JPush
        JPushInterface.resumePush(context);
        if (TextUtils.isEmpty(Mac)) {
            Log.e("JPush", "alias不能为空");
            return;
        }
        // Validation checks the address in its original case, and the lower-cased form is what
        // gets registered.
        if (!ExampleUtil.isValidTagAndAlias(Mac)) {
            Log.e("JPUSH", "alias格式不对");
            return;
        }

        Log.e("JPUSH", "回复使用极光" + Mac);
        // Passing null tags asks only for the alias to be set; the result arrives asynchronously
        // in gotResult.
        JPushInterface.setAliasAndTags(context, Mac.toLowerCase(), null, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                String logs;
                // Results are only logged: 0 means success, 6002 is reported as a timeout to retry
                // after 60s, and any other code is logged with its number. No retry is scheduled
                // here.
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success极光推送别名设置成功";
                        Log.e("JPUSH", logs);
                        break;

                    case 6002:
                        logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                        Log.e("JPUSH", logs);
                        break;

                    default:
                        logs = "极光推送设置失败，Failed with errorCode = " + code;
                        Log.e("JPUSH", logs);
                }
            }
        });

    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success极光推送别名设置成功";
                    Log.e("TAG", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    Log.e("TAG", logs);
                    break;

                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    Log.e("TAG", logs);
            }
        }
    };
    /**
     * 初始化校本位的布局
     */
    private void initView_XBW() {
        // This layout wires only four views, so other tile fields stay null; onClick does not read
        // them, so that is harmless for this layout.
        im_lvwang = (ImageButton)findViewById(R.id.home_lvseshangwang);//绿色网络
        iv_yiyanweishi = (ImageView)findViewById(R.id.yiyan);//亿眼网络
        iv_title_right =  (ImageView)findViewById(R.id.iv_title_right);
        iv_title_left = 	(ImageView)findViewById(R.id.iv_title_left);

        /*改造panel增加以下监听*/
        im_lvwang.setOnClickListener(this);
        iv_yiyanweishi.setOnClickListener(this);
        iv_title_right.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);


    }

    /**
     * 初始化主界面布局
     */
    private void initView() {
        // Every id looked up here must exist in activity_main_pad, because each result is used
        // with setOnClickListener below without a null check.
        im_tongbuketang = (ImageButton)findViewById(R.id.home_tongbuketang);//同步课堂
        im_mingshijiang = (ImageButton)findViewById(R.id.home_mingshijiang);//名师讲学
        im_ziyuan = (ImageButton)findViewById(R.id.home_ziyuan);//竖学习资源
        im_lvwang = (ImageButton)findViewById(R.id.home_lvseshangwang);//绿色网络
        im_yixiaotong = (ImageButton)findViewById(R.id.home_yixiaotong);//校讯通
        im_kouyutong = (ImageButton)findViewById(R.id.home_kouyutong);//口语通
        im_tiantianlian = (ImageButton)findViewById(R.id.home_tiantianlian);//天天练

        im_tongbuxue = (ImageButton)findViewById(R.id.home_tongbuxue);//同步学

        ll_fandong = (LinearLayout)findViewById(R.id.ll_fandong);
        ll_datiqi = (LinearLayout)findViewById(R.id.ll_datiqi);
        rl_xuexiziyuan = (RelativeLayout)findViewById(R.id.rl_xuexiziyuan);
        rl_xuexibao = (RelativeLayout)findViewById(R.id.rl_xuexibao);
        rl_weiketang = (RelativeLayout)findViewById(R.id.rl_weiketang);
        rl_yiyanweishi = (RelativeLayout)findViewById(R.id.rl_yiyanweishi);

        iv_title_right =  (ImageView)findViewById(R.id.iv_title_right);
        iv_title_left = 	(ImageView)findViewById(R.id.iv_title_left);

        /*改造panel增加以下监听*/
        im_tongbuketang.setOnClickListener(this);
        im_mingshijiang.setOnClickListener(this);
        im_ziyuan.setOnClickListener(this);
        im_lvwang.setOnClickListener(this);
        im_yixiaotong.setOnClickListener(this);
        im_kouyutong.setOnClickListener(this);
        im_tiantianlian.setOnClickListener(this);
        im_tongbuxue.setOnClickListener(this);

        ll_fandong.setOnClickListener(this);
        ll_datiqi.setOnClickListener(this);
        rl_xuexiziyuan.setOnClickListener(this);
        rl_yiyanweishi.setOnClickListener(this);
        rl_xuexibao.setOnClickListener(this);
        rl_weiketang.setOnClickListener(this);

        // The title icons are wired in both layouts, so account change and profile stay reachable
        // whichever layout was chosen.
        iv_title_right.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
    }

    /**
     * 初始化USManage使用布局同步课堂、绿色上网、口语通、易眼卫士常用布局
     */
    private void initView_Tongyong() {
        im_tongbuketang = (ImageButton)findViewById(R.id.home_tongbuketang);//同步课堂
        im_lvwang = (ImageButton)findViewById(R.id.home_lvseshangwang);//绿色网络
        im_kouyutong = (ImageButton)findViewById(R.id.home_kouyutong);//口语通
        im_yiyanweishi = (ImageButton)findViewById(R.id.home_yiyanweishi);//易眼卫士,使用老界面

        ll_fandong = (LinearLayout)findViewById(R.id.ll_fandong);
        ll_datiqi = (LinearLayout)findViewById(R.id.ll_datiqi);
        rl_xuexiziyuan = (RelativeLayout)findViewById(R.id.rl_xuexiziyuan);
        rl_xuexibao = (RelativeLayout)findViewById(R.id.rl_xuexibao);
        rl_weiketang = (RelativeLayout)findViewById(R.id.rl_weiketang);
        rl_zuoyebang = (RelativeLayout)findViewById(R.id.rl_zuoyebang);

        iv_title_right =  (ImageView)findViewById(R.id.iv_title_right);
        iv_title_left = 	(ImageView)findViewById(R.id.iv_title_left);

        /*改造panel增加以下监听*/
        im_tongbuketang.setOnClickListener(this);
        im_lvwang.setOnClickListener(this);
        im_kouyutong.setOnClickListener(this);
        im_yiyanweishi.setOnClickListener(this);

        ll_fandong.setOnClickListener(this);
        ll_datiqi.setOnClickListener(this);
        rl_xuexiziyuan.setOnClickListener(this);
        rl_xuexibao.setOnClickListener(this);
        rl_weiketang.setOnClickListener(this);
        rl_zuoyebang.setOnClickListener(this);

        iv_title_right.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
    }

    /**
     * Reads the parent credentials, student id, province and school codes from the database on
     * every click, before the switch, even for buttons that do not use them.
     */
    @Override
    public void onClick(View view) {
        String parentPhone =  DBHelper.getInstance(MainActivity.this).getInfo("vcuser", "parentphone");
        String passWord = DBHelper.getInstance(MainActivity.this).getInfo("vcuser", "parentpwd");
        String studentID = DBHelper.getInstance(MainActivity.this).getVariable("studentid");
        MacAdressUtils.getMacAdress(this);
        // ChildNum must be refreshed here, before any GetYXT_Token call, because the type "4" and
        // "6" forms send it as "stuid".
        ChildNum = DBHelper.getInstance(this).getVariable("studentphone");
        String provinceCode = DBHelper.getInstance(MainActivity.this).getInfo("vcuser", "provincecode");//网关省市
        String schoolCode = DBHelper.getInstance(MainActivity.this).getVariable("schoolcode");//网关学校编号

        // Tiles that need a server ticket go through GetYXT_Token with a type code. The others
        // launch an installed package directly, or call showDownLoadDialog with that app's name
        // and APK address.
        switch(view.getId()){
            case R.id.iv_title_left://更换解绑账号
                Intent intent_chagesureActivity = new Intent(this.getApplicationContext(), LoginActivity.class);
                startActivity(intent_chagesureActivity);
                break;
            case R.id.iv_title_right://个人信息
                Intent intent_myinfo = new Intent(this.getApplicationContext(), MyInfoActivity.class);
                startActivity(intent_myinfo);
                break;

            case R.id.home_tongbuketang:
                // Type "5" fetches a ticket whose response carries a web address, which is then
                // opened in the app browser.
                GetYXT_Token("5", parentPhone, passWord);
                PolicyUtils.IMEItoMac(this);

                break;
            case R.id.home_mingshijiang:
                UpLoadUtils.updateNetData(MainActivity.this);
                AppUtils.openUrlBrower(MainActivity.this, "SyneLor.apk", "http://resources.example/oos/sync_resource/wechart");
                break;
            case R.id.home_ziyuan://学科资源
                // The subject-resource screen receives the gateway province and school codes as
                // extras; either may be null if they were never saved.
                Intent student_wrong = new Intent(this, DocPagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("provinceCode", provinceCode);//学科资源，省编码
                bundle.putString("schoolCode", schoolCode);//学校编码
                Log.e("181017", "provinceCode="+provinceCode +"schoolCode="+schoolCode);
                student_wrong.putExtras(bundle);
                startActivity(student_wrong);
                break;
            case R.id.home_lvseshangwang:
                AppUtils.openVcBrower(MainActivity.this, "SyneLor.apk");
                break;

            case R.id.home_yixiaotong:
                GetYXT_Token("0", parentPhone, passWord);
                break;
            case R.id.home_kouyutong:
                GetYXT_Token("1", parentPhone, passWord);
                break;
            case R.id.home_tiantianlian:
                GetYXT_Token("2", parentPhone, passWord);
                break;

            case R.id.home_tongbuxue:
                GetYXT_Token("3", parentPhone, passWord);
                break;

            case R.id.ll_fandong:
                // These two features need a bound student, and an empty or null student id shows a
                // toast instead.
                if(!TextUtils.isEmpty(studentID)){
                    // Installed apps are started by package name; otherwise the user is offered a
                    // download of the APK.
                    if(AppUtils.IsInstall(MainActivity.this, "com.ayxedu.classroom")){
                        AppUtils.startApp(this.getApplicationContext(), "com.ayxedu.classroom");
                    }else{
                        showDownLoadDialog(MainActivity.this, "人人通互动课堂", "http://portal.example/client/classroom.apk");
                    }
                }else{
                    ToastUtils.showLong(this, "请绑定学生端之后，使用人人通互动课堂功能");
                }

                break;
            case R.id.ll_datiqi:
                if(!TextUtils.isEmpty(studentID)){
                    GetYXT_Token("6", parentPhone, passWord);
                }else{
                    ToastUtils.showLong(this, "请绑定学生端之后，使用互动答题器功能");
                }
                break;
            case R.id.rl_xuexiziyuan:
                Intent intent_appshore = new Intent(this.getApplicationContext(),AppshoreActivity.class);
                startActivity(intent_appshore);
                break;
            case R.id.rl_xuexibao:
                if(AppUtils.IsInstall(MainActivity.this, "com.fenbi.android.solar")){
                    AppUtils.startApp(this.getApplicationContext(), "com.fenbi.android.solar");
                }else{
                    showDownLoadDialog(MainActivity.this, "小猿搜题", "http://portal.example/fileUpload/resource/appPackage/xyst.apk");
                }
                break;
            case R.id.rl_weiketang:
                if(AppUtils.IsInstall(MainActivity.this, "com.gankao.gkwxhd")){
                    AppUtils.startApp(this.getApplicationContext(), "com.gankao.gkwxhd");
                }else{
                    showDownLoadDialog(MainActivity.this, "微课堂", "http://portal.example/fileUpload/resource/appPackage/gkw_pad.apk");
                }
                break;
            case R.id.rl_yiyanweishi:
                if(AppUtils.IsInstall(MainActivity.this, "com.anyixun.eye")){
                    AppUtils.startApp(this.getApplicationContext(), "com.anyixun.eye");
                }else{
                    showDownLoadDialog(MainActivity.this, "护眼保护", "http://eyecare.example/yiyan/yyws.apk");
                }
                break;
            case R.id.yiyan:
                if(AppUtils.IsInstall(MainActivity.this, "com.anyixun.eye")){
                    AppUtils.startApp(this.getApplicationContext(), "com.anyixun.eye");
                }else{
                    showDownLoadDialog(MainActivity.this, "护眼保护", "http://eyecare.example/yiyan/yyws.apk");
                }
                break;
            case R.id.home_yiyanweishi:
                PolicyUtils.getAllPolicy(this);
                if(AppUtils.IsInstall(MainActivity.this, "com.anyixun.eye")){
                    AppUtils.startApp(this.getApplicationContext(), "com.anyixun.eye");
                }else{
                    showDownLoadDialog(MainActivity.this, "护眼保护", "http://eyecare.example/yiyan/yyws.apk");
                }
                break;
            case R.id.rl_zuoyebang:
                if(AppUtils.IsInstall(MainActivity.this, "com.baidu.homework")){
                    AppUtils.startApp(this.getApplicationContext(), "com.baidu.homework");
                }else{
                    showDownLoadDialog(MainActivity.this, "作业帮", "http://portal.example/fileUpload/resource/appPackage/zyb.apk");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the stored credentials to the server, and in the async callback launches the companion
     * app chosen by type ("0" to "6"). An empty user or no network shows a toast and sends
     * nothing.
     */
    public void GetYXT_Token(final String type, String user, String pass){
        if(!TextUtils.isEmpty(user)){
            if(NetWorkUtils.isNetWorkAvailable(getApplicationContext())){
                // Loading dialog is dismissed first thing in both onError and onSuccess, so every
                // reply path closes it.
                LoadDialogView.createLoadingDialog(this, "正在跳转，请稍候...");
                String URL = "";
                FormBody formBody ;
                // Type "4" adds the child account to uid and pwd. Type "6" sends no password but a
                // timestamp plus a code derived from it by TimeUtils. Every other type sends just
                // uid and pwd.
                if("4".equalsIgnoreCase(type)){
                    URL = "http://portal.example/IF/parent/getYxtKtToken";//学生端总部好交流服务端
                    formBody = new FormBody.Builder()
                            .add("uid", user)
                            .add("pwd", pass)
                            .add("stuid", ChildNum)
                            .build();
                }else if("6".equalsIgnoreCase(type)){
                    URL = "http://portal.example/IF/parent/getXyyTicket";//学生端总部校园云
                    String timestamp = TimeUtils.getTimestamp();
                    String hascode = TimeUtils.getTimeCode(timestamp);
                    formBody = new FormBody.Builder()
                            .add("stuid", ChildNum)
                            .add("timestamp", timestamp)
                            .add("code", hascode)
                            .build();
                }else{
                    URL = "http://portal.example/IF/parent/getYxtToken";//学生端
                    formBody = new FormBody.Builder()
                            .add("uid", user)
                            .add("pwd", pass)
                            .build();
                }
                // The callback must handle every type, because control goes there once the reply
                // arrives and the chosen type is captured as a final parameter.
                MyOkHttpClient.getInstance().asyncPost(URL, formBody,new MyOkHttpClient.HttpCallBack() {
                    @Override
                    public void onError(Request request, IOException e) {
                        LoadDialogView.disLoadingDialog();
                        ToastUtils.showShort(getApplicationContext(), "网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(Request request, String result) {
                        try {
                            LoadDialogView.disLoadingDialog();//取消跳转进度条

                            // Fields are read from the "result" object; if that key is missing
                            // jsonObj is null, the next call throws, and the catch shows the
                            // generic failure toast.
                            JSONObject jsonObj = new JSONObject(result).optJSONObject("result");
                            Log.e("171122", "登录翼校通接口返回");

                            String success = jsonObj.optString("success");
                            String Msg = jsonObj.optString("msg");
                            Log.e("171122", "登录翼校通接口返回："+Msg);

                            // These three statics are set before the type switch for every reply,
                            // so a failed login still replaces the previous values, with empty
                            // strings via optString.
                            token = jsonObj.optString("yxtTicket");//口语通，同步学，天天练，同步课堂，易课通
                            platformKey = jsonObj.optString("platformKey");//学生端,总部好交流需要的platformKey字段
                            studentId = jsonObj.optString("studentId");//学生端,总部好交流需要的studentId字段

                            // Success is the string "1" in "success"; type "0" first saves the
                            // server-provided download address so the dialog below can read it
                            // back from ShareUtils.
                            if("0".equalsIgnoreCase(type)){
                                String DownLoad_URL = jsonObj.optString("yxtUrl");
                                ShareUtils.SetYxtDownLoad(getApplicationContext(), DownLoad_URL);
                                // On success the login activity is started explicitly with the
                                // ticket as "token"; without success an installed app is simply
                                // opened, and an uninstalled one only gets a toast.
                                if("1".equals(success)){
                                    if(AppUtils.IsInstall(MainActivity.this,"com.nenglong.jxhd.client.yxt2.activity")){
                                        //启动翼校通
                                        Log.i("150119", "启动翼校通");
                                        Intent rrt = new Intent(Intent.ACTION_MAIN);
                                        rrt.addCategory(Intent.CATEGORY_LAUNCHER);
                                        ComponentName cn_rrt = new ComponentName("com.nenglong.jxhd.client.yxt2.activity", "com.nenglong.jxhd.client.yxt.activity.system.LoginForUniteActivity");
                                        rrt.setComponent(cn_rrt);
                                        rrt.putExtra("token", token);
                                        startActivityForResult(rrt, LOGIN_YXT_REQUESTCODE);
                                    }else{
                                        showDownLoadDialog(MainActivity.this, "翼校通", ShareUtils.getYxtDownLoad(getApplicationContext()));
                                    }
                                }else{
                                    if(AppUtils.IsInstall(MainActivity.this,"com.nenglong.jxhd.client.yxt2.activity")){
                                        AppUtils.startApp(MainActivity.this,  "com.nenglong.jxhd.client.yxt2.activity");
                                    }else {
                                        ToastUtils.showShort(getApplicationContext(), "该区域翼校通尚未部署");
                                    }
                                }
                            }else if ("1".equals(type)){//口语通
                                // On success the bridge activity gets the ticket as "requestToken"
                                // with single sign-on extras; because NEW_TASK is set it opens in
                                // its own task.
                                if("1".equalsIgnoreCase(success)){
                                    if(AppUtils.IsInstall(MainActivity.this,"air.com.nenglong.ydt")){
                                        Log.i("150119", "启动口语通");
                                        Intent in_yyt = new Intent(Intent.ACTION_MAIN);;
                                        in_yyt.addCategory(Intent.CATEGORY_LAUNCHER);
                                        Bundle bundle=new Bundle();
                                        bundle.putString("platformKey", "__Yxt");
                                        bundle.putString("requestToken", token);
                                        bundle.putString("loginType", "sso");
                                        in_yyt.putExtras(bundle);
                                        in_yyt.setComponent(new ComponentName("air.com.nenglong.ydt", "com.nenglong.bridge.BridgeActivity"));
                                        in_yyt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(in_yyt);
                                    }else{
                                        showDownLoadDialog(MainActivity.this, "口语通", "http://speaking.example/kyt.apk");
                                    }
                                }else{
                                    // On login failure the app is still opened if installed, after
                                    // a warning toast, and missing apps get the download dialog
                                    // whether or not login succeeded.
                                    if(AppUtils.IsInstall(MainActivity.this,"air.com.nenglong.ydt")){
                                        ToastUtils.showShort(getApplicationContext(), "登录失败，请确定该区域是否部署口语通业务");
                                        AppUtils.startApp(MainActivity.this, "air.com.nenglong.ydt");
                                    }else {
                                        showDownLoadDialog(MainActivity.this, "口语通", "http://speaking.example/kyt.apk");
                                    }
                                }
                            }else if ("2".equals(type)){//天天练
                                if("1".equalsIgnoreCase(success)){
                                    if(AppUtils.IsInstall(MainActivity.this,"com.nenglong.tbkt_old")){
                                        Log.i("150119", "启动天天练");
                                        Intent rrt = new Intent();
                                        ComponentName cn_rrt = new ComponentName("com.nenglong.tbkt_old", "com.nenglong.tbkt_old.activity.practice.PracticeTabActivity");
                                        rrt.setComponent(cn_rrt);
                                        rrt.putExtra("requestToken", token);
                                        rrt.putExtra("platformKey", "");
                                        // The ticket is also sent as the intent data in the form
                                        // "requestToken=<token>,platformKey="; for token "abc"
                                        // that is "requestToken=abc,platformKey=".
                                        rrt.setData(Uri.parse("requestToken="+token+",platformKey="));
                                        startActivity(rrt);
                                    }else{
                                        showDownLoadDialog(MainActivity.this, "天天练", "http://store.example:8082/apps/android/yhynvn.apk");
                                    }
                                }else{
                                    ToastUtils.showShort(getApplicationContext(), "登录失败，请确定该区域是否部署天天练业务");
                                }
                            }else if ("3".equalsIgnoreCase(type)){//同步学
                                if("1".equalsIgnoreCase(success)){
                                    if(AppUtils.IsInstall(MainActivity.this,"com.nenglong.tbkt_old")){
                                        Log.i("150119", "启动同步学");
                                        Intent rrt = new Intent();
                                        ComponentName cn_rrt = new ComponentName("com.nenglong.tbkt_old", "com.nenglong.tbkt_old.activity.audiobooks.AudioBooksActivity");
                                        rrt.setComponent(cn_rrt);
                                        rrt.putExtra("requestToken", token);
                                        rrt.putExtra("platformKey", "");
                                        rrt.setData(Uri.parse("requestToken="+token+",platformKey="));
                                        startActivity(rrt);
                                    }else{
                                        showDownLoadDialog(MainActivity.this, "同步学", "http://store.example:8082/apps/android/yhynvn.apk");
                                    }
                                }else{
                                    ToastUtils.showShort(getApplicationContext(), "登录失败，请确定该区域是否部署同步学业务");
                                }
                            }else if ("4".equalsIgnoreCase(type)){//总部好交流
                                // Type "4" never checks "success": it launches whenever the
                                // package is installed, passing platformKey, studentId and token
                                // from the reply and the child account as "studentId".
                                if(AppUtils.IsInstall(MainActivity.this,"com.nenglong.studentend.release")){
                                    Log.i("150119", "启动总部互动课堂");
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER );
                                    ComponentName cn_rrt = new ComponentName("com.nenglong.studentend.release","com.uzmap.pkg.EntranceActivity");
                                    intent.setComponent(cn_rrt);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // setAction replaces the ACTION_MAIN given in the constructor,
                                    // so the launch goes out as ACTION_VIEW with the explicit
                                    // component.
                                    intent.putExtra("platformKey", platformKey);
                                    intent.putExtra("userId", studentId);
                                    intent.putExtra("token", token);
                                    intent.putExtra("appId", "release");
                                    intent.putExtra("studentId", ChildNum);
                                    Log.i("150119", "启动总部互动课堂,platformKey="+platformKey+",userId="+studentId+",studentId="+ChildNum);

                                    startActivityForResult(intent, LOGIN_YXT_REQUESTCODE);
                                }else{
                                    showDownLoadDialog(MainActivity.this, "互动课堂", "http://classroom.example/download/student/istudy.apk");
                                }
                            }else if ("5".equalsIgnoreCase(type)){//易课堂,服务端通过接口传链接，直接打开
                                if("1".equalsIgnoreCase(success)){
                                    // The returned web address is kept in the static
                                    // URl_Downloads.Url_YKT before it is opened, so other code
                                    // reading that field sees the latest value.
                                    URl_Downloads.Url_YKT = jsonObj.optString("yktUrl");
                                    AppUtils.openUrlBrower(MainActivity.this, "SyneLor.apk", URl_Downloads.Url_YKT);
                                }else{
                                    ToastUtils.showShort(getApplicationContext(), "登录失败，请确定该区域是否部署该业务");
                                }
                            }else if ("6".equalsIgnoreCase(type)){//互动答题器
                                if("1".equalsIgnoreCase(success)){
                                    if(AppUtils.IsInstall(MainActivity.this,"com.nenglong.studentend.release")){
                                        String ticket = jsonObj.optString("ticket");
                                        // A ticket is used only when non-empty and not the literal
                                        // "201"; otherwise a toast is shown and nothing is
                                        // launched.
                                        if(!TextUtils.isEmpty(ticket) && !"201".equals(ticket)){
                                            Intent intent = new Intent(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER );
                                            ComponentName cn_rrt = new ComponentName("com.nenglong.studentend.release","com.uzmap.pkg.EntranceActivity");
                                            intent.setComponent(cn_rrt);
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.putExtra("token", ticket);
                                            Log.i("150119", "启动总部校园云");

                                            startActivityForResult(intent, LOGIN_YXT_REQUESTCODE);
                                        }else{
                                            ToastUtils.showShort(getApplicationContext(), "请确定该区域是否部署该业务");
                                        }
                                    }else{
                                        showDownLoadDialog(MainActivity.this, "互动课堂", "http://classroom.example/download/student/istudy.apk");
                                    }
                                }else{
                                    ToastUtils.showShort(getApplicationContext(), "登录失败，请确定该区域是否部署该业务");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showShort(getApplicationContext(), "登录失败，请稍后重试");
                        }


                    }
                });
            }else{
                ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
            }
        }else
        {
            ToastUtils.showShort(getApplicationContext(), "请先登录绑定学生端");
        }

    }
    //按两次推出程序
    Timer tExit = new Timer();

    /**
     * First Back press arms isExit and shows a toast; a second press within two seconds finishes
     * the activity, otherwise the timer task disarms it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!isExit){
                isExit = true;
                ToastUtils.showShort(this, "再按一次退出人人通学生端");
                // hasTask stops repeated presses from stacking reset tasks; the one queued task
                // clears both flags after 2000 ms.
                if (!hasTask){
                    hasTask = true;
                    tExit.schedule(new TimerTask() {
                        public void run() {
                            isExit = false;
                            hasTask = false;
                        }
                    }, 2000);
                }
            }else{
                // Second press while armed: finish() ends the activity and onDestroy then resets
                // the static flags.
                finish();
            }
        }
        // Returns false for every key without calling super.
        return false;
    }
    /*
     * 提示首次使用需要安装插件，确认后通过下载服务下载
     * */
    public static void showDownLoadDialog( final Context context, String boby,final String downURL){
        // Builds a new dialog for each call; the caller's context must be able to host a dialog
        // window, so the callers pass the activity rather than the application context.
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        if (dlg.isShowing()) {
            dlg.dismiss();
        }else{
            dlg.show();
            Window window = dlg.getWindow();
            // The custom layout is put on the dialog's window after show(), replacing the standard
            // alert layout; the views below are found inside that layout.
            window.setContentView(R.layout.dialog_download_app);

            TextView texttitle = (TextView)window.findViewById(R.id.texttitle);
            texttitle.setText("友情提示");
            TextView textcontent = (TextView)window.findViewById(R.id.textcontent);
            textcontent.setText("首次使用,您需要安装"+boby+"插件!");
            TextView ok=(TextView)window.findViewById(R.id.confirmcall);
            TextView cancel=(TextView)window.findViewById(R.id.cancellcall);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // With no network only a toast appears; in both branches the dialog is then
                    // dismissed, so the user must tap the tile again to retry.
                    if (!NetWorkUtils.isNetWorkAvailable(context)) {
                        ToastUtils.showShort(context , "亲~请检查您的网络...");
                    } else {
                        //通过服务来控制下载
                        Intent downloadService_Down = new Intent("git.dzc.downloadmanager.downloadAdd");
                        // setPackage limits the download action to a service inside this app's own
                        // package.
                        downloadService_Down.setPackage(context.getPackageName());
                        downloadService_Down.putExtra("url", downURL);
                        // The file name is the last path segment lower-cased by geturlfilename, so
                        // a null address would throw here rather than in the service.
                        downloadService_Down.putExtra("fileName", geturlfilename(downURL));//XXXX.apk
                        context.startService(downloadService_Down);//启动下载服务
                    }
                    // Dismissed after either outcome, so each tap of the confirm button starts at
                    // most one download.
                    dlg.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dlg.dismiss();
                }
            });

        }
    }



    /**
     *  确定升级版本按钮监听
     */

    private View.OnClickListener listener_updata_rrt = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Closes the upgrade dialog, opens the upgrade screen and finishes this activity, so
            // Back from the upgrade screen does not return here.
            DialogUtil.cancelDialog();
            Intent intent_xiugai_device = new Intent(MainActivity.this, UpGradeActivity.class);
            MainActivity.this.startActivity(intent_xiugai_device);
            finish();
        }
    };

    /**
     * 取消升级
     */

    private View.OnClickListener listener_uninstall_cannel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only closes the dialog; the old version keeps running and the prompt returns the
            // next time onCreate runs.
            DialogUtil.cancelDialog();
        }
    };

    /*
	 *截取服务器获取的url地址返回纯文件名downplugin.apk
	 * */
    public static String geturlfilename(String url) {
        // Keeps the text after the last slash and lower-cases it: "dl/apps/Pkg.APK" gives
        // "pkg.apk". With no slash, lastIndexOf gives -1, so the start is 0 and the whole string
        // is returned in lower case.
        int first = url.lastIndexOf("/")+1;
        return url.substring(first, url.length()).toLowerCase();
    }
}
