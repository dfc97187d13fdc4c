package com.synelor.mebrowser.events;

/**
 * Told of download events ("EVT_DOWNLOAD_ON_START", "EVT_DOWNLOAD_ON_PROGRESS", "EVT_DOWNLOAD_ON_FINISHED").
 */
public interface IDownloadEventsListener {

	void onDownloadEvent(String event, Object data);
}
