package com.vc.interfaces;

/** Told which page a paging layout (MyScrollLayout1/2) has moved to. */
public interface OnViewChangeListener {
	void OnViewChange(int view);
}
