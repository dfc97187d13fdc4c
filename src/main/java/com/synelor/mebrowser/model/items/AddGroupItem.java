package com.synelor.mebrowser.model.items;

/**
 * A group of sites: a row of table tp_group (id, name).
 */
public class AddGroupItem {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
