/*
 * Queries video resources by posting a JSON request to /ecp/client_video through
 * DoucumentResHttpCliet.getPostMethod and turning the "res" array of the reply into V2VideoInfo
 * objects. All three queries send StreamingNo and TimeStamp from a shared MyLittleTools plus fixed
 * Res_defination "2" and Aspect "1"; they differ in the filter sent (Column_id, a mapped
 * Resource_species_id, or an optional species id with Key_word and paging). A null or empty reply
 * makes each method throw a bare Exception, while a reply without "res" or with an empty "res"
 * gives an empty list.
 */
package com.bribetor.renrentong.client;

import com.bribetor.renrentong.entity.V2VideoInfo;
import com.vc.syncCourse.MyLittleTools;
import com.bribetor.renrentong.util.StringHelper;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoClient {
	/**
	 * One helper instance per client supplies the StreamingNo and TimeStamp values for every
	 * request.
	 */
	private MyLittleTools myLittleTools = new MyLittleTools();

	/**
	 * 类型ID查询影院视频（响应内容不解析，返回空列表）
	 */
	public List<V2VideoInfo> getDataByCateId(String cateCode) throws Exception {
		List<V2VideoInfo> videoList = new ArrayList<V2VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo",myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		cipherTextObj.put("Column_id", cateCode);
		cipherTextObj.put("Res_defination", "2");
		cipherTextObj.put("Aspect", "1");
		cipherTextObj.put("Limit", "6");
		// Page_num is sent as the number 1 here, whereas the other queries send page values as
		// strings.
		cipherTextObj.put("Page_num", 1);
		String jsonString = DoucumentResHttpCliet.getPostMethod(
				"/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if (null == jsonString || "".equals(jsonString)) {
			throw new Exception();
		}
		return videoList;
	}
	
	/**
	 * 特殊接口类型查询影院视频
	 * @param cateCode 特殊接口类型编号 1-10
	 * @throws Exception
	 */
	public List<V2VideoInfo> getVideoInfoBySpcCate(String cateCode) throws Exception {
		V2VideoInfo videoInfoObj;
		List<V2VideoInfo> videoList = new ArrayList<V2VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo",myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		// Codes "1" to "10" are replaced by fixed species strings, some holding several groups
		// joined by "|"; any other value is used as given.
		if("1".equals(cateCode)){
			cateCode = "T02,T010,T0001;";
		}else if("2".equals(cateCode)){
			cateCode = "T11,T026;";
		}else if("3".equals(cateCode)){
			cateCode = "T11,T023;|T11,T025;|T11,T024;";
		}else if("4".equals(cateCode)){
			cateCode = "T11,T029;";
		}else if("5".equals(cateCode)){
			cateCode = "T11,T030;";
		}else if("6".equals(cateCode)){
			cateCode = "T11,T016;|T11,T018;|T11,T020;";
		}else if("7".equals(cateCode)){
			cateCode = "T11,T032;";
		}else if("8".equals(cateCode)){
			cateCode = "T11,T033;";
		}else if("9".equals(cateCode)){
			cateCode = "T11,T022;";
		}else if("10".equals(cateCode)){
			cateCode = "T11,T027;";
		}
		cipherTextObj.put("Resource_species_id", cateCode);
		cipherTextObj.put("Res_defination", "2");
		cipherTextObj.put("Aspect", "1");
		cipherTextObj.put("Limit", "6");
		cipherTextObj.put("Page_num", "1");
		String jsonString = DoucumentResHttpCliet.getPostMethod(
				"/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if (null == jsonString || "".equals(jsonString)) {
			throw new Exception();
		} else {
			// A body that is not a JSON object makes this constructor throw, and that exception
			// reaches the caller.
			JSONObject obj = new JSONObject(jsonString);
			if (obj.has("res")) {
				JSONArray arr = obj.getJSONArray("res");
				if (null != arr && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jObject = arr.getJSONObject(i);
						videoInfoObj = new V2VideoInfo();
						videoInfoObj.setVideoId(jObject.getString("Resource_id"));
						videoInfoObj.setVideoLength(jObject.getString("Res_length"));
						videoInfoObj.setVideoName(jObject.getString("ResourceName"));
						// Each field is read with getString, which throws if the key is missing,
						// so one incomplete entry aborts the whole query.
						if(StringHelper.isNullorEmpty(jObject.getString("Res_address_m3u8"))&&!"null".equals(jObject.getString("Res_address_m3u8"))){
							videoInfoObj.setVideoPath(jObject.getString("Res_address_m3u8"));
						}else{
							videoInfoObj.setVideoPath(jObject.getString("Res_address"));
						}
						// The MP4 path always holds Res_address, whichever value was chosen for
						// the play path above.
						videoInfoObj.setVideoMp4Path(jObject.getString("Res_address"));
						// The picture uses Res_image_m3u8 only when it is not blank and not the
						// literal text "null", falling back to Res_image otherwise.
						if(StringUtil.isNotBlank(jObject.getString("Res_image_m3u8"))&&!"null".equals(jObject.getString("Res_image_m3u8"))){
							videoInfoObj.setVideoPicPath(jObject.getString("Res_image_m3u8"));
						}else{
							videoInfoObj.setVideoPicPath(jObject.getString("Res_image"));
						}
						videoInfoObj.setVideoPlayCount(jObject.getString("Browse_count"));
						videoList.add(videoInfoObj);
					}
					return videoList;
				} else {
					return videoList;
				}
			}else{
				return videoList;
			}
		}
	}

	/**
	 * 根据关键字以及类型ID来查询小视屏
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param resId
	 * @param keyword
	 * @throws Exception
	 */
	public ArrayList<V2VideoInfo> selectVideoListByTypeAndKeyWord(int pageNum,
			int pageSize, String resId, String keyword) throws Exception {
		V2VideoInfo videoInfoObj;
		ArrayList<V2VideoInfo> videoList = new ArrayList<V2VideoInfo>();
		JSONObject cipherTextObj = new JSONObject();
		cipherTextObj.put("StreamingNo",myLittleTools.getCharAndNumr(32));
		cipherTextObj.put("TimeStamp", myLittleTools.getTimeStamp());
		// A blank resId leaves Resource_species_id out of the request entirely.
		if(StringUtil.isNotBlank(resId))
			cipherTextObj.put("Resource_species_id", resId);
		cipherTextObj.put("Res_defination", "2");
		cipherTextObj.put("Aspect", "1");
		// pageSize and pageNum are sent as decimal strings, e.g. pageSize 10 becomes Limit "10".
		cipherTextObj.put("Limit", pageSize+"");
		cipherTextObj.put("Page_num", pageNum+"");
		// A null keyword removes the Key_word key, as org.json's put does for null values.
		cipherTextObj.put("Key_word", keyword);
		String jsonString = DoucumentResHttpCliet.getPostMethod(
				"/ecp/client_video", cipherTextObj.toString(), "utf-8");
		if (null == jsonString || "".equals(jsonString)) {
			throw new Exception();
		} else {
			JSONObject obj = new JSONObject(jsonString);
			if (obj.has("res")) {
				JSONArray arr = obj.getJSONArray("res");
				if (null != arr && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jObject = arr.getJSONObject(i);
						videoInfoObj = new V2VideoInfo();
						videoInfoObj.setVideoId(jObject.getString("Resource_id"));
						videoInfoObj.setVideoLength(jObject.getString("Res_length"));
						// Unlike the species query, this one also fills the size and, below, the
						// praise count, so those reply fields must be present too.
						videoInfoObj.setVideoSize(jObject.getString("ResourceSize"));
						videoInfoObj.setVideoName(jObject.getString("ResourceName"));
						if(StringHelper.isNullorEmpty(jObject.getString("Res_address_m3u8"))&&!"null".equals(jObject.getString("Res_address_m3u8"))){
							videoInfoObj.setVideoPath(jObject.getString("Res_address_m3u8"));
						}else{
							videoInfoObj.setVideoPath(jObject.getString("Res_address"));
						}
						videoInfoObj.setVideoMp4Path(jObject.getString("Res_address"));
						if(StringUtil.isNotBlank(jObject.getString("Res_image_m3u8"))&&!"null".equals(jObject.getString("Res_image_m3u8"))){
							videoInfoObj.setVideoPicPath(jObject.getString("Res_image_m3u8"));
						}else{
							videoInfoObj.setVideoPicPath(jObject.getString("Res_image"));
						}
						videoInfoObj.setVideoPlayCount(jObject.getString("Browse_count"));
						videoInfoObj.setPraiseCount(jObject.getString("Praise_count"));
						videoList.add(videoInfoObj);
					}
					return videoList;
				} else {
					return videoList;
				}
			}else{
				return videoList;
			}
		}
	}

}
