package com.bribetor.renrentong.entity;

import java.io.Serializable;

/**
 * One article of the study-method lists.
 */
public class AppInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String date;
	private String articleType;
	private Attachments attachments;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public Attachments getAttachments() {
		return attachments;
	}

	public void setAttachments(Attachments attachments) {
		this.attachments = attachments;
	}

}
