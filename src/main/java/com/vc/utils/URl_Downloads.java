/*
 * Holds static strings that pair download URLs with Android package names and, for some apps,
 * activity class names. The constants do no work themselves; they only carry values for other code
 * to read. Several download URLs are built by appending a bare APK file name to
 * App_Other_Downloads, so moving that base directory moves all of them.
 */
package com.vc.utils;

public class URl_Downloads
{
    /**
     * Ends in a slash so that the constants below, which append only a file name, resolve inside
     * this directory; for example, GKW_DOWNLOAD becomes this base followed by gkw.apk.
     */
    public static final String App_Other_Downloads = "http://main.example/fileUpload/resource/appPackage/";
    public static final String EYE_DOWNLOAD = "http://vendor-a.example/yiyan/yyws.apk";
    public static final String EYE_pName = "com.anyixun.eye";
    public static final String KYT_DOWNLOAD = "http://download-a.example/kyt.apk";
    /**
     * Fully qualified activity class; together with KYT_pName it names one explicit component
     * inside that package rather than the package's default launcher.
     */
    public static final String KYT_className = "com.nenglong.bridge.BridgeActivity";
    public static final String KYT_pName = "air.com.nenglong.ydt";

    /**
     * Unlike its neighbours this field is not final, so any code can reassign it at runtime. It
     * ends with "#token=", so a value appended to it lands in the URL fragment, which browsers do
     * not send to the server.
     */
    public static String Url_YKT = "http://frontend.example/mobile/v2/index-redirect.html?appkey=lessonlive#token=";
    public static final String Url_ClassRoom = "http://resource.example/oos/sync_resource/wechart";
    public static final String ZB_DaTiQi_Name = "互动课堂";
    public static final String ZB_DaTiQi_Pname = "com.nenglong.studentend.release";
    public static final String ZB_DaTiQi_className = "com.uzmap.pkg.EntranceActivity";
    public static final String ZB_DaTiQi_URL = "http://download-b.example/download/student/istudy.apk";
    public static final String TBU_TTL_DOWNLOAD = "http://store.example:8082/apps/android/yhynvn.apk";
    public static final String TBU_TTL_pName = "com.nenglong.tbkt_old";
    public static final String TBU_className = "com.nenglong.tbkt_old.activity.audiobooks.AudioBooksActivity";
    public static final String TTL_className = "com.nenglong.tbkt_old.activity.practice.PracticeTabActivity";
    public static final String WPS_DOWNLOAD = "http://main.example/client/WPS.apk";
    public static final String WPS_pName = "cn.wps.moffice_eng";
    public static final String GKW_mPackageName = "com.gankaowangxiao.gkwx";
    /**
     * App_Other_Downloads is a final String constant, so this concatenation is folded at compile
     * time and stays a constant expression.
     */
    public static final String GKW_DOWNLOAD = App_Other_Downloads + "gkw.apk";
    public static final String GKW_mPackageName_Pad = "com.gankao.gkwxhd";
    public static final String GKW_DOWNLOAD_Pad = App_Other_Downloads + "gkw_pad.apk";
    public static final String ZYB_pName = "com.baidu.homework";
    public static final String ZYB_DOWNLOAD = App_Other_Downloads + "zyb.apk";
    public static final String XYST_mPackageName = "com.fenbi.android.solar";
    public static final String XYST_DOWNLOAD = App_Other_Downloads + "xyst.apk";
    public static final String WKT_DOWNLOAD = App_Other_Downloads + "wkq.apk";
    public static final String WKT_mPackageName = "cn.vko.ring";
    public static final String FanDong_URL = "http://partner.example/hdkt_ayx_student_android_mobile/v.php";
    public static final String FanDong_Pname = "cn.edumobilestudent";
    public static final String AYX_ClassRoom_URL = "http://main.example/client/classroom.apk";
    public static final String AYX_ClassRoom_Pname = "com.ayxedu.classroom";
    public static final String YXT_DOWNLOAD = "http://mobile.example/yxt_ln.apk";
    public static final String YXT_mPackageName = "com.nenglong.jxhd.client.yxt2.activity";
    public static final String YXT_mLauncherClass = "com.nenglong.jxhd.client.yxt.activity.system.LoginForUniteActivity";

    public static final String DaTiQi_Pname = "com.anyixun.answerboard";
    public static final String DaTiQi_URL = "http://main.example/client/AnswerBoard.apk";


    public static final String LVLLQ_pName = "com.synelor.mebrowser";
    public static final String LVLLQ_className = "com.synelor.mebrowser.ui.activities.MainActivity";
    /**
     * Holds a bare file name rather than a full URL, so any caller must supply the base location
     * itself.
     */
    public static final String LVLLQ_FileName = "SyneLor.apk";
}
