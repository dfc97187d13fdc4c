package com.synelor.mebrowser.model.items;

/**
 * A site of the home grid: a row of table child (id, pid, byid, name, url, checked).
 */
public class AddressChildItem {

	private int id;
	private int pid;
	private long byid;
	private String name;
	private String url;
	private int checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public long getByid() {
		return byid;
	}

	public void setByid(long byid) {
		this.byid = byid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getChecked() {
		return checked;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}
}
