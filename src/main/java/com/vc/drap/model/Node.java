/*
 * Contract for an item placed in the drag grid: display data, app identity, move, change and
 * delete permissions, and a click callback.
 */
package com.vc.drap.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public interface Node extends Serializable {
	Drawable image();
	CharSequence getName();
	boolean canMove();
	boolean canDelete();
	boolean canBeChange();
	String getPackageName();
	String getClassName();
	int getUninstallFlag();
	
	
	interface NodeItemClickListener {
		void onItemClickListener(Node node);
	}
	
	void onItemClickListener(Node node);
}
