package com.lornerex.manage;

import java.util.ArrayList;
import java.util.List;

/** The pages that want to hear of refreshes and of picture loading being turned on or off. */
public class RefreshManager {

	public interface RefreshInterface {
		void onLoadBitMap(boolean isLoad);

		void onRefresh();
	}

	private static RefreshManager instance;
	private final List<RefreshInterface> listeners = new ArrayList<RefreshInterface>();

	public static synchronized RefreshManager getInstance() {
		if (instance == null) {
			instance = new RefreshManager();
		}
		return instance;
	}

	public void register(RefreshInterface listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(RefreshInterface listener) {
		listeners.remove(listener);
	}
}
