/*
 * Holds the descriptive data of one video as a plain bean: identifiers, name, length, size,
 * picture and playback paths, counters and type, with one getter and one setter per field and no
 * logic between them.
 */
package com.bribetor.renrentong.entity;

public class V2VideoInfo {
	/**
	 * Every field, counts and sizes included, is a String and starts null, so callers must parse
	 * numbers themselves and handle unset values.
	 */
	private String videoId;
	private String videoName;
	private String videoLength;
	private String videoSize;
	private String videoPicPath;
	private String videoPath;
	private String videoMp4Path;
	/**
	 * Play count, current count and praise count are stored exactly as given, and nothing keeps
	 * them consistent with each other.
	 */
	private String videoPlayCount;
	private String currentVideoCount;
	private String praiseCount;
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
