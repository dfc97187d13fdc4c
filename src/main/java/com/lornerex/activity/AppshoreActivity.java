/*
 * Shows a three-page app-store screen in which a ViewPager, a RadioGroup tab bar and three image
 * buttons stay in step. An image click checks a radio button, a checked radio button moves the
 * pager, and a settling swipe checks the radio button for the new page. Separately, category and
 * app lists are loaded from HTTP endpoints when online, or from TypeDao and AppDao when offline,
 * into typeList and appList. Each app is marked installed or not by asking PackageManager for its
 * icon, and the list is then pushed to the StudyResourceAdapter.
 */
package com.lornerex.activity;

import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornerex.adapter.MyFragmentPagerAdapter;
import com.lornerex.manage.LocalAppManager;
import com.solvilor.studyresource.adapter.StudyResourceAdapter;
import com.solvilor.studyresource.db.AppDao;
import com.solvilor.studyresource.db.TypeDao;
import com.solvilor.studyresource.model.App;
import com.solvilor.studyresource.model.Type;
import com.gyf.barlibrary.ImmersionBar;
import com.vc.R;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用商店主界面
 */

public class AppshoreActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener,View.OnClickListener{

    /**
     * Log tag used by the page-scroll callback.
     */
    private static final String TAG = "MainActivity";

    // 页面ID
    public static final int PAGE_ONE = 0;
    /**
     * Pager page indices (PAGE_ONE is 0); onCheckedChanged maps radio ids to these, and
     * onPageScrollStateChanged maps them back.
     */
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;

    private ViewPager viewpager;
    private RadioGroup rgTabBar;
    private RadioButton rb_tuijian;
    private RadioButton rb_fenlie;
    private RadioButton rb_paihang;
    private ImageButton mBtn_tuijian;
    private ImageButton mBtn_fenlei;
    private ImageButton mBtn_paihang;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * A failed icon lookup here leaves the drawable null, and the app list code reads that as not
     * installed.
     */
    private PackageManager pm;	//获取更多本地已安装应用信息
    private ListView listView;
    private StudyResourceAdapter adapter;
    private RadioGroup rg;
    private List<App> appList;
    private List<Type> typeList;
    /**
     * Position in typeList of the selected category; getApps and both initApps read it, so it must
     * stay below typeList.size().
     */
    private int typeIndex=0;
    private DisplayMetrics dm;//手机分辨率
    private ImageButton backBtn;
    private LinearLayout ll_fandong;
    private LinearLayout ll_datiqi;
    private TypeDao typeDao;
    private AppDao appDao;
    private String mac;
    private LinearLayout title;
    private TextView titleBarText;
    /**
     * Static reference handed out by getInstance.
     */
    private static AppshoreActivity fetcher;

    public static AppshoreActivity getInstance(){
        return fetcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter must exist before initViews, because initViews attaches it to the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstore);
        title = (LinearLayout) findViewById(R.id.title);
        // Lets ImmersionBar adjust the title bar for the status bar; onDestroy releases it.
        ImmersionBar.with(this)
                .titleBar(title)
                .init();
        // Called only for its side effect; the returned instance is not kept.
        LocalAppManager.getInstance(AppshoreActivity.this);
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        initViews();
    }
    private void initViews() {

        /*一级界面*/
        mBtn_tuijian = (ImageButton) findViewById(R.id.img_tuijian);
        mBtn_fenlei = (ImageButton) findViewById(R.id.img_fenlei);
        mBtn_paihang = (ImageButton) findViewById(R.id.img_paihang);
        // All three image buttons go through onClick, which only checks radio buttons, so page
        // changes always run through the RadioGroup listener.
        mBtn_tuijian.setOnClickListener(this);
        mBtn_fenlei.setOnClickListener(this);
        mBtn_paihang.setOnClickListener(this);

        rgTabBar = (RadioGroup) findViewById(R.id.rg_tab_bar);
        rb_tuijian = (RadioButton) findViewById(R.id.rb_tuijian);
        rb_fenlie = (RadioButton) findViewById(R.id.rb_fenlei);
        rb_paihang = (RadioButton) findViewById(R.id.rb_paihang);
        viewpager = (ViewPager)findViewById(R.id.viewpager);

        // The listener is attached before rb_tuijian.setChecked(true) below, so that check fires
        // onCheckedChanged and selects PAGE_ONE.
        rgTabBar.setOnCheckedChangeListener(this);
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(0);
        viewpager.addOnPageChangeListener(this);
        // With three pages, a limit of 2 keeps every page within reach of the current one, so no
        // page is rebuilt on a swipe.
        viewpager.setOffscreenPageLimit(2);
        rb_tuijian.setChecked(true);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bar state bound to this activity in onCreate.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Wires the app list, the back button and the category RadioGroup rg; rg must already be set
     * before this runs.
     */
    private void initView(){

        listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(adapter);
        backBtn = (ImageButton)findViewById(R.id.back_imageButton);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The first change event is swallowed; initRB checks the first category button
                // itself, and that check would otherwise start a second load.
                if(firstChecked){
                    firstChecked = false;
                }else {
                    RadioButton radioButton = (RadioButton)findViewById(rg.getCheckedRadioButtonId());
                    String selectText = radioButton.getText().toString();
                    // Matches the button text against type names without breaking, so with
                    // duplicate names the last match wins; with no match typeIndex keeps its old
                    // value.
                    for(int j=0;j<typeList.size();j++){
                        if(typeList.get(j).getName().equals(selectText)){
                            typeIndex = j;
                        }
                    }
                    // Online, the selected category is fetched from the server; offline, the
                    // cached rows for it are shown.
                    if(isOnline()){
                        getApps();
                    }else {
                        initApps();
                    }
                }

            }
        });
        ll_fandong = (LinearLayout)findViewById(R.id.ll_weike);
        ll_datiqi = (LinearLayout)findViewById(R.id.ll_xueda);

    }
    private void addListView() {
        // Unlike a category switch, there is no cached fallback here: offline it only shows a
        // toast.
        if(isOnline()){
            getApps();
        }else {
            Toast.makeText(AppshoreActivity.this,"网络未连接，无法获得应用最新列表",Toast.LENGTH_SHORT).show();
        }

    }
    private void initData() {
        getType();

    }

    /**
     * Applies an install or uninstall of pkg to the first app in appList with that package, then
     * refreshes the adapter. If no app matches, neither branch touches the list or the adapter.
     */
    public void updateView(String pkg,boolean install){
        if(install){
            int index = -1;
            for(int i=0;i<appList.size();i++){
                if(appList.get(i).getPkg().equals(pkg)){
                    index = i;
                    break;
                }
            }
            if(index==-1){
                return;
            }
            Drawable drawable = null;
            try {
                // Throws NameNotFoundException when the package is absent, which leaves drawable
                // null.
                drawable = pm.getApplicationIcon(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            BitmapDrawable bd = (BitmapDrawable) drawable;
            appList.get(index).setIcon(bd.getBitmap());
            appList.get(index).setInstall(true);
            adapter.updateData(appList);
        }else {
            // Uninstall only clears the icon and the installed flag; the app stays listed.
            int index = -1;
            for(int i=0;i<appList.size();i++){
                if(appList.get(i).getPkg().equals(pkg)){
                    index = i;
                    break;
                }
            }
            if(index!=-1){
                appList.get(index).setIcon(null);
                appList.get(index).setInstall(false);
                adapter.updateData(appList);
            }
        }

    }
    /**
     * True until the category RadioGroup reports its first change.
     */
    private boolean firstChecked = true;
    /**
     * Loads categories: online by posting an empty form to the type endpoint and building buttons
     * from the reply, offline from TypeDao through initRB().
     */
    private void getType(){
        if(isOnline()){
            Log.e("181205","getType：");
            FormBody formBody = new FormBody.Builder()
                    .build();
            // onError is empty, so a failed request leaves the category bar as it was.
            MyOkHttpClient.getInstance().asyncPost("http://appstore.example/IF/child/getAppIntroduceType", formBody, new MyOkHttpClient.HttpCallBack() {
                @Override
                public void onError(Request request, IOException e) {

                }

                @Override
                public void onSuccess(Request request, String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        Log.e("181205","object："+object.toString());
                        initRB(object);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }else {
            initRB();
        }

    }
    /**
     * Asks the server for the apps of the category at typeIndex, sent as the appType form field;
     * the reply goes to initApps(JSONObject).
     */
    private void getApps(){
        // Requires typeList to be loaded and typeIndex valid, or this throws before the request is
        // sent.
        String appType = typeList.get(typeIndex).getName();
        Log.e("1121","学习资源appType："+appType);
        FormBody formBody = new FormBody.Builder()
                .add("appType",appType)
                .build();
        MyOkHttpClient.getInstance().asyncPost("http://appstore.example/IF/child/getAppIntroduce", formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Request request, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("1121","学习资源："+object.toString());
                    initApps(object);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Replaces the cached rows with the server list, then reads back by type, so AppDao acts as
     * the cache the offline path reads.
     */
    private void initApps(JSONObject object){
        // If result or appIntroduceList is missing, apps is null and the rows already cached for
        // the type are shown unchanged.
        JSONArray apps = object.optJSONObject("result").optJSONArray("appIntroduceList");

        if(apps!=null){
            // Cleared before insert so that apps dropped by the server do not linger in the cache.
            appDao.deleteAll();
            for(int i=0;i<apps.length();i++){
                App app = new App();
                // optString yields an empty string for a missing key, so the App fields are never
                // null from here.
                String url = apps.optJSONObject(i).optString("downUrl");
                String pkg = apps.optJSONObject(i).optString("packageName");
                String info = apps.optJSONObject(i).optString("memo");
                String size = apps.optJSONObject(i).optString("appSize");
                String name = apps.optJSONObject(i).optString("appName");
                String createtime = apps.optJSONObject(i).optString("createTime");
                String iconurl = apps.optJSONObject(i).optString("iconUrl");
                String recommend = apps.optJSONObject(i).optString("recommend");
                app.setUrl(url);
                app.setName(name);
                app.setPkg(pkg);
                app.setSize(size);
                app.setInfo(info);
                app.setCreatetime(createtime);
                app.setIconurl(iconurl);
                app.setRecommend(recommend);
                // Each row is tagged with the current category name, which is the key
                // findAppByType reads back by.
                app.setType(typeList.get(typeIndex).getName());
                appDao.insertApp(app);
            }
        }
        appList = appDao.findAppByType(typeList.get(typeIndex).getName());
        // A package with a resolvable icon counts as installed. appDao.installApp is called with
        // the package in both branches.
        for(App app:appList){
            Drawable drawable = null;
            try {
                drawable = pm.getApplicationIcon(app.getPkg());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            BitmapDrawable bd = (BitmapDrawable) drawable;
            if(bd!=null){
                app.setIcon(bd.getBitmap());
                app.setInstall(true);
                appDao.installApp(app.getPkg());
            }else {
                app.setIcon(null);
                app.setInstall(false);
                appDao.installApp(app.getPkg());
            }

        }
        adapter.updateData(appList);
    }
    /**
     * Offline twin of initApps(JSONObject): the same install marking runs on the cached rows only.
     * Nothing happens while typeList is empty.
     */
    private void initApps(){
        if(typeList.size()!=0){
            appList = appDao.findAppByType(typeList.get(typeIndex).getName());
            for(App app:appList){
                Drawable drawable = null;
                try {
                    drawable = pm.getApplicationIcon(app.getPkg());
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                BitmapDrawable bd = (BitmapDrawable) drawable;
                if(bd!=null){
                    app.setIcon(bd.getBitmap());
                    app.setInstall(true);
                    appDao.installApp(app.getPkg());
                }else {
                    app.setIcon(null);
                    app.setInstall(false);
                    appDao.installApp(app.getPkg());
                }

            }
            adapter.updateData(appList);
        }
    }
    /**
     * Builds typeList from result.appTypeList and adds one inflated tab_button per name to rg,
     * then saves the types in TypeDao. It does not load apps itself.
     */
    private void initRB(JSONObject result){
        typeList = new ArrayList<>();
        JSONArray types = result.optJSONObject("result").optJSONArray("appTypeList");
        for(int i=0;i<types.length();i++){
            Type type = new Type();
            type.setName(types.optJSONObject(i).optString("name"));
            typeList.add(type);
        }
        for(int i=0;i<typeList.size();i++){
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_button,null);
            rb.setText(typeList.get(i).getName());
            // Each button is a quarter of the screen wide and an eighth high; for example, a
            // 1080-pixel screen gives 270 by 135 pixels.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dm.widthPixels/4,dm.widthPixels/8);
            rb.setLayoutParams(params);
            rg.addView(rb);
            // Checking the first button makes index 0, which matches the default typeIndex, the
            // selected category.
            if(i==0){
                rg.check(rb.getId());
            }

        }
        for(Type type:typeList){
            typeDao.addType(type);
        }
    }
    /**
     * Offline category setup from TypeDao; when types are cached, it also shows the cached apps of
     * the first category.
     */
    private void initRB(){
        typeList = typeDao.findAllType();
        // An empty cache means categories were never loaded online, so only a toast is shown.
        if(typeList.size()==0){
            Toast.makeText(AppshoreActivity.this,"未连接网络，无法获得应用分类",Toast.LENGTH_SHORT).show();
        }else {
            for(int i=0;i<typeList.size();i++){
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_button,null);
                rb.setText(typeList.get(i).getName());
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(dm.widthPixels/4,dm.widthPixels/8);
                rb.setLayoutParams(params);
                rg.addView(rb);
                if(i==0){
                    rg.check(rb.getId());
                }

            }
            initApps();
        }

    }
    private boolean isOnline(){
        // Online status comes from NetWorkUtils and is checked again on every load, not cached.
        return NetWorkUtils.isNetWorkAvailable(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Logs every scroll state; only the settling state is acted on below.
        Log.i(TAG, "onPageScrollStateChanged: state::"+state);
        // 2 is ViewPager.SCROLL_STATE_SETTLING; all other states return at once.
        if (state != 2){ return;}

        //页面滑动完成后，获取当前页面流，改变其一级标签状态
        int currentItemPosition = viewpager.getCurrentItem();
        Log.w(TAG, "onPageScrollStateChanged: currentItemPosition::"+currentItemPosition);

        // Checking a radio button here fires onCheckedChanged, which sets the same page again, so
        // the pager does not move.
        switch (currentItemPosition){
            case PAGE_ONE:
                rb_tuijian.setChecked(true);
                break;
            case PAGE_TWO:
                rb_fenlie.setChecked(true);
                break;
            case PAGE_THREE:
                rb_paihang.setChecked(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Ids outside the three tabs match no case and leave the pager alone.
        switch (i){
            case R.id.rb_tuijian:
                viewpager.setCurrentItem(PAGE_ONE);
                break;
            case R.id.rb_fenlei:
                viewpager.setCurrentItem(PAGE_TWO);
                break;
            case R.id.rb_paihang:
                viewpager.setCurrentItem(PAGE_THREE);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks the radio button for the clicked image, and onCheckedChanged then turns the page.
        switch(v.getId()){
            case R.id.img_tuijian:
                rb_tuijian.setChecked(true);
                break;
            case R.id.img_fenlei:
                rb_fenlie.setChecked(true);
                break;
            case R.id.img_paihang:
                rb_paihang.setChecked(true);
        }
    }





}
