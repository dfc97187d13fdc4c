package com.bribetor.renrentong.entity;

/**
 * One video of the XML video search (filled field by field by VideoHandler).
 */
public class VideoInfo {
	public String id;
	public String newsTitle;
	public String newsContent;
	public String mp4ImagePath;
	public String mp4Path;
	public String timePlay;
	public String cid;
	public String terms;
	public String duration;
	public String fileSize;
	public String cAliasName;
	public String resType;
}
