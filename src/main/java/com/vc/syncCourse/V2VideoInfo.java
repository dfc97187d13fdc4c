/*
 * Holds one video's attributes as plain strings, each with a getter and setter that store and
 * return the value unchanged. Numbers such as play count, length and size stay text, so callers
 * parse them if they need arithmetic, and nothing is checked, so null or empty values pass
 * straight through.
 */
package com.vc.syncCourse;

public class V2VideoInfo {
	/**
	 * 视频主键ID
	 */
	private String videoId;

	/**
	 * 视频名称
	 * */
	private String videoName;

	/**
	 * 视频时长
	 * */
	private String videoLength;

	/**
	 * 视频大小
	 * */
	private String videoSize;

	/** 图片路径 */
	private String videoPicPath;

	/**
	 * 视频路径
	 * */
	private String videoPath;

	/**
	 * MP4视频路径
	 * */
	private String videoMp4Path;

	/**
	 * 视频点播量
	 * */
	private String videoPlayCount;

	/**
	 * 当前视频的评价人数
	 * */
	private String currentVideoCount;

	/**
	 * 当前视频的赞的人数
	 * */
	private String praiseCount;

	/**
	 * Free-form string; this class gives it no fixed set of values and accepts any text or null.
	 */
	private String videoType;

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	public String getVideoPicPath() {
		return videoPicPath;
	}

	public void setVideoPicPath(String videoPicPath) {
		this.videoPicPath = videoPicPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	/**
	 * Kept apart from videoPath, so one video can carry both a general path and an MP4 path.
	 */
	public String getVideoMp4Path() {
		return videoMp4Path;
	}

	public void setVideoMp4Path(String videoMp4Path) {
		this.videoMp4Path = videoMp4Path;
	}

	public String getVideoPlayCount() {
		return videoPlayCount;
	}

	public void setVideoPlayCount(String videoPlayCount) {
		this.videoPlayCount = videoPlayCount;
	}

	public String getCurrentVideoCount() {
		return currentVideoCount;
	}

	public void setCurrentVideoCount(String currentVideoCount) {
		this.currentVideoCount = currentVideoCount;
	}

	/**
	 * Stored separately from currentVideoCount; neither value is derived from the other here.
	 */
	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

}
