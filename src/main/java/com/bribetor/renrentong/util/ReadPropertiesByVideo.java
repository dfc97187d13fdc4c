/*
 * Loads three property sets over HTTP from the host named in CommonURl and answers lookups from
 * them by file name. The static method ReadPropertiesByVideo must run first: until then the three
 * fields are null, and any lookup throws. Each run replaces the fields with fresh empty sets
 * before fetching. A failed fetch therefore leaves some sets empty, and its exception reaches the
 * caller.
 */
package com.bribetor.renrentong.util;

import com.vc.utils.FileUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * ReadProperties类及其方法均为静态 若要使用 直接调用即可
 *
 *
 */
public final class ReadPropertiesByVideo {
    private static Properties properties;
    private static Properties properties1;
    private static Properties properties2;

    public static void ReadPropertiesByVideo() throws Exception {
        properties = new Properties();
        properties1 = new Properties();
        properties2 = new Properties();
        // 网络路径
        InputStream is1 = null;
        InputStream is2 = null;
        InputStream is3 = null;
        // The three fetches happen before any set is loaded, so a failure on any one of them
        // leaves all three sets empty.
        try {
         is1 = getInputStreamByNet("http://" + com.bribetor.renrentong.constant.CommonURl.JIAOXUEYUN_PAYMENT_URL + "/client_properties/cate_condition_property.properties");
         is2 = getInputStreamByNet("http://" + com.bribetor.renrentong.constant.CommonURl.JIAOXUEYUN_PAYMENT_URL + "/client_properties/cate_property.properties");
         is3 = getInputStreamByNet("http://" + com.bribetor.renrentong.constant.CommonURl.JIAOXUEYUN_PAYMENT_URL + "/client_properties/video_common.properties");

        if (is1 != null) {
            properties.load(is1);
            is1.close();
        }
        if (is2 != null) {
            properties1.load(is2);
            is2.close();
        }
        if (is3 != null) {
            properties2.load(is3);
            is3.close();
        }
        } finally {
            FileUtils.closeQuietly(is1);
            FileUtils.closeQuietly(is2);
            FileUtils.closeQuietly(is3);
        }
    }

    /**
     * getInputStream throws an IOException for HTTP error statuses, and the loader passes that
     * exception on.
     */
    private static InputStream getInputStreamByNet(String netPath) throws Exception {

        URL url = new URL(netPath);
        //打开链接
        HttpURLConnection conection = (HttpURLConnection) url.openConnection();
        //设置请求的编码
        conection.setRequestProperty("contentType", "UTF-8");
        //设置请求的方式
        conection.setRequestMethod("GET");
        //获得数据
        return conection.getInputStream();

    }

    public static String getPropertyByStr(String propertyName, String fileName) {
        if (fileName.equals("cate_condition_property")) {
            // A missing key yields the string "null" through String.valueOf, not null or an empty
            // string.
            return String.valueOf(properties.get(propertyName));
        } else if (fileName.equals("cate_property")) {
            return String.valueOf(properties1.get(propertyName));
        } else if (fileName.equals("video_common")) {
            return String.valueOf(properties2.get(propertyName));
        } else {
            // An unknown file name gives an empty string.
            return "";
        }
    }

    public static int getPropertyByInt(String propertyName, String fileName) {
        // Throws NumberFormatException when the lookup gives "null", "" or any other non-numeric
        // text.
        return Integer.parseInt(getPropertyByStr(propertyName, fileName));
    }

}
