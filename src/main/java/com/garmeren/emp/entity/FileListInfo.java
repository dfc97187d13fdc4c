package com.garmeren.emp.entity;

import java.util.List;

/**
 * The newest files of one subject, shown as one row of the practice panel.
 */
public class FileListInfo {
	private int subject;
	private List<FileInfo> list;

	public FileListInfo(int subject, List<FileInfo> list) {
		this.subject = subject;
		this.list = list;
	}

	public int getSubject() {
		return subject;
	}

	public List<FileInfo> getList() {
		return list;
	}
}
