/*
 * Shows a screen of video sections that scroll sideways, topped by a five-image carousel that
 * advances on its own. At creation, each of five sections is filled in one of two ways. If the
 * local SQLite cache already holds at least five videos under that section code, the cached rows
 * are shown. Otherwise a MyAsy worker thread fetches the list from VideoClient and posts it to the
 * main-thread Handler, which caches it and binds a GridViewAdapter. Tapping a grid thumbnail or a
 * carousel image opens DownloadPlayer and writes a play-history row; the global
 * IS_VIDEO_SHOW_OR_DOWNLOAD flag gates opening, and onResume clears it. A scheduler started in
 * onStart and shut down in onStop advances the carousel index, while the page listener keeps the
 * index, title and dots in step with manual swipes.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.client.VideoClient;
import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.AttachHistorySQLiteService;
import com.bribetor.renrentong.db.V2StudyResourceSQLiteService;
import com.bribetor.renrentong.entity.V2VideoInfo;
import com.bribetor.renrentong.util.CommonImageLoader;
import com.bribetor.renrentong.util.CommonUrlHelper;
import com.vc.syncCourse.DownloadPlayer;
import com.bribetor.renrentong.util.FileHelper;
import com.bribetor.renrentong.util.ImageHelper;
import com.bribetor.renrentong.util.NetWorkUtil;
import com.bribetor.renrentong.util.StringHelper;
import com.bribetor.renrentong.util.UmengStatics;
import com.bribetor.renrentong.view.LoadDialogView;
import com.umeng.analytics.MobclickAgent;
import com.vc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：名校视频
 */
public class VideoCenter extends BaseActivity {
    ArrayList<ImageView> views;
    private GridView midTermGv;
    private GridView collegeExamGv;
    private GridView huanggangCourseGv;
    private GridView smallClassRoomGv;
    private GridView generalResourceGv;
    private GridView tinyCourseGv;
    private GridView highSchoolGv;
    private GridView middleSchoolGv;
    private GridView highTest1000Gv;
    private GridView middleTest1000Gv;
    private ImageButton btnsearch;
    private EditText searchText;
    TextView txt_title;
    ImageView leftArrow;
    ImageView rightArrow;
    TextView txt_playcount;
    /**
     * These hold whichever list the Handler bound most recently. dataListsSecond is overwritten by
     * several sections, so it keeps no per-section history.
     */
    List<V2VideoInfo> dataListsFirst;
    List<V2VideoInfo> dataListsSecond;
    ArrayList<V2VideoInfo> dataListsThree;
    /**
     * MyAsy worker threads call this client. initView creates it before any of those threads
     * starts.
     */
    private VideoClient videoClient;
    /**
     * Each constant is both a Handler message code and the section code stored with cached videos.
     * MyAsy posts 100, 800, 900, 1000 and 1100; the carousel uses 500, which none of these equal.
     */
    private final int first = 100;     //期中专区
    private final int second = 200;
    private final int three = 300;
    private final int four = 400;
    private final int five = 600;
    private final int six = 700;
    private final int seven = 800;
    private final int night = 900;
    private final int nine = 1000;
    private final int ten = 1100;
    private TextView midTermMore, highSchoolMore, middleSchoolMore, highTest1000More, middleTest1000More;
    private Button backhome;
    /**
     * Local cache of section videos. data writes to it on the main thread; dbCount counts its rows
     * and initDB reads them back by section code.
     */
    private V2StudyResourceSQLiteService studyResourceSQLiteService;
    //视频播放记录Dao
    private AttachHistorySQLiteService playHistoryService;
    private ImageButton top_btn_collection;//收藏
    private ImageButton top_btn_download;//下载
    private ImageButton top_btn_history;//历史
    private ImageButton top_btn_share; //分享图标
    ImageView Page0, Page1, Page2, Page3, Page4;

    /**
     * 滚动图片创造的常变量
     */
    private ViewPager viewPager;
    /**
     * 图片资源ID
     */
    private int[] imageResId;
    /**
     * 图片ArrayList
     */
    private List<ImageView> imageViews;
    /**
     * 小圆点视图ArrayList
     */
    private List<View> dots;
    /**
     * title标题文字
     */
    private TextView tv_title;
    /**
     * 图片标题
     */
    private String[] titles;
    /**
     * 设置一个线程调度器，让图片轮播
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * 当前页面
     */
    private int currentItem = 0;
    /**
     * History ids for the carousel videos, indexed by carousel position like titles and
     * imageResId.
     */
    private String[] videoTopIds;

    /**
     * Order matters here. The no-title feature must be requested before setContentView. The grid
     * views must be looked up before initView, because its initDB calls and the later Handler
     * messages lay those grids out. A missing network only shows a toast; loading still starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ww_videocenter);
        UmengStatics.getInstance().setUmengStaticParmas(
                VideoCenter.this, "名师讲", "teacher_speak");
        if (!NetWorkUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "亲，网络未连接,请稍候再试哦~", Toast.LENGTH_SHORT).show();
        }
        FrameLayout topScollView = (FrameLayout) findViewById(R.id.viewpager);
        // The carousel container's height is set in code from the screen height through
        // getHeightSize, not taken from the layout.
        topScollView.getLayoutParams().height = getHeightSize(VideoCenter.this);
        //初始化
        midTermGv = (GridView) findViewById(R.id.midTermGv);//期中专区
        highSchoolGv = (GridView) findViewById(R.id.highSchoolGv);
        middleSchoolGv = (GridView) findViewById(R.id.middleSchoolGv);
        highTest1000Gv = (GridView) findViewById(R.id.highText1000Gv);
        middleTest1000Gv = (GridView) findViewById(R.id.middleTest1000Gv);
        /**返回首页*/
        backhome = (Button) findViewById(R.id.backhome);
        // Finishes only this activity, returning to whatever screen started it.
        backhome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoCenter.this.finish();
            }
        });
        // Must exist before any tap, since forClick and the carousel click listener both write
        // play history through it.
        playHistoryService = new AttachHistorySQLiteService(this);
        // initView starts the section loads and builds the carousel; searchVideo and more only
        // bind buttons.
        initView();
        searchVideo();
        more();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIsShareByVolley() {
        //1.获取消息请求
        RequestQueue requestQueue = Volley.newRequestQueue(VideoCenter.this);
        //2.封装请求参数
        Map<String, String> urlMap = new HashMap<String, String>();

        urlMap.put("appCode", "");
        // 获取登录人类型
        if ("1".equals(GlobalVariables.userInfo.getSystemUserRole())) {//1表示通讯录+云空间登录成功（教师账号）
            urlMap.put("roleId", GlobalVariables.userInfo.getRoleId());
            urlMap.put("provinceCode", GlobalVariables.userInfo.getProvinceCode());
        } else {//default家长身份  2表示通用身份登陆成功
            urlMap.put("roleId", "2");
            urlMap.put("provinceCode", "99000000");
        }
        urlMap.put("loginName", GlobalVariables.userInfo.getAccount());
        urlMap.put("parentCode", "20");
        String menuUrl = "http://jk.service.example:8080/public/appModelConfigV1" + CommonUrlHelper.getUrlByMap(urlMap);
        //3.创建get请求
        StringRequest jsonObjectRequest = new StringRequest(
                Request.Method.GET,
                menuUrl,
                //请求成功
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (StringHelper.isNullorEmpty(response)) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                if (jObj.has("code") && "200".equals(jObj.getString("code"))) {
                                    JSONObject jObj1 = jObj.getJSONObject("result");
                                    if (jObj1.has("lists")) {
                                        JSONArray jArr = jObj1.getJSONArray("lists");
                                        if (jArr != null && jArr.length() > 0) {
                                            top_btn_share.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, //请求失败
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                    }
                }
        );
        //手动设置超时时间
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        //4.将请求添加到消息请求
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Each More label gets a MoreOnClickListener carrying a category string as its showtype extra.
     * The strings are "1", "7", "8", "9" and "10", the same set MyAsy requests from VideoClient.
     */
    private void more() {
        midTermMore = (TextView) findViewById(R.id.midTermMore);
        midTermMore.setOnClickListener(new MoreOnClickListener("1"));
        highSchoolMore = (TextView) findViewById(R.id.highSchoolMore);
        highSchoolMore.setOnClickListener(new MoreOnClickListener("7"));
        middleSchoolMore = (TextView) findViewById(R.id.middleSchoolMore);
        middleSchoolMore.setOnClickListener(new MoreOnClickListener("8"));
        highTest1000More = (TextView) findViewById(R.id.highText1000More);
        highTest1000More.setOnClickListener(new MoreOnClickListener("9"));
        middleTest1000More = (TextView) findViewById(R.id.middleTestMore);
        middleTest1000More.setOnClickListener(new MoreOnClickListener("10"));
    }

    /**
     * 执行搜索
     */
    private void searchVideo() {
        // The search field is only read when the button is clicked, so its text at click time is
        // what gets searched.
        searchText = (EditText) findViewById(R.id.search_edit);
        btnsearch = (ImageButton) findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new SearchKeyWordListener());
    }

    /**
     * 初始化视图、各分区视频数据及顶部轮播图
     */
    private void initView() {
        // The SQLite service is created first because the dbCount checks below read through it.
        // After the sections start loading, the carousel's pages, titles and dots are built and
        // the pager adapter is attached last.
        studyResourceSQLiteService = new V2StudyResourceSQLiteService(this);
        top_btn_collection = (ImageButton) findViewById(R.id.top_btn_collection);
        top_btn_collection.setOnClickListener(new CollectionVideoClickListener());
        top_btn_download = (ImageButton) findViewById(R.id.top_btn_download);
        top_btn_download.setOnClickListener(new DownloadVideoClickListener());
        top_btn_history = (ImageButton) findViewById(R.id.top_btn_history);
        top_btn_history.setOnClickListener(new VideoHistoryClickListner());
        top_btn_share = (ImageButton) findViewById(R.id.top_btn_share);
        /**
         * 赋值数据
         */
        this.videoClient = new VideoClient();
        // Every section follows the same rule. If dbCount reports fewer than five cached rows, a
        // MyAsy thread fetches the section and the Handler binds it later. Otherwise initDB binds
        // the cached rows at once on the main thread. For example, code 800 with 3 cached rows
        // goes to the network, while with 12 rows it is shown from SQLite.
        if (dbCount(studyResourceSQLiteService, 100)) {
            new Thread(new MyAsy(first)).start();
        } else {
            initDB(studyResourceSQLiteService, midTermGv, 100);
        }
        if (dbCount(studyResourceSQLiteService, 800)) {
            new Thread(new MyAsy(seven)).start();
        } else {
            initDB(studyResourceSQLiteService, middleSchoolGv, 800);
        }
        if (dbCount(studyResourceSQLiteService, 900)) {
            new Thread(new MyAsy(night)).start();
        } else {
            initDB(studyResourceSQLiteService, highSchoolGv, 900);
        }
        if (dbCount(studyResourceSQLiteService, 1000)) {
            new Thread(new MyAsy(nine)).start();
        } else {
            initDB(studyResourceSQLiteService, highTest1000Gv, 1000);
        }
        if (dbCount(studyResourceSQLiteService, 1100)) {
            new Thread(new MyAsy(ten)).start();
        } else {
            initDB(studyResourceSQLiteService, middleTest1000Gv, 1100);
        }

        Page0 = (ImageView) findViewById(R.id.page0);
        Page1 = (ImageView) findViewById(R.id.page1);
        Page2 = (ImageView) findViewById(R.id.page2);
        Page3 = (ImageView) findViewById(R.id.page3);
        Page4 = (ImageView) findViewById(R.id.page4);

        // imageResId, videoTopIds, titles, dots and imageViews are parallel five-entry arrays
        // indexed by carousel position. Adding a slide means extending every one of them and the
        // path chain in MyAdapter's click listener.
        imageResId = new int[]{
                R.drawable.ww_head0,
                R.drawable.ww_head1,
                R.drawable.ww_head2,
                R.drawable.ww_head3,
                R.drawable.ww_head4,
        };
        videoTopIds = new String[]{"head0", "head1", "head2", "head3", "head4",};
        titles = new String[imageResId.length];
        titles[0] = "函数的概念与性质";
        titles[1] = "题型解读及压轴题解析";
        titles[2] = "林教头风雪山神庙（上）";
        titles[3] = "物质的量及阿伏加德罗常数的应用(上)";
        titles[4] = "描述位置";
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Shows the title for page 0, the page the pager opens on; later titles come from
        // onPageSelected.
        tv_title.setText(titles[0]);

        // 圆点
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));

        imageViews = new ArrayList<ImageView>();
        // 初始化图片资源
        for (int i = 0; i < imageResId.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageResId[i]);
            imageView.setScaleType(ScaleType.FIT_XY);  // 多余的部分缩放掉
            imageViews.add(imageView);
        }

        viewPager = (ViewPager) findViewById(R.id.vp);
        // The listener keeps currentItem, the title and the dots in step with the page shown.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());  // 设置页面更改事件监听器

        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
    }

    /**
     * 本地缓存的该类视频不足5条时返回true，需从网络获取
     */
    public synchronized boolean dbCount(V2StudyResourceSQLiteService sqlService, int type) {
        // Counts cached rows whose video type equals the section code as text, such as "800". With
        // 4 rows it returns true, so the section is fetched; with 5 or more it returns false and
        // the cache is used. It is synchronized on the activity, as are initDB and data.
        long idFirst = sqlService.getCountTotal(Integer.toString(type));
        if (idFirst < 5) {
            return true;
        } else {
            return false;
        }
    }

    private synchronized void initDB(V2StudyResourceSQLiteService sqlService, GridView gridView, int type) {
        // Binds all cached rows of the section and lays the grid out as one row with one column
        // per video. Each column is getCreenSize wide. On a 1080-px-wide screen with 6 videos,
        // itemWidth = 1080/3 - 12 = 348 and allWidth = (348 + 11) * 6 = 2154 px.
        List<V2VideoInfo> temp = sqlService.getAllData(Integer.toString(type));
        final GridViewAdapter adapterfamousSchool = new GridViewAdapter(this, temp, FileHelper.getVideoDir());
        gridView.setAdapter(adapterfamousSchool);
        int size = temp.size();
        int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
        int itemWidth = getCreenSize(VideoCenter.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params);                       // 设置GridView宽
        gridView.setColumnWidth(itemWidth);                     // 设置列表项宽
        gridView.setHorizontalSpacing(10);                      // 设置列表项水平间距
        // NO_STRETCH keeps every column at itemWidth instead of spreading them to fill the wider
        // allWidth.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);                          // 设置列数(图片)
    }

    /**
     * 为视频设置分类类型
     *
     * @param type
     * @param msg
     */
    private synchronized void data(int type, Message msg) {
        // Runs on the main thread from the Handler. msg.obj must be an ArrayList of V2VideoInfo,
        // which is what MyAsy passes on from VideoClient. Every item gets its section code before
        // being inserted, so the list later bound to the grid already carries that type.
        ArrayList<V2VideoInfo> tempSecond = (ArrayList<V2VideoInfo>) msg.obj;
        for (V2VideoInfo videoinfo : tempSecond) {
            videoinfo.setVideoType(Integer.toString(type));
            // Cached under the section code, which dbCount counts and initDB reads back.
            studyResourceSQLiteService.insert(videoinfo);
        }
    }

    /**
     * 转到资源的播放界面
     *
     * @param v
     */
    public void forClick(View v) {
        // Handles taps on grid thumbnails. It acts only on the item_imageview view, whose tag
        // GridViewAdapter.getView set to that row's V2VideoInfo. Without a network connection it
        // only shows a toast.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            Toast.makeText(this, "亲，网络未连接,请稍候再试哦~", Toast.LENGTH_SHORT).show();
        } else {
            if (v.getId() == R.id.item_imageview) {
                // The dialog shown here is dismissed at the end of this branch, whichever path was
                // taken, and also in the catch block.
                LoadDialogView.createLoadingDialog(this, "亲~正在为您加载视频资源，请稍候...");
                // The global flag marks a video being opened. A tap while it is clear sets it and
                // opens the player. A tap while it is set clears it and shows a wait toast, so the
                // following tap can play. onResume also clears it when the user returns.
                if (!GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD) {
                    GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = true;
                    V2VideoInfo videoInfo = (V2VideoInfo) v.getTag();
                    if (videoInfo != null && StringHelper.isNullorEmpty(videoInfo.getVideoPath())
                            && StringHelper.isNullorEmpty(videoInfo.getVideoName())) {
                        try {
                            new DownloadPlayer(VideoCenter.this, videoInfo.getVideoPath(), videoInfo.getVideoName());
                            //保存播放记录
                            String resId = playHistoryService.getVideoObjectByTypeId(videoInfo.getVideoId());
                            if (StringHelper.isNullorEmpty(resId)) {
                                playHistoryService.deleteVideoHistoryByResId(resId);
                            }
                            playHistoryService.insertVideo(videoInfo);
                        } catch (Exception e) {
                            // Releases the flag on failure so the next tap can try again.
                            GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = false;
                            LoadDialogView.disLoadingDialog();
                            e.printStackTrace();
                        }
                    } else {
                        // Releases the flag so a video without a usable path does not block later
                        // taps.
                        GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = false;
                        Toast.makeText(VideoCenter.this, "所播放视频路径为空~", Toast.LENGTH_LONG).show();
                    }
                } else {
                    GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = false;
                    Toast.makeText(VideoCenter.this, "正在准备视频资源，请稍候...", Toast.LENGTH_LONG).show();
                }
                LoadDialogView.disLoadingDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //处理UI更新的 Handler
    private Handler handler = new Handler() {
        // Runs on the main thread, because the Handler is created while the activity is
        // constructed there. For each section code it caches the list through data, stores it in a
        // dataLists field, binds a new GridViewAdapter and repeats initDB's width arithmetic. For
        // example, 5 videos on a 720-px-wide screen give itemWidth = 228 and allWidth = 1195.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Section 100, fetched by MyAsy as category "1", is shown in midTermGv.
                case first: {
                    data(100, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> temp = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsFirst = temp;
                    GridViewAdapter adapterfamousSchool = new GridViewAdapter(VideoCenter.this, dataListsFirst, FileHelper.getVideoDir());
                    midTermGv.setAdapter(adapterfamousSchool);
                    int size = dataListsFirst.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    midTermGv.setLayoutParams(params);                       // 设置GridView宽
                    midTermGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    midTermGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    midTermGv.setStretchMode(GridView.NO_STRETCH);
                    midTermGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                case second: {
                    data(200, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempSecond = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempSecond;
                    GridViewAdapter adapterboutiqueClassroom = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    collegeExamGv.setAdapter(adapterboutiqueClassroom);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    collegeExamGv.setLayoutParams(params);                       // 设置GridView宽
                    collegeExamGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    collegeExamGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    collegeExamGv.setStretchMode(GridView.NO_STRETCH);
                    collegeExamGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                case three: {
                    data(300, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempThree = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsThree = tempThree;
                    GridViewAdapter adapternetworkClassroom = new GridViewAdapter(VideoCenter.this, dataListsThree, FileHelper.getVideoDir());
                    tinyCourseGv.setAdapter(adapternetworkClassroom);
                    int size = dataListsThree.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    tinyCourseGv.setLayoutParams(params);                       // 设置GridView宽
                    tinyCourseGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    tinyCourseGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    tinyCourseGv.setStretchMode(GridView.NO_STRETCH);
                    tinyCourseGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                case four: {
                    data(400, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempFour = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsFirst = tempFour;
                    final GridViewAdapter adapterAmerica = new GridViewAdapter(VideoCenter.this, dataListsFirst, FileHelper.getVideoDir());
                    huanggangCourseGv.setAdapter(adapterAmerica);
                    int size = dataListsFirst.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    huanggangCourseGv.setLayoutParams(params);                       // 设置GridView宽
                    huanggangCourseGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    huanggangCourseGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    huanggangCourseGv.setStretchMode(GridView.NO_STRETCH);
                    huanggangCourseGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                // Section 1100, fetched as category "10", is shown in middleTest1000Gv.
                case ten: {
                    data(1100, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempTen = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempTen;
                    GridViewAdapter tenSchoolAdapter = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    middleTest1000Gv.setAdapter(tenSchoolAdapter);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    middleTest1000Gv.setLayoutParams(params);                       // 设置GridView宽
                    middleTest1000Gv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    middleTest1000Gv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    middleTest1000Gv.setStretchMode(GridView.NO_STRETCH);
                    middleTest1000Gv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                // Section 1000, fetched as category "9", is shown in highTest1000Gv.
                case nine: {
                    data(1000, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempNine = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempNine;
                    GridViewAdapter nineSchoolAdapter = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    highTest1000Gv.setAdapter(nineSchoolAdapter);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    highTest1000Gv.setLayoutParams(params);                       // 设置GridView宽
                    highTest1000Gv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    highTest1000Gv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    highTest1000Gv.setStretchMode(GridView.NO_STRETCH);
                    highTest1000Gv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                // Section 900, fetched as category "8", is shown in highSchoolGv.
                case night: {
                    data(900, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempNight = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempNight;
                    GridViewAdapter highSchoolAdapter = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    highSchoolGv.setAdapter(highSchoolAdapter);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    highSchoolGv.setLayoutParams(params);                       // 设置GridView宽
                    highSchoolGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    highSchoolGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    highSchoolGv.setStretchMode(GridView.NO_STRETCH);
                    highSchoolGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                // Section 800, fetched as category "7", is shown in middleSchoolGv.
                case seven: {
                    data(800, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempSeven = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempSeven;
                    GridViewAdapter middleSchoolAdapter = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    middleSchoolGv.setAdapter(middleSchoolAdapter);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    middleSchoolGv.setLayoutParams(params);                       // 设置GridView宽
                    middleSchoolGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    middleSchoolGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    middleSchoolGv.setStretchMode(GridView.NO_STRETCH);
                    middleSchoolGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                case six: {
                    data(700, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempSix = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempSix;
                    GridViewAdapter generalResourceAdapter = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    generalResourceGv.setAdapter(generalResourceAdapter);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    generalResourceGv.setLayoutParams(params);                       // 设置GridView宽
                    generalResourceGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    generalResourceGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    generalResourceGv.setStretchMode(GridView.NO_STRETCH);
                    generalResourceGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                case five: {
                    data(600, msg);
                    // 获取GridView初始化相关数据
                    ArrayList<V2VideoInfo> tempFive = (ArrayList<V2VideoInfo>) msg.obj;
                    dataListsSecond = tempFive;
                    GridViewAdapter smallClassRoomAdapter = new GridViewAdapter(VideoCenter.this, dataListsSecond, FileHelper.getVideoDir());
                    smallClassRoomGv.setAdapter(smallClassRoomAdapter);
                    int size = dataListsSecond.size();
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int allWidth = (getCreenSize(VideoCenter.this) + 11) * size;
                    int itemWidth = getCreenSize(VideoCenter.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
                    smallClassRoomGv.setLayoutParams(params);                       // 设置GridView宽
                    smallClassRoomGv.setColumnWidth(itemWidth);                     // 设置列表项宽
                    smallClassRoomGv.setHorizontalSpacing(10);                      // 设置列表项水平间距
                    smallClassRoomGv.setStretchMode(GridView.NO_STRETCH);
                    smallClassRoomGv.setNumColumns(size);                          // 设置列数(图片)
                }
                break;
                // The carousel message: moves the pager to currentItem, which ScrollTask advances
                // off the main thread before it sends this.
                case 500:
                    //更新轮播ViewPager图片
                    viewPager.setCurrentItem(currentItem);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A new scheduler is made on every start, because onStop shuts the previous one down and a
     * shut-down executor accepts no more tasks. The first tick comes one second after start.
     */
    @Override
    protected void onStart() {
        // 当Activity显示出来后，每8秒推进一次轮播序号
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 8, TimeUnit.SECONDS);
        super.onStart();
    }

    /**
     * After shutdown no new ticks start, but currentItem keeps its value, so the carousel carries
     * on from that page after the next onStart.
     */
    @Override
    protected void onStop() {
        //当Activity不可见时停止切换图片
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Reads the search text at click time. When the StringHelper check on it passes, the text goes
     * to VideoCenterList under the "searchTypeTemp" extra; otherwise only a toast asking for a
     * keyword is shown.
     */
    final class SearchKeyWordListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (StringHelper.isNullorEmpty(searchText.getText().toString())) {
                String searchStr = searchText.getText().toString();
                Intent intent = new Intent(VideoCenter.this, VideoCenterList.class);
                Bundle bundle = new Bundle();
                bundle.putString("searchTypeTemp", searchStr);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                showToast("亲~请输入关键字进行查询！", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 横向视频列表的适配器
     */
    final class GridViewAdapter extends BaseAdapter {
        /**
         * 定义Context
         */
        Context context;
        /**
         * 定义LayoutInflater
         */
        private LayoutInflater inflater;
        /**
         * 获取网络数据
         */
        List<V2VideoInfo> list = null;

        /**
         * Keeps the given list by reference, so getCount and getView read it directly. The
         * inflater comes from the context's layout inflater service.
         */
        public GridViewAdapter(Context context, List<V2VideoInfo> list, File cache) {
            this.list = list;
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 填充数组的大小
         */
        public int getCount() {
            // The list must not be null, since its size is taken directly.
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated only when no recycled view is passed
         * in, and its three child views are kept in a CacheView stored as the row's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            CacheView cacheView = null;
            TextView textViewCache;
            TextView timeView;
            ImageView imageViewCache;
            if (convertView == null) {
                //绑定布局
                convertView = inflater.inflate(R.layout.ww_guide_item, null);
                textViewCache = (TextView) convertView.findViewById(R.id.item_textview);
                timeView = (TextView) convertView.findViewById(R.id.tv_time);
                imageViewCache = (ImageView) convertView.findViewById(R.id.item_imageview);
                cacheView = new CacheView();
                cacheView.imageViewCache = imageViewCache;
                cacheView.textViewCache = textViewCache;
                cacheView.timeView = timeView;
                convertView.setTag(cacheView);
            } else {
                cacheView = (CacheView) convertView.getTag();
                imageViewCache = cacheView.imageViewCache;
                textViewCache = cacheView.textViewCache;
                timeView = cacheView.timeView;
            }
            // Label and thumbnail widths are reset on every bind to the column width from
            // getCreenSize. This matches setColumnWidth in initDB and in the Handler.
            textViewCache.getLayoutParams().width = getCreenSize(VideoCenter.this);
            imageViewCache.getLayoutParams().width = getCreenSize(VideoCenter.this);
            V2VideoInfo videoInfo = list.get(position);
            textViewCache.setText(videoInfo.getVideoName());
            timeView.setText(videoInfo.getVideoLength());
            String imagepath = videoInfo.getVideoPicPath();
            // forClick reads this tag back. Setting it on every bind makes a recycled row carry
            // the video of its current position.
            cacheView.imageViewCache.setTag(videoInfo);
            if (imagepath != null && imagepath.startsWith("http://")) {
                CommonImageLoader.getInstance(context).loaderAnimationImage(imagepath, imageViewCache);
            } else {
                //设置视频播放器默认图片
                Bitmap bit = ImageHelper.getBitmapFromResources(context, R.drawable.ww_videoplaydefaultview);
                imageViewCache.setImageBitmap(bit);
            }
            return convertView;
        }

        /**
         * Holds a row's three child views so recycled rows skip findViewById.
         */
        class CacheView {
            TextView textViewCache;
            TextView timeView;
            ImageView imageViewCache;
        }
    }

    /**
     * 按指定尺寸采样读取图片，并按照EXIF中的方向信息旋转
     *
     * @param path 图片绝对路径
     * @return 处理后的图片，路径为空时返回null
     */
    public static Bitmap getMyCropImage(String path, int width, int height) throws Exception {
        // Returns null for a null or empty path. Otherwise it reads the EXIF orientation, decodes
        // once for size only, then decodes downsampled and rotates the result.
        Bitmap bitmap = null;
        if (path != null && !path.equals("")) {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            int imgwidth = opt.outWidth;
            int imgheight = opt.outHeight;
            int swidth = imgwidth / width;
            int sheight = imgheight / height;

            // The sample size is the larger of the two integer ratios, but only when the smaller
            // ratio is at least 1; otherwise it stays 1. For a 400x400 target: a 4000x3000 image
            // gives ratios 10 and 7, so 10. A 200x200 image gives 0 and 0, so 1. A 3000x300 image
            // gives 7 and 0, so also 1.
            int sampleSize = 1;
            if (swidth >= sheight && sheight >= 1)
                sampleSize = swidth;
            if (sheight > swidth && swidth >= 1)
                sampleSize = sheight;

            opt.inJustDecodeBounds = false;
            opt.inSampleSize = sampleSize;

            Bitmap bit = BitmapFactory.decodeFile(path, opt);
            Matrix m = new Matrix();
            int bitwith = bit.getWidth();
            int bitheight = bit.getHeight();

            m.setRotate(degree);
            // Copies the decoded bitmap through the rotation matrix, with filtering on. At 0
            // degrees the copy keeps the same size.
            bitmap = Bitmap.createBitmap(bit, 0, 0, bitwith, bitheight, m, true);
        }
        return bitmap;
    }

    /**
     * 获取自适应屏幕宽度的int值
     *
     * @param context
     * @return
     */
    private int getCreenSize(Context context) {
        // Width of one grid column: a third of the display width minus 12 px. For example, 1080
        // gives 348 and 720 gives 228.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int wmwidth = wm.getDefaultDisplay().getWidth();
        return wmwidth / 3 - 12;
    }

    /**
     * 获得轮播区域高度（屏幕高度的4/15）
     *
     * @param context
     * @return
     */
    private int getHeightSize(Context context) {
        // Integer arithmetic truncates the result; a 1280-px-tall display gives 5120/15 = 341 px.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight() * 4 / 15;
    }

    /**
     * 定时推进当前轮播页序号
     */
    private class ScrollTask implements Runnable {
        public void run() {
            // Runs on the scheduler thread, so it advances the index and sends the carousel message,
            // which moves the pager on the main thread. Wraps after the last page: with five images,
            // 4 goes to 0.
            synchronized (viewPager) {
                currentItem = (currentItem + 1) % imageViews.size();
                handler.sendEmptyMessage(500);
            }
        }
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     *
     */
    private class MyPageChangeListener implements OnPageChangeListener {
        /**
         * Index of the dot currently marked selected. It starts at 0 to match the first page.
         */
        private int oldPosition = 0;

        /**
         * This method will be invoked when a new page becomes selected.
         * position: Position index of the new selected page.
         */
        public void onPageSelected(int position) {
            // Storing the position in currentItem makes the next automatic tick continue from the
            // page the user swiped to. For example, after a swipe to page 3 the next tick shows
            // page 4.
            currentItem = position;
            tv_title.setText(titles[position]);
            dots.get(oldPosition).setBackgroundResource(R.drawable.ww_pager_dot_normal);
            dots.get(position).setBackgroundResource(R.drawable.ww_pager_dot_selected);
            oldPosition = position;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 填充ViewPager页面的适配器
     *
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Five pages. imageViews, titles, dots and videoTopIds are indexed by the same
            // positions, so all must be the same length.
            return imageResId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares by identity, because instantiateItem returns the page's ImageView itself as
            // its key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * 这个方法用来实例化页卡
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            // The prebuilt ImageView for the position is added to the pager and returned as its
            // own key. A new click listener is attached each time the page is instantiated.
            ImageView imageView = imageViews.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    V2VideoInfo videoInfo = null;
                    String path = "";
                    // Each position maps to one fixed share path on the host named by
                    // CommonURl.JIAOXUEYUN_PAYMENT_URL. A position outside 0 to 4 would leave the
                    // path empty.
                    if (position == 0) {
                        path = "http://" + CommonURl.JIAOXUEYUN_PAYMENT_URL + "/res-share!execute.do?path=TVA0LzhhOTI5MTE5NGIyYTllNWIwMTRiMmFhMDZmZDYwMDE1L-esrOS4gOiusuWHveaVsOeahOamguW_teS4juaAp-i0qO-8iOWQjeW4iOmrmOa4heivvu-8iS5tcDQ";
                    } else if (position == 1) {
                        path = "http://" + CommonURl.JIAOXUEYUN_PAYMENT_URL + "/res-share!execute.do?path=TVA0LzhhOTI5MTE5NGIyYTllNWIwMTRiMmE5ZjMwNTIwMDA5L-esrOS6jOiusu-8mumimOWei-ino-ivu-WPiuWOi-i9tOmimOeyvuaekO-8iOWQjeW4iOmrmOa4heivvu-8iS5tcDQ";
                    } else if (position == 2) {
                        path = "http://" + CommonURl.JIAOXUEYUN_PAYMENT_URL + "/res-share!execute.do?path=TVA0LzhhOTI5MTE5NGIyYTMwYTkwMTRiMmEzMGI1ZDEwMDAyL-esrOS6jOiusiDmnpfmlZnlpLTpo47pm6rlsbHnpZ7lupnvvIjkuIrvvInjgIDmlr3ogJDlurUubXA0";
                    } else if (position == 3) {
                        path = "http://" + CommonURl.JIAOXUEYUN_PAYMENT_URL + "/res-share!execute.do?path=TVA0LzhhOTI5MTE5NGIyYTcyOWUwMTRiMmE3OWI0ZDYwMGFmLzEu54mp6LSo55qE6YeP5Y-K6Zi_5LyP5Yqg5b63572X5bi45pWw55qE5bqU55SoKOS4iikubXA0";
                    } else if (position == 4) {
                        path = "http://" + CommonURl.JIAOXUEYUN_PAYMENT_URL + "/res-share!execute.do?path=TVA0L2ZmODA4MDgxNDMxZDQ1NzUwMTQzMWQ0YWU3YzAwMGZhL-aPj-i_sOS9jee9ri5tcDQ";
                    }
                    if (StringHelper.isNullorEmpty(path)) {
                        try {
                            // Plays the video with the slide title as its name, then runs the same
                            // history lookup-and-delete step forClick uses. It then inserts a row
                            // keyed by videoTopIds[position], with an empty size string.
                            new DownloadPlayer(VideoCenter.this, path, titles[position]);
                            //保存播放记录
                            String resId = playHistoryService.getVideoObjectByTypeId(videoTopIds[position]);
                            if (StringHelper.isNullorEmpty(resId)) {
                                playHistoryService.deleteVideoHistoryByResId(resId);
                            }
                            videoInfo = new V2VideoInfo();
                            videoInfo.setVideoId(videoTopIds[position]);
                            videoInfo.setVideoName(titles[position]);
                            videoInfo.setVideoPath(path);
                            videoInfo.setVideoSize("");
                            playHistoryService.insertVideo(videoInfo);
                        } catch (Exception e) {
                            // A failure only logs and shows a toast; unlike forClick, this
                            // listener never touches the global flag.
                            e.printStackTrace();
                            Toast.makeText(VideoCenter.this, "未找到播放器路径~", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(VideoCenter.this, "所播放视频路径为空~", Toast.LENGTH_LONG).show();
                    }
                }
            });
            return imageViews.get(position);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * 数据请求
     */
    private final class MyAsy implements Runnable {
        /**
         * The section code. run maps it to a VideoClient category: 100 to "1", 800 to "7", 900 to
         * "8", 1000 to "9", 1100 to "10". The result is posted with the same code as msg.what, and
         * any other code does nothing.
         */
        private int type;

        public MyAsy(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            List<V2VideoInfo> data = null;
            try {
                if (type == 100) {
                    data = videoClient.getVideoInfoBySpcCate("1");
                    handler.sendMessage(handler.obtainMessage(100, data));
                } else if (type == 800) {
                    data = videoClient.getVideoInfoBySpcCate("7");
                    handler.sendMessage(handler.obtainMessage(800, data));
                } else if (type == 900) {
                    data = videoClient.getVideoInfoBySpcCate("8");
                    handler.sendMessage(handler.obtainMessage(900, data));
                } else if (type == 1000) {
                    data = videoClient.getVideoInfoBySpcCate("9");
                    handler.sendMessage(handler.obtainMessage(1000, data));
                } else if (type == 1100) {
                    data = videoClient.getVideoInfoBySpcCate("10");
                    handler.sendMessage(handler.obtainMessage(1100, data));
                }
            } catch (Exception e) {
                // After an exception only a log line is written and no message is sent. The
                // section's grid then keeps whatever adapter it had, which is none on a first
                // load.
                Log.i("error", "视频-->子线程:" + e.toString());
            }
        }
    }

    final class MoreOnClickListener implements OnClickListener {
        /**
         * Category string handed to MoreSettingActivity as the "showtype" extra.
         */
        private String type;

        public MoreOnClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Opens only while the shared flag is clear, then sets it after launching; it is
            // cleared again when MoreSettingActivity starts and when this screen resumes.
            if (GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD == false) {
                MoreSettingActivity.prepare(VideoCenter.this, R.id.videocenter);
                Intent intent = new Intent(VideoCenter.this, MoreSettingActivity.class);
                //存入类型标志
                intent.putExtra("showtype", type);
                VideoCenter.this.startActivity(intent);
                // Passing 0 and 0 right after startActivity turns off the transition animation for
                // this launch.
                VideoCenter.this.overridePendingTransition(0, 0);
                GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same "VideoCenter" name, so
        // both must change together.
        MobclickAgent.onPageStart("VideoCenter");
        MobclickAgent.onResume(this);
        // Back from the player (or More): the flag set when the video was started is released here.
        GlobalVariables.IS_VIDEO_SHOW_OR_DOWNLOAD = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoCenter");
        MobclickAgent.onPause(this);
    }

    /**
     * The collection, history and download buttons each open their list activity with no extras.
     * Unlike the More labels, they do not check IS_VIDEO_SHOW_OR_DOWNLOAD.
     */
    class CollectionVideoClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(VideoCenter.this, CollectionVideoListActivity.class);
            VideoCenter.this.startActivity(intent);

        }

    }

    class VideoHistoryClickListner implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(VideoCenter.this, VideoHistoryListActivity.class);
            VideoCenter.this.startActivity(intent);
        }
    }

    class DownloadVideoClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(VideoCenter.this, DownLoadVideoListActivity.class);
            VideoCenter.this.startActivity(intent);
        }
    }
}
