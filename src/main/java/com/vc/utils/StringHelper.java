package com.vc.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    public static boolean isNullorEmpty(String str) {

        if (str != null && (!str.equals(""))) {
            return true;
        }
        return false;
    }

    public static boolean isNull(String str) {

        if (str != null) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(String str) {
        if (str.equals("")) {
            return false;
        }
        return true;
    }

    public static boolean isUrlPath(String str) {
        if (str != null && !str.equals("") && str.startsWith("http://")) {
            return true;
        }

        return false;
    }

    public static boolean isPhone(String str) {
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

    public static boolean checkTel(String Num) {


        Pattern p = Pattern
                .compile("^(1(3|4|5|7|8))\\d{9}$");

        Matcher m = p.matcher(Num);
        return m.matches();

    }

    public static boolean checkPwd(String pwd) {
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(pwd);
        return match.matches();
    }

    /**
     * 判断字符串数组中有没有此字符串
     */
    public static boolean isHave(String[] strs, String s) {
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHave(String strs, String s) {
        if (strs.equals(s)) {
            return true;
        }
        return false;
    }

    public static String getPara(String[] strs, String s, String Para) {
        Log.e("StateReceive", "主动获取----getPara,strs="+strs+",s="+s+",Para="+Para );
        String Par = "0";
        String[] PARA = Para.split(",");
        if (PARA.length > 1) {
            for (int i = 0; i < strs.length; i++) {
                if (s.equalsIgnoreCase(strs[i])) {
                    Par = PARA[i];
                    break;
                }
            }
        } else if (PARA.length == 1) {
            Par = Para;
        }
        Log.e("StateReceive", "主动获取----getPara,返回Par="+Par );
        return Par;
    }

}
