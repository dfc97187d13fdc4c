/*
 * Runs a daily courseware sync plus storage and network checks. downFiles is the entry point: it
 * may upload user info, then downloadFileListFromServer posts a date-ranged request whose body
 * comes from getKejianWenjianParameter. The returned list is parsed with XmlParser, and files
 * already recorded in the database are dropped unless marked for replacement. Each remaining file
 * is fetched by downLoadFile, with progress posted to a Handler. The static downFilesNum counter
 * and the preference keys update_file_date and update_is_success are shared by these methods and
 * decide whether the next call downloads again.
 */
package com.garmeren.emp.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.DateUtil;
import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.entity.StorageManager;
import com.vc.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NetUtil {

	/**
	 * 本次更新中下载成功的文件数
	 */
	public static int downFilesNum;

	/**
	 * 判断SD卡是否已插入或者手机是否有内置存储卡
	 * @return
	 */
	public boolean isSdcardExist() { 
	    // Only the fully mounted state counts as present, so read-only or removed storage returns
	    // false.
	    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	} 
	
	/**
	 * 获取SD卡可用空间
	 * @return
	 */
	public long getSDFreeSize() { 
	    //取得sdcard文件路径 
	    File path = Environment.getExternalStorageDirectory(); 
	    // The result is whole megabytes rounded down: 5120 free blocks of 4096 bytes are
	    // 20,971,520 bytes, which divides to 20.
	    StatFs sf = new StatFs(path.getPath()); 
	    //获取单个数据块的大小(Byte) 
	    long blockSize = sf.getBlockSize(); 
	    //空闲的数据块的数量 
	    long freeBlocks = sf.getAvailableBlocks(); 
	    //返回SD卡空闲大小 
	    return (freeBlocks * blockSize)/1024 /1024; //单位MB 
	} 
	/**
	 * 检查手机是否联网
	 * @return
	 */
	public boolean checkNet(Context context){
		// 网络状况检测
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A device with no active network, or whose active network reports itself unavailable,
		// counts as offline.
		if (networkInfo == null || !networkInfo.isAvailable()) {	
			return false;
		}
		return true;
	}
	/**
	 * 打开一个HttpURLConnection
	 * @param uri
	 * @return 
	 */
	public static HttpURLConnection getHttpURLConnection(String uri) {
		
		// Returns null when the URL is malformed or the connection cannot be opened, since both
		// exceptions are only logged; otherwise the connection is prepared for a POST with a
		// request body.
		URL url = null;
		HttpURLConnection conn = null;
		
		try {
			
			url = new URL(uri);
			
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connect-Type", "text/xml");
				conn.setRequestProperty("charset", "gb2312");
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return conn;
		
	}
	/**
	 * 开始下载文件
	 * @param context 上下文
	 * @param url 获取文件列表的URL
	 * @param param 文件列表请求中附带的参数
	 * @param dbUtil 
	 * @param userName
	 * @param grade　年级名字
	 * @param classId
	 * @param studentId
	 * @param handler　更新进度条的句柄
	 * @param shared　
	 * @return 返回0表示下载文件成功 1表示没有新文件下载 3表示sdcard空间不够
	 */
	public int downFiles(Context context,String url,String param,
			DBUtil dbUtil, String userName, String grade, String classId,String studentId,
			Handler handler,SharedPreferences shared){	
		// The upload and selectAndDeleteInfo run on every call, before the once-per-day check
		// below.
		if(!"".equals(userName)){
		FileUpload fileUp=new FileUpload(context, userName);
		fileUp.uploadInfo2DeamonServer();
		}
		dbUtil.selectAndDeleteInfo(userName, grade, classId, studentId);
			
		//从服务器获取文件更新列表的XML数据
		String updateFileDate=shared.getString("update_file_date", "");
		boolean updateIsSuccess=shared.getBoolean("update_is_success", false);
		
		// Files are fetched only when the stored sync date differs as a string from today's date,
		// or when the last run did not save every file; otherwise 1 is returned without network
		// access.
		if(!updateFileDate.equals(DateUtil.getTodayDate()) || !updateIsSuccess){
			/*若当日记录的更新日期不等于当日日期，或者文件下载显示为不成功
			 * 则更新文件
			 */
			downFilesNum=0;
			InputStream in = downloadFileListFromServer(url, param,shared);
			if (in != null) {
				
				String newName="";
				List<FileInfo> fileInfoNew = new ArrayList<FileInfo>();
                //查询已经存在的文件
				List<FileInfo> fileInfoOld = dbUtil.getAllDataOfKJWJ(userName, grade, classId, studentId);
				
				// The list stream is closed before returning 3 so its connection is not left open
				// when storage is short.
				if(!StorageManager.isHasMoreAvaliableSpace()){
					FileUtils.closeQuietly(in);
					return 3;
				}
				
				//获得要更新的文件列表
				List<FileInfo> fileInfoList;
				try {
					fileInfoList = new XmlParser().parserfileInfo(in);
				} finally {
					FileUtils.closeQuietly(in);
				}
				// Each listed file is matched against stored records by local name: the part after
				// the first "@", plus ".csw" unless the name contains ".mer", so "12@abc" becomes
				// "abc.csw". A match for the same user skips the file, except when isReplaced is
				// 1, where the old row is deleted and j is pushed to the end so the file is queued
				// again.
				if (fileInfoOld.size() > 0) {
					for (int i = 0; i < fileInfoList.size(); i++) {
						FileInfo fileInfo = fileInfoList.get(i);
						int j = 0;
						for (; j < fileInfoOld.size(); j++) {
							//现在新文件及旧文件的文件名
							if(fileInfo.getFileName().contains(".mer")){
								newName=fileInfo.getFileName().substring(fileInfo.getFileName().indexOf("@")+1);
							}else{
								newName=fileInfo.getFileName().substring(fileInfo.getFileName().indexOf("@")+1)+".csw";
							}
							String oldName=fileInfoOld.get(j).getFileName();
							if (newName.equals(oldName)&&userName.equals(fileInfoOld.get(j).getUserName())) {
								if(fileInfo.getIsReplaced()==1){
									// Single quotes are doubled so the names stay inside the SQL
									// string literals.
									String sql="delete from FILE_INFO where UserName='"+userName.replace("'", "''")+"' and FileName='"+newName.replace("'", "''")+"'";
									dbUtil.updateData(sql);
									j=fileInfoOld.size();
								}
								break;
							}
						}
						// j reaches the list size only when no record matched or the match was
						// marked for replacement.
						if (j == fileInfoOld.size()) {
							fileInfoNew.add(fileInfo);
						}
					}
				} else {
					for (int i = 0; i < fileInfoList.size(); i++) {
						FileInfo fileInfo = fileInfoList.get(i);
						fileInfoNew.add(fileInfo);
					}
				}
				int i = 0;
				if (fileInfoNew.size() > 0) {
					// getSDFreeSize reports megabytes, so more than 10 MB must be free before any
					// file is fetched.
					if (getSDFreeSize() > 10) {
// 得空间大于10兆		
						for (; i < fileInfoNew.size(); i++) {
							downLoadFile(fileInfoNew.get(i), userName, classId,studentId,dbUtil);
							Message msg=new Message();
							msg.what=2;
							// Progress is sent as a percentage after each file, whether or not it
							// succeeded: with three files arg1 is 33, 66, then 100.
							msg.arg1=(i+1)*100/fileInfoNew.size();
							handler.sendMessage(msg);
						}
						if(i==fileInfoNew.size()){
						 /*所有文件下载完成，记录本次更新是否全部成功*/ 
						 SharedPreferences.Editor editor = shared.edit();
						 // The flag becomes true only if every queued file was downloaded and
						 // recorded; any failure leaves it false, so the check above lets the next
						 // call retry.
						 if(downFilesNum==fileInfoNew.size()){//本次更新的所有文件全部成功
							// 如果成功，下次就不用再进行检测了
							 editor.putBoolean("update_is_success", true);
						 }else{
							//如果不成功，下次就还需要进行检测，直到成功为止
							 editor.putBoolean("update_is_success", false);
						 }
						 editor.commit();
						 return 0;
						}else{
							return 1;
						}
								
					} else {
						/*空间不够*/
						return 3;
					}

				} else {
					/*没有要下载的文件*/
					return 1;
				}
			} else{
				/*没有要下载的文件*/
				return 1;
			}
		}else{
			return 1;
		}
		
	}
	/**
	 * 下载文件列表XML数据
	 * @param uri 
	 * @param param
	 * @param shared
	 * @return 返回值不为空，则下载文件成功
	 */
	
	private InputStream downloadFileListFromServer(String uri,
			String param,SharedPreferences shared) {
		InputStream is = null;
		
		try {
			// The body is built by getKejianWenjianParameter, which first makes its own
			// server-time request and rewrites the sync preferences; an I/O failure yields null,
			// which downFiles reports as 1.
			HttpURLConnection conn = getHttpURLConnection(uri);
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
			
			out.write(getKejianWenjianParameter(param,shared));
			out.close();
			
			is = conn.getInputStream();
			
		} catch (IOException e) {
			Log.e("TAG", "" + e.toString());
			is = null;
		}
		return is;
	}
	/**
	 * 从网络上下载单个文件
	 * @param info 要下载文件的信息
	 * @param userName 当前用记录的用户名
	 * @param classId 当前用户所在班级ID
	 * @param studentId 当前学生ID
	 * @param dbUtil 操作数据库的工具类
	 */
	private void downLoadFile(FileInfo info, String userName,String classId,String studentId,DBUtil dbUtil) {
		URL url = null;					// 用户获取下载文件的URL
		HttpURLConnection conn = null; 	// 定义网络连接
		FileOutputStream out = null;
		InputStream in = null;
		
		String fileName = info.getFileName();

		// The server name uses "@" as a directory separator: "12@abc" is fetched as "12/abc.csw"
		// under the kejian path, while only the part after the first "/" names the local file,
		// here abc.csw under baseDir.
		if(fileName.contains(".mer")){
			fileName=fileName.replace("@", "/");	
		}else{
			fileName=fileName.replace("@", "/");
			fileName+=".csw";
		}
		//根据DIR，组建课件保存路径
		File baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR + "/files/");
		File file = new File(baseDir, fileName.substring(fileName.indexOf("/") + 1));										
		
		try {
			// Names whose resolved path leaves baseDir, such as ones containing "..", are skipped
			// without counting, so the run is recorded as incomplete.
			if (!isInsideDir(baseDir, file)) {
				return;
			}
			url = new URL("http://down.courseware.example/kejian/" + fileName);
			
			conn = (HttpURLConnection) url.openConnection();
			out = new FileOutputStream(file);
			in = conn.getInputStream();
			// Copies the response in 100-byte chunks until read returns -1 at end of stream.
			byte[] bt = new byte[100];
			int number = 0;
			while ((number = in.read(bt)) != -1) {
				
				out.write(bt, 0, number);
			}
			out.flush();			
			out.close();
			in.close();
			conn.disconnect();
			String insertFileName;
			//将下载成功的文件信息插入到数据库			
			if(info.getFileName().contains(".mer")){
				insertFileName=info.getFileName().substring(info.getFileName().indexOf("@")+1);
			}else{
				insertFileName=info.getFileName().substring(info.getFileName().indexOf("@")+1)+".csw";
			}						
			dbUtil.insertData(
					"FILE_INFO",
					new String[] { "UserName", "ClassId","StudentId", "FileId",
							"FileName", "Title", "PublishDate", "Subject",
							"Grade", "Version", "VersionName", "ColumnIdx" },
					new String[] { userName, classId,studentId,
							info.getFileId(),
							insertFileName,
							info.getTitle(),
							info.getPublisbDate(),
							String.valueOf(info.getSubject()),
							info.getGrade(),
							String.valueOf(info.getVersion()),
							info.getVersionName(),
							String.valueOf(info.getColumnIdx())});
			// Reached only after both the copy and the database insert completed, so downFilesNum
			// counts fully saved files.
			downFilesNum++;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing again is harmless after the explicit closes above and covers paths where an
			// exception skipped them.
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	/**
	 * 判断文件是否位于指定目录之内
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		// Canonical paths resolve ".." segments and symbolic links before the comparison.
		String base = baseDir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// Requiring a separator after the base keeps a sibling such as files2 from matching and
		// rejects the base directory itself.
		return target.startsWith(base + File.separator);
	}
	/**
	 * 获得传给服务器的参数
	 * @param param
	 * @param shared
	 * @return data=<GetFileList>...<BeginDate>...</BeginDate><EndDate>...</EndDate></GetFileList>
	 */
	private String getKejianWenjianParameter(String param,SharedPreferences shared){
		String strData="";
		HttpURLConnection conn = getHttpURLConnection("http://port.courseware.example/android_v5/appinterface/GetServerTime.ashx");
		OutputStreamWriter out;
		try {
			//获得服务器的日期
			out = new OutputStreamWriter(conn.getOutputStream(),
					"utf-8");
			// A single space is posted as the body; the first reply line is read as the server
			// date in yyyy-MM-dd form, followed by a space and any further text.
			out.write(" ");
			out.close();
			InputStream in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String data = reader.readLine();
			reader.close();
			System.out.println("data: "+data);
			// An empty reply returns an empty parameter string without changing the stored sync
			// date.
			if (data == null) {
				return strData;
			}
			String[] times=data.split(" ");
			String timeNew=times[0];
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = sdf.parse(times[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			String timeOld;	
			//没有有效的上次更新日期时，从服务器日期前14天开始查询
			String updateDate=shared.getString("update_file_date", "");
			long days=DateUtil.getDaysBetween(updateDate, timeNew);
			// The query starts 14 days before the server date when no sync is recorded, when the
			// last sync has this same server date, or when it lies more than 15 days back; a last
			// sync 5 days earlier is used as is, one 20 days earlier is replaced.
			if("".equals(updateDate)||updateDate.equals(timeNew)||days>15){
				// An unparseable server date only matters in this branch, where it also returns an
				// empty string.
				if (date == null) {
					return strData;
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Calendar is lenient by default, so subtracting 14 from an early day of the month
				// rolls back into the previous month.
				cal.set(Calendar.DATE,cal.get(Calendar.DATE)-14);
				timeOld=sdf.format(cal.getTime());				
			}else{
				timeOld=updateDate;
			}
			
			strData="data=<GetFileList>"+param+"<BeginDate>"+timeOld+"</BeginDate><EndDate>"+timeNew+"</EndDate></GetFileList>";
			//记录本次更新的日期
			SharedPreferences.Editor editor = shared.edit();
			editor.putString("update_file_date", timeNew);
			editor.putBoolean("update_is_success", false);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return strData;
	}
	/**
	 * 根据课件FileId获取TestCount数量
	 */
	public int getTestCount(String cswFileName) {
		try {
			HttpURLConnection conn = getHttpURLConnection("http://wanw.courseware.example/courseware/android_Interface/GetTestCount.ashx");
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
			// The count comes from the TestCount element of the reply; 0 is returned on encoding
			// or I/O failure or when the reply has no count.
			out.write("Data=<FileId>"+cswFileName+"</FileId>");
			out.close();
			
			InputStream in = conn.getInputStream();
			
			try {
				return new XmlParser().parserTestCount(in);
			} finally {
				FileUtils.closeQuietly(in);
				conn.disconnect();
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
 }
