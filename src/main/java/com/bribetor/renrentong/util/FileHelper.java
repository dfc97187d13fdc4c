/*
 * Finds and creates the app's folders on external storage, and reads, writes and checks files
 * inside them. Each directory getter builds a path under getYxtRoot and calls mkdirs when the
 * folder is missing, so one call is enough to prepare a folder. The one-argument existFile and
 * loadFile work differently: they keep only the last path segment of their argument and look under
 * OFFLINE_FILE_DIR, which names the same root as a string but never creates it. The other path
 * helpers join a directory and a name with a literal slash.
 */
package com.bribetor.renrentong.util;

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

public class FileHelper
{
    /**
     * Computed once when the class loads. It matches getYxtRoot's path but only feeds string
     * building, so nothing that uses it creates the folder.
     */
    public final static String OFFLINE_FILE_DIR = Environment.getExternalStorageDirectory().getPath()+"/stuphone";

    /**
     * 获取文件存储根路径，失败时返回null
     */
    public static File getYxtRoot()
    {
        File sdcardDir = null;
        try {
            sdcardDir = new File(
                    Environment.getExternalStorageDirectory().getPath(),
                    "stuphone");
            if (!sdcardDir.exists()) {
                // The mkdirs result is ignored, so an unwritable card still yields a File for a
                // folder that does not exist.
                sdcardDir.mkdirs();
            }
        }
        catch (Exception err) {
            // Any exception while resolving or creating the folder is logged and turns the result
            // into null.
            err.printStackTrace();
            sdcardDir = null;
        }
        return sdcardDir;
    }

    /**
     * 获取缓存路径
     */
    public static File getYxtCache()
    {
    	// If getYxtRoot returns null, new File(null, "cache") resolves to the relative path
    	// "cache", so this getter and its siblings still return a File.
    	File dir = new File(getYxtRoot(), "cache");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getMyPic()
    {
        File dir = new File(getYxtRoot(), "myPic");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * 获取image路径
     */
    public static File getImageDir()
    {
        File dir = new File(getYxtRoot(), "image");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     *  获取imagehead路径
     */
    public static File getImageHeadDir(){
        // The child name contains a slash, so mkdirs creates both image and image/head when
        // neither exists yet.
        File dir = new File(getYxtRoot(),"image/head");
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取indeximage路径
     */
    public static File getIndexImageDir()
    {
        File dir = new File(getYxtRoot(), "indeximage");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVoiceDir()
    {
        File dir = new File(getYxtRoot(), "voice");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVideoDir()
    {
        File dir = new File(getYxtRoot(), "video");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 下载文件存放文件夹
     */
    public static File getDownLoadFilesDir() {
        File dir = new File(getYxtRoot(), "downloadFiles");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     *成长日志存放文件夹
     */
    public static File getMylogFilesDir() {
        File dir = new File(getYxtRoot(), "mylog");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取作业附件存放文件夹路径
     */
    public static File getAttachmentFilesDir()
    {
        File dir = new File(getYxtRoot(), "attachmentFiles");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取本地视频路径
     */
    public static File getVideoFilesDir()
    {
        File dir = new File(getYxtRoot(), "video_download");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 获取班级通载体文件缓存路径
     */
    public static File getAttachmentClassToclassFilesDir()
    {
        File dir = new File(getYxtRoot(), "attachmentclasstoclassFiles");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 根据当前时间获取文件名称
     */
    public static String getFileName()
    {
        Date date = new Date();
        // getImageDir creates the image folder first. Names have one-second resolution, so two
        // calls within the same second return the same path.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        return getImageDir().getAbsolutePath() + "/" + formatter.format(date) + ".PNG";
    }
    /**
     * 根据文件路径+文件名，获取文件名称
     */
    public static String getFileName(String filepath)
    {
        // Keeps everything after the last slash, so "a/b/c.jpg" gives "c.jpg". With no slash,
        // lastIndexOf returns -1, the start index becomes 0 and the whole string comes back.
        return filepath.substring(filepath.lastIndexOf("/")+1, filepath.length());
    }



    /***
     * 保存文件
     *
     * @param bm 图片资源
     * @param fileName 文件名
     * @param dir 目录
     */
    public static void saveFile(Bitmap bm, String fileName, File dir) {
        String filepath = dir.getPath()+"/" + fileName;
        // Recreates the target folder in case it was removed after the caller obtained it.
        File dirFile = new File(dir.getPath());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        try {
            File myCaptureFile = new File(filepath);
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            try {
                // Encodes as JPEG at quality 100 whatever the file name's extension. flush only
                // runs when compress reports success, while close always runs in the finally
                // block.
                if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    try {
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // A target that cannot be opened is only logged, and the caller gets no indication
            // that nothing was written.
            e.printStackTrace();
        }

    }


    /**
     * 删除文件
     *
     * @param file
     * @throws Exception
     */
    public static void deleteFile(File file) throws Exception
    {
        // Null, missing and directory arguments are skipped silently, and the boolean from delete
        // is dropped, so callers cannot tell whether anything was removed.
        if (file!=null && file.exists() && file.isFile())
        {
            file.delete();
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath url地址
     */
    public static boolean existFile(String filePath)
    {
        // Only the last segment of the argument is kept, so "a/b/c.mp3" is checked as
        // OFFLINE_FILE_DIR + "/c.mp3".
        filePath = getFilePath(filePath);
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * 判断File文件是否存在
     *
     * @param fileName
     * @param dir
     */
    public static boolean existFile(String fileName, File dir)
    {
        String filePath = dir.getPath()+"/" + fileName;
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * 获取File文件路径
     *
     * @param fileName
     * @param dir
     */
    public static String getFilePath(String fileName, File dir)
    {
        // Plain concatenation that neither checks nor creates anything. A name that contains
        // slashes reaches into subfolders.
        return dir.getPath()+"/" + fileName;
    }

    /**
     * 获取文件
     *
     * @param fileName
     * @param dir
     */
    public static File getfile(String fileName, File dir){
    	String filePath = dir.getPath()+"/" + fileName;
    	return new File(filePath);
    }

    /**
     * 通过URL获取文件
     *
     * @param strURL url地址
     */
    private static String getFilePath(String strURL)
    {
        // Uses the same last-segment rule as getFileName(String), and a string without a slash is
        // used whole.
        strURL = strURL.substring(strURL.lastIndexOf("/") + 1,
                strURL.length());
        return OFFLINE_FILE_DIR + "/" + strURL;
    }


    /**
     * 加载文件流
     *
     * @param filePath
     */
    public static InputStream loadFile(String filePath)
    {
        filePath = getFilePath(filePath);
        InputStream is = null;
        try
        {
            is = new FileInputStream(filePath);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // Returns null when the file cannot be opened. Otherwise the caller owns the stream and
        // must close it.
        return is;
    }

    /**
     * 加载文件流
     *
     * @param fileName
     * @param dir
     */
    public static InputStream loadFile(String fileName, File dir)
    {
        // Same as loadFile(String), except the path is dir plus name with no last-segment
        // reduction.
        String filePath = dir.getPath()+"/" + fileName;
        InputStream is = null;
        try
        {
            is = new FileInputStream(filePath);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return is;
    }



}
