/*
 * Manages the store of downloaded documents under rrtDoc on external storage. Each resource gets a
 * subdirectory named by its id, holding an info file with the Doc as Gson JSON. createDocDir must
 * run before saveDocInfo, because saving writes into that directory without creating it.
 * getDownloadDocs rebuilds the downloaded list by reading each subdirectory's info file, and
 * deletes subdirectories that have none. Every id-based path goes through resolveDocFile, which
 * keeps it inside the root.
 */
package com.bribetor.renrentong.activity.syncCourse.util;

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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 同步课堂文件工具类
 */
public class DocFileUtils {
	private static final String TAG = DocFileUtils.class.getName();
	/**
	 * Fixed when the class loads, so it reflects the external storage directory at that moment.
	 */
	private final static String DOC_ROOT_DIR = Environment
			.getExternalStorageDirectory()
			+ "/rrtDoc";

	/**
	 * 判断sd卡是否可用
	 * @return
	 */
	public static boolean isSdCardAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取文档根目录，不存在则创建
	 *  
	 * @return
	 */
	public static File getDocRootDir() {
		File fileDir = null;
		try {
			fileDir = new File(DOC_ROOT_DIR);
			if (!fileDir.exists()) {
				// mkdir creates only the last path level, so this step depends on the external
				// storage directory already existing; the result is not checked.
				fileDir.mkdir();
			}
		} catch (Exception e) {
			Log.i(TAG, "getDocRootDir fail");
			e.printStackTrace();
		}
		return fileDir;
	}

	/**
	 * 创建对应资源目录
	 * 
	 * @param resId
	 *            资源id
	 * @return
	 */
	public static File createDocDir(String resId) {
		File fileDir = null;

		try {
			fileDir = resolveDocFile(resId);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
		} catch (Exception e) {
			// Null tells the caller that the directory could not be resolved, for example when
			// resId leads outside the root.
			fileDir = null;
			Log.i(TAG, "createDocDir " + resId + " fail");
			e.printStackTrace();
		}
		return fileDir;
	}

	/**
	 * 判断对应资源目录是否存在
	 * 
	 * @param resId
	 *            资源id
	 * @return
	 */
	public static boolean isDocDirExists(String resId) {
		boolean isExists = false;

		try {
			File fileDir = resolveDocFile(resId);
			if (fileDir.exists()) {
				isExists = true;
			} else {
				isExists = false;
			}
		} catch (Exception e) {
			isExists = false;
			Log.i(TAG, "isDocDirExists " + resId + " fail");
			e.printStackTrace();
		}
		return isExists;
	}

	/**
	 * @param doc
	 *            资源
	 * @return 保存成功传true ，失败传false
	 */
	public static boolean saveDocInfo(Doc doc) {
		boolean isSuccessSave = false;

		try {
			// The id's directory must already exist, otherwise opening the stream fails and false
			// is returned.
			File saveFile = resolveDocFile(doc.getId() + "/info");

			Gson gson = new Gson();
			String docJsonInfo = gson.toJson(doc);

			FileOutputStream outStream = new FileOutputStream(saveFile);
			try {
				outStream.write(docJsonInfo.getBytes());
			} finally {
				outStream.close();
			}

			isSuccessSave = true;
		} catch (Exception e) {
			e.printStackTrace();
			isSuccessSave = false;
		}

		Log.i(TAG, "saveDocInfo" + doc.getName() + ":" + isSuccessSave);
		return isSuccessSave;
	}

	/**
	 * 解析文档根目录下的相对路径，路径必须位于根目录之内
	 */
	private static File resolveDocFile(String relativePath) throws IOException {
		// Canonical paths resolve .. segments and symbolic links before the comparison, so
		// "abc/info" passes while "../other" throws. Appending the separator also rejects sibling
		// paths such as rrtDoc2 that merely share the root's prefix.
		File root = getDocRootDir();
		File target = new File(root, relativePath);
		String rootPath = root.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.startsWith(rootPath + File.separator)) {
			throw new IOException("path outside doc root: " + relativePath);
		}
		return target;
	}

	/** 读取Info文件里面的Json数据 **/
	private static Doc readDocInfo(File file) {
		Doc doc = null;
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			String json;
			try {
				int length = fileInputStream.available();
				byte[] buffer = new byte[length];
				fileInputStream.read(buffer);
				json = EncodingUtils.getString(buffer, "utf-8");
			} finally {
				fileInputStream.close();
			}

			Gson gson = new Gson();
			doc = gson.fromJson(json, Doc.class);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		// Null on read or parse failure.
		return doc;
	}

	/**
	 * 获取已下载资源列表
	 * 
	 * @return
	 */
	public static List<Doc> getDownloadDocs() {
		List<Doc> docs = new ArrayList<Doc>();
		try {
			File docRootFile = getDocRootDir();
			if (docRootFile.isDirectory()) {
				// Only subdirectories are listed, so loose files in the root are neither read nor
				// deleted.
				File[] files = docRootFile.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return pathname.isDirectory();
					}
				});
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// A directory counts as a downloaded resource only when it holds a regular
						// file named info.
						File infoFile = new File(files[i], "info");
						if (infoFile.exists() && infoFile.isFile()) {
							Doc doc = DocFileUtils.readDocInfo(infoFile);
							docs.add(doc);
						} else {
							// 移除无效目录
							deleteFile(files[i]);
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
	 * 递归删除无效目录
	 * 
	 * @param cacheFile
	 *            删除文件
	 */
	private static void deleteFile(File cacheFile) {
		// Children are deleted before the directory itself, because File.delete cannot remove a
		// non-empty directory; a plain file passed in directly is left untouched.
		if (cacheFile.isDirectory()) {
			File[] files = cacheFile.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile())
					files[i].delete();
				else if (files[i].isDirectory())
					deleteFile(files[i]);
			}
			cacheFile.delete();
		}
	}

}
