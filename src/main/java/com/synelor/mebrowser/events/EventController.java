package com.synelor.mebrowser.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the download events on to the registered listeners.
 */
public final class EventController {

	public static final String EVT_DOWNLOAD_ON_START = "EVT_DOWNLOAD_ON_START";
	public static final String EVT_DOWNLOAD_ON_PROGRESS = "EVT_DOWNLOAD_ON_PROGRESS";
	public static final String EVT_DOWNLOAD_ON_FINISHED = "EVT_DOWNLOAD_ON_FINISHED";

	private static final EventController INSTANCE = new EventController();

	private final List<IDownloadEventsListener> mDownloadListeners = new ArrayList<IDownloadEventsListener>();

	private EventController() {
	}

	public static EventController getInstance() {
		return INSTANCE;
	}

	public synchronized void addDownloadListener(IDownloadEventsListener listener) {
		if (!mDownloadListeners.contains(listener)) {
			mDownloadListeners.add(listener);
		}
	}

	public synchronized void removeDownloadListener(IDownloadEventsListener listener) {
		mDownloadListeners.remove(listener);
	}

	public synchronized void fireDownloadEvent(String event, Object data) {
		for (IDownloadEventsListener listener : new ArrayList<IDownloadEventsListener>(mDownloadListeners)) {
			listener.onDownloadEvent(event, data);
		}
	}
}
