package com.vc.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHelper {
    public static final String OFFLINE_FILE_DIR = Environment
            .getExternalStorageDirectory().getPath() + "/stuphone";


    public static File getYxtRoot() {
        File dir = null;
        try {
            dir = new File(Environment.getExternalStorageDirectory().getPath(),
                    "stuphone");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {

            e.printStackTrace();
            dir = null;
        }

        return dir;
    }

    public static File getYxtCache() {
        File dir = new File(getYxtRoot(), "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getMyPic() {
        File dir = new File(getYxtRoot(), "myPic");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImageDir() {
        File dir = new File(getYxtRoot(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImageHeadDir() {
        File dir = new File(getYxtRoot(), "image/head");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getIndexImageDir() {
        File dir = new File(getYxtRoot(), "indeximage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVoiceDir() {
        File dir = new File(getYxtRoot(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVideoDir() {
        File dir = new File(getYxtRoot(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDownLoadFilesDir() {
        File dir = new File(getYxtRoot(), "downloadFiles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    public static File getMylogFilesDir(){
        File dir = new File(getYxtRoot(), "mylog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAttachmentFilesDir() {
        File dir = new File(getYxtRoot(), "attachmentFiles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVideoFilesDir() {
        File dir = new File(getYxtRoot(), "video_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAttachmentClassToclassFilesDir() {
        File dir = new File(getYxtRoot(), "attachmentclasstoclassFiles");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public static String getFileName() {

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return FileHelper.getImageDir().getAbsolutePath() + "/" + formatter.format(date) + ".PNG";
    }

    /**
     * 获取文件名
     *
     * @param filepath
     * @return
     */
    public static String getFileName(String filepath) {
        return filepath.substring(filepath.lastIndexOf("/") + 1,
                filepath.length());
    }

    public static void saveFile(final Bitmap bm, final String fileName, final File dir) {
        String filepath = dir.getPath() + "/" + fileName;
        File d = new File(dir.getPath());
        if (!d.exists()) {
            d.mkdirs();
        }
        try {
            File f = new File(filepath);
            FileOutputStream out = new FileOutputStream(f);
            try {
                if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {

        }

    }

    public static void deleteFile(File file) throws Exception {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static boolean existFile(String fileName) {
        String filePath = getFilePath(fileName);
        File f = new File(filePath);
        return f.exists();
    }

    public static boolean existFile(String fileName, File dir) {
        String filePath = dir.getPath() + "/" + fileName;
        File f = new File(filePath);
        return f.exists();
    }

    public static String getFilePath(String fileName, File dir) {
        return dir.getPath() + "/" + fileName;
    }

    public static File getfile(String fileName, File dir) {
        String filePath = dir.getPath() + "/" + fileName;
        return new File(filePath);
    }

    private static String getFilePath(String fileName) {
        String s = fileName.substring(fileName.lastIndexOf("/") + 1,
                fileName.length());
        return OFFLINE_FILE_DIR + "/" + s;
    }

    public static InputStream loadFile(String fileName) {
        String filePath = getFilePath(fileName);
        InputStream is = null;

        try {
            is = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return is;
    }

    public static InputStream loadFile(String fileName, File dir) {
        String filePath = dir.getPath() + "/" + fileName;
        InputStream is = null;

        try {
            is = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return is;
    }
}
