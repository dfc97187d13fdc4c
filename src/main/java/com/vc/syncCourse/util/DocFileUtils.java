/*
 * Stores downloaded documents on external storage under a fixed root directory, with one
 * subdirectory per document id, each holding a file named info that contains the Doc serialized as
 * JSON by Gson. createDocDir must run before saveDocInfo, because saving only opens the info file
 * and does not create its directory. getDownloadDocs rebuilds the list of downloads by reading
 * each info file and deletes subdirectories that have none. Most methods catch exceptions and log
 * them, returning false, null or a partial list instead of throwing.
 */
package com.vc.syncCourse.util;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bribetor.renrentong.entity.Doc;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class DocFileUtils {
    /**
     * Resolved once when the class loads, so it holds the external storage path as it was at that
     * moment.
     */
    private static final String DOC_ROOT_DIR = Environment.getExternalStorageDirectory() + "/rrtDoc";
    private static final String TAG = DocFileUtils.class.getName();

    public static boolean isSdCardAvailable() {
        // True only for the mounted read-write state; a read-only mount counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getDocRootDir() {
        File file = null;
        try {
            file = new File(DOC_ROOT_DIR);
            // mkdir creates only the last path level, and its result is not checked, so callers
            // get the File whether or not creation succeeded.
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i(TAG, "getDocRootDir fail");
            e.printStackTrace();
        }
        return file;
    }

    public static File createDocDir(String resId) {
        File file = null;
        try {
            file = new File(getDocRootDir(), resId);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i(TAG, "createDocDir " + resId + " fail");
            e.printStackTrace();
        }
        return file;
    }

    public static boolean isDocDirExists(String resId) {
        boolean returnValue = false;
        try {
            // This goes through getDocRootDir, so even a plain existence check creates the root
            // directory when it is missing.
            File file = new File(getDocRootDir(), resId);
            returnValue = file.exists();
        } catch (Exception e) {
            Log.i(TAG, "isDocDirExists " + resId + " fail");
            e.printStackTrace();
        }
        return returnValue;
    }

    public static boolean saveDocInfo(Doc doc) {
        boolean isSaveSuccess = false;
        try {
            // The path is root/id/info; if the id directory is missing, FileOutputStream throws
            // and the method returns false.
            File file = new File(getDocRootDir(), doc.getId() + "/info");
            Gson gson = new Gson();
            String content = gson.toJson(doc);

            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                outStream.write(content.getBytes());
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
            }
            isSaveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSaveSuccess = false;
        }
        Log.i(TAG, "saveDocInfo" + doc.getName() + ":" + isSaveSuccess);
        return isSaveSuccess;
    }

    public static boolean delDocInfo(Doc doc) {
        boolean isSaveSuccess = false;
        try {
            File file = new File(getDocRootDir(), doc.getId() + "/info");
            // deleteFile does nothing for a missing path, so this returns true whether or not an
            // info file existed; only a thrown exception gives false.
            deleteFile(file);
            isSaveSuccess = true;
        } catch (Exception e) {
            Log.e("150119", "delDocInfo出错=" + e.toString());
            e.printStackTrace();
            isSaveSuccess = false;
        }
        return isSaveSuccess;
    }

    private static Doc readDocInfo(File file) {
        Doc doc = null;

        try {
            FileInputStream fis = new FileInputStream(file);
            String result;
            try {
                // The whole file is read in one call into a buffer sized by available(), then
                // decoded as UTF-8.
                int length = fis.available();
                byte[] buffer = new byte[length];

                fis.read(buffer);
                result = EncodingUtils.getString(buffer, "utf-8");
            } finally {
                fis.close();
            }
            Gson gson = new Gson();
            // doc stays null when reading or JSON parsing fails.
            doc = gson.fromJson(result, Doc.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return doc;
    }

    public static List<Doc> getDownloadDocs() {
        List<Doc> docs = new ArrayList<Doc>();
        try {
            File docRoot = getDocRootDir();
            if (docRoot.isDirectory()) {
                // Only subdirectories are listed; plain files directly under the root are ignored.
                File[] dirs = docRoot.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.isDirectory();
                    }
                });
                for (int i = 0; i < dirs.length; i++) {
                    if (dirs[i].isDirectory()) {
                        File infoFile = new File(dirs[i], "info");
                        if (infoFile.exists() && infoFile.isFile()) {
                            // A read that fails still adds its null Doc to the list.
                            Doc doc = readDocInfo(infoFile);
                            docs.add(doc);
                        } else {
                            // 没有info文件的目录视为无效下载，直接删除
                            deleteFile(dirs[i]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return docs;
    }

    /**
     * Recurses depth-first because File.delete removes a directory only when it is empty; a path
     * that is neither a file nor a directory is left alone.
     */
    private static void deleteFile(File cacheFile) {
        if (cacheFile.isDirectory()) {
            File[] childFileList = cacheFile.listFiles();
            for (int i = 0; i < childFileList.length; i++) {
                if (childFileList[i].isFile()) {
                    childFileList[i].delete();
                } else if (childFileList[i].isDirectory()) {
                    deleteFile(childFileList[i]);
                }
            }
            cacheFile.delete();
        } else if (cacheFile.isFile()) {
            cacheFile.delete();
        }
    }


}
