/*
 * Shows the app's settings list from a preference XML and turns each click into an action. Most
 * entries open a system settings screen. One opens the ringtone picker, whose result is saved in
 * onActivityResult. One opens a live brightness dialog that writes both this window's brightness
 * and the system brightness settings, and restores the old values on cancel. A missing target
 * screen becomes a "not supported" toast instead of a crash.
 */
package com.vc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.vc.R;
import com.vc.util.CommonUtil;

/**
 * Class: 修改设置
 */
public class SettingActivity extends PreferenceActivity {
    /**
     * Request code for the ringtone picker; onActivityResult acts only on a RESULT_OK result
     * carrying this code.
     */
    private final static int CODE_RINGTONE = 0;// 请求码，用于设置铃声

    /**
     * The brightness seek bar is offset by this value, so progress 0 means system brightness 30,
     * and progress 98 means 128.
     */
    private static final int MIN_BRIGHTNESS = 30;// 屏幕最低亮度
    /**
     * Kept as a float so that value / MAX_BRIGHTNESS is a floating division: 128 gives about 0.50,
     * and -1 gives a small negative number.
     */
    private static final float MAX_BRIGHTNESS = 255;// 屏幕最高亮度

    /**
     * addPreferencesFromResource is deprecated on PreferenceActivity; the annotation silences that
     * warning.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("系统设置");
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_preference);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for the analytics library; the start here is paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(SettingActivity.class.getName());
        MobclickAgent.onResume(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingActivity.class.getName());
        MobclickAgent.onPause(this);
    }


    /**
     * Picks the action by the clicked preference's key, and each key is handled by at most one
     * branch. An ActivityNotFoundException from any branch becomes a toast. Any other exception,
     * such as the brightness setting being absent, skips the rest of the branch. Every path ends
     * by returning the superclass result, including keys that match no branch.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         final Preference preference) {
        Intent intent = new Intent();
        final String key = preference.getKey();
        try {
            if ("MOBILENET".equals(key)) {// 移动网络
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Mobile network settings are offered only once the SIM reports READY; otherwise
                // the user only sees a toast.
                if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                    Toast.makeText(this, "请插入手机SIM卡", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // If the roaming screen is missing, the general wireless screen is tried. If
                    // that one is missing too, the outer catch shows the "not supported" toast.
                    try {
                        intent.setAction("android.settings.DATA_ROAMING_SETTINGS");
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        intent.setAction("android.settings.WIRELESS_SETTINGS");
                        startActivity(intent);
                    }
                }
            }

            else if ("WLAN".equals(key)) {// wifi
                intent.setAction("android.settings.WIFI_SETTINGS");
                startActivity(intent);
            } else if ("BLUETOOTH".equals(key)) {// 蓝牙
                intent.setAction("android.settings.BLUETOOTH_SETTINGS");
                startActivity(intent);
            } else if ("SYNC".equals(key)) {// 数据同步
                intent.setAction("android.settings.SYNC_SETTINGS");
                startActivity(intent);
            } else if ("WIRELESS".equals(key)) {// 更多无线网络设置
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                startActivity(intent);
            }

            else if ("SOUND".equals(key)) {// 声音设置
                intent.setAction("android.settings.SOUND_SETTINGS");
                startActivity(intent);
            } else if ("RING".equals(key)) { // 设置铃声
                // Asks the system picker for incoming-call ringtones. The choice comes back
                // through onActivityResult under CODE_RINGTONE.
                Intent ringtoneIntent = new Intent(
                        RingtoneManager.ACTION_RINGTONE_PICKER);
                // 铃声类型：来电铃声
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                        RingtoneManager.TYPE_RINGTONE);
                // 包含受DRM保护的铃声
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_INCLUDE_DRM,
                        true);
                ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                        "设置来电铃声");
                // Passes the current default ringtone so that the picker opens with it already
                // selected.
                Uri uri = RingtoneManager
                        .getActualDefaultRingtoneUri(this,
                                RingtoneManager.TYPE_RINGTONE);
                ringtoneIntent.putExtra(
                        RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
                startActivityForResult(ringtoneIntent, CODE_RINGTONE);
            }

            else if ("DISPLAY".equals(key)) {// 显示设置
                intent.setAction("android.settings.DISPLAY_SETTINGS");
                startActivity(intent);
            }
            // 自定义屏幕亮度设置
            else if ("AUTOLIGHT".equals(key)) {
                // 旧的亮度值
                final int oldBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                // 旧的亮度模式
                final int oldBrightnessMode = getBrightnessMode();
                // 旧的自动调整模式（true:启用; false:不启用）
                boolean oldAutoMode;
                // getBrightnessMode returns 0 (manual) when the setting is absent, so a missing
                // mode is treated as manual here.
                if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    oldAutoMode = true;
                } else {
                    oldAutoMode = false;
                }
                // 自定义对话框布局
                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent because the view is handed to the AlertDialog below.
                View dialogLayout = inflater.inflate(R.layout.dialog_brightness_set, null);
                // 自动调节复选框
                final CheckBox autoMode = (CheckBox) dialogLayout.findViewById(R.id.autoMode);
                // 手动调节辅助条
                final SeekBar brightnessBar = (SeekBar) dialogLayout.findViewById(R.id.seekBar);
                // 无光线传感器提示
                TextView noSensorTv = (TextView) dialogLayout.findViewById(R.id.noSensorTv);
                // 设置初始化值
                brightnessBar.setProgress(oldBrightnessValue - MIN_BRIGHTNESS);
                // Automatic mode is only offered on devices with a light sensor. Without one, the
                // checkbox is hidden and the seek bar is always shown for manual adjustment.
                SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                // 判断设备是否有光线传感器
                if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                    Log.i("debug", "SUCCESS ! LIGHT SENSOR EXISTS ! ");
                    noSensorTv.setVisibility(View.GONE);
                    if (oldAutoMode) {
                        brightnessBar.setVisibility(View.GONE);
                    } else {
                        brightnessBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("debug", "FAILED ! THERE IS NO LIGHT SENSOR ON DEVICE");
                    noSensorTv.setVisibility(View.VISIBLE);
                    autoMode.setVisibility(View.GONE);
                    brightnessBar.setVisibility(View.VISIBLE);
                }
                // 自动调节复选框状态变化处理
                autoMode.setChecked(oldAutoMode);
                // The listener is attached only after setChecked(oldAutoMode), so setting the
                // initial state does not write any setting.
                autoMode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Log.d("debug", "开启屏幕亮度自动调节");
                            // Passing -1 clears this window's own brightness override, so the
                            // screen follows the automatic system level.
                            setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                            setActScreenBrightness(SettingActivity.this, -1);
                            brightnessBar.setVisibility(View.GONE);
                        } else {
                            Log.d("debug", "关闭屏幕亮度自动调节");
                            setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                            brightnessBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Progress 0 already stands for the minimum of 30, so a stored value of exactly 30
                // sits at the bar's zero end.
                if (oldBrightnessValue == MIN_BRIGHTNESS) {
                    brightnessBar.setProgress(0);
                }

                // 手动调节值变化监听器
                brightnessBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    // Registered after the initial setProgress calls, so only later changes run
                    // this. Each step applies the new value at once, both to this window and to
                    // the system setting.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Turns bar position back into a brightness value. For example, progress
                        // 98 gives 128, which the window receives as 128/255, about 0.50.
                        int newBrightnessValue = progress + MIN_BRIGHTNESS;
                        setActScreenBrightness(SettingActivity.this, newBrightnessValue);
                        setSysScreenBrightness(newBrightnessValue);
                    }
                });
                // 弹出亮度调节对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("调节屏幕亮度");
                builder.setView(dialogLayout);
                // No handler is needed: every change was already applied live, so confirming
                // simply closes the dialog and keeps it.
                builder.setPositiveButton("确定", null);
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel restores the saved mode first. The window override then follows
                        // that mode: -1 releases it for automatic mode, while manual mode gets the
                        // old value back. The system brightness value is restored in either case.
                        setBrightnessMode(oldBrightnessMode);
                        if (oldBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            setActScreenBrightness(SettingActivity.this, -1);
                        } else {
                            setActScreenBrightness(SettingActivity.this, oldBrightnessValue);
                        }
                        setSysScreenBrightness(oldBrightnessValue);
                    }
                });
                builder.show();
            } else if ("LANGUAGE_AND_KEYBOARD".equals(key)) {// 语言和键盘设置
                intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
                startActivity(intent);
            } else if ("SCREEN_LOCK_PWD".equals(key)) {// 底部菜单 安全锁设置对话框
                intent = new Intent();
                // Targets the system Settings app's lock-type chooser by explicit component. If
                // that component does not exist, the outer catch shows the toast.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"));
                startActivity(intent);
            } else if ("APPLICATIONS".equals(key)) {// 应用程序
                // Opens an activity of this app rather than a system screen.
                intent = new Intent(SettingActivity.this, AppManageActivity.class);
                startActivity(intent);
            } else if ("ABOUTPHONE".equals(key)) {// 关于手机
                String shoujixinghao = "";
                try {
                    // Build.MODEL is a static field. Devices whose model name contains "770e",
                    // compared in lower case, get a toast instead of the device-info screen.
                    shoujixinghao = Build.MODEL;
                    CommonUtil.Log("shoujixinghao =" + shoujixinghao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (shoujixinghao.toLowerCase().contains("770e")) {
                    Toast.makeText(SettingActivity.this, "手机尚不支持此功能", Toast.LENGTH_SHORT).show();
                    return super.onPreferenceTreeClick(preferenceScreen, preference);
                }

                intent.setAction("android.settings.DEVICE_INFO_SETTINGS");
                startActivity(intent);
            } else if ("UPDATA".equals(key)) {
                // Opens the app's own update screen, which checks for and downloads a new version.
                intent = new Intent(SettingActivity.this,
                        UpDataActivity.class);
                startActivity(intent);

            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "手机尚不支持此功能", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (Exception e) {
            // Other failures are swallowed here, so the click still reaches the default preference
            // handling.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * 设置当前activity的屏幕亮度
     *
     * @param act
     * @param value -1代表跟随系统设置
     */
    private void setActScreenBrightness(Activity act, int value) {
        // Changes brightness only for this activity's window; the system setting is written
        // separately by setSysScreenBrightness.
        Window window = act.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative value (from -1) tells the window to use the preferred system brightness; 0 to
        // 255 becomes a fraction from 0 to 1.
        float f = value / MAX_BRIGHTNESS;
        lp.screenBrightness = f;
        Log.d("debug", "lp.screenBrightness >> " + lp.screenBrightness);
        act.getWindow().setAttributes(lp);
    }

    /**
     * 设置系统屏幕亮度
     */
    private void setSysScreenBrightness(int brightnessValue) {
        ContentResolver contentResolver = getContentResolver();
        String str = Settings.System.SCREEN_BRIGHTNESS;
        Uri brightnessUri = Settings.System.getUriFor(str);
        // Stores the value in system settings and then notifies observers of that setting's URI.
        Settings.System.putInt(contentResolver, str, brightnessValue);
        contentResolver.notifyChange(brightnessUri, null);
    }

    /**
     * 设置当前系统的屏幕亮度调节模式
     */
    private void setBrightnessMode(int brightnessMode) {
        // Same write-then-notify pattern as setSysScreenBrightness, applied to the brightness mode
        // (manual or automatic).
        ContentResolver contentResolver = getContentResolver();
        String str = Settings.System.SCREEN_BRIGHTNESS_MODE;
        Uri brightnessUri = Settings.System.getUriFor(str);
        Settings.System.putInt(getContentResolver(), str, brightnessMode);
        contentResolver.notifyChange(brightnessUri, null);
    }

    /**
     * 获取屏幕亮度调节模式
     */
    private int getBrightnessMode() {
        // Stays 0, which is the manual mode, if the setting cannot be found.
        int brightnessMode = 0;
        try {
            brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightnessMode;
    }


    /**
     * Only a successful ringtone pick is handled. The returned URI becomes the device's default
     * incoming-call ringtone; other results and request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CODE_RINGTONE:
                        Log.d("debug", "CODE_RINGTONE RESULT_OK");
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        // 保存配置信息
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
                        break;
                }
                break;
        }
    }

}
