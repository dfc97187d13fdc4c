/*
 * Models one grid entry as a Node. It carries an icon, a label, package and class names, an
 * uninstall flag and three permission flags that the drag grid reads, and it hands clicks on to a
 * listener supplied at construction.
 */
package com.vc.drap.model;

import android.graphics.drawable.Drawable;

public class AppInfo implements Node {
	private Drawable imageDrawable;
	private CharSequence imageName;
	private String packageName;
	private String className;
	private Node.NodeItemClickListener listener;
	private boolean canMove;
	/**
	 * This stays true for objects built by the first constructor; only the second constructor or
	 * setCanBeChange can make it false.
	 */
	private boolean canBeChange = true;
	private boolean canDel;
	private int UninstallFlag;

	@Override
	public int getUninstallFlag() {
		return UninstallFlag;
	}

	public AppInfo(Drawable imageDrawable, Node.NodeItemClickListener listener, boolean canMove, boolean canDel,
			CharSequence name, String pn, String cn, int uninstallFlag) {
		super();
		this.imageDrawable = imageDrawable;
		this.listener = listener;
		this.canMove = canMove;
		this.canDel = canDel;
		imageName = name;
		packageName = pn;
		className = cn;
		UninstallFlag = uninstallFlag;
	}

	/**
	 * This constructor leaves the name, package name and class name null and the uninstall flag at
	 * 0, so getName yields null for the grid label.
	 */
	public AppInfo(Drawable imageDrawable, Node.NodeItemClickListener listener, boolean canMove, boolean canDel,
			boolean canBeChange) {

		this.imageDrawable = imageDrawable;
		this.listener = listener;
		this.canMove = canMove;
		this.canDel = canDel;
		this.canBeChange = canBeChange;
	}

	public void setCanBeChange(boolean canBeChange) {
		this.canBeChange = canBeChange;
	}

	@Override
	public Drawable image() {
		return imageDrawable;
	}

	@Override
	public void onItemClickListener(Node node) {
		listener.onItemClickListener(node);
	}

	@Override
	public boolean canMove() {
		return canMove;
	}

	@Override
	public boolean canDelete() {
		return canDel;
	}

	@Override
	public boolean canBeChange() {
		return canBeChange;
	}

	@Override
	public CharSequence getName() {
		return imageName;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public String getClassName() {
		return className;
	}
}
