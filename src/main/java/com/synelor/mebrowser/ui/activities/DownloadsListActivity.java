package com.synelor.mebrowser.ui.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synelor.mebrowser.controllers.Controller;
import com.synelor.mebrowser.events.EventController;
import com.synelor.mebrowser.events.IDownloadEventsListener;
import com.synelor.mebrowser.model.items.DownloadItem;
import com.vc.R;

import java.util.List;

/**
 * The browser's downloads: file name, url and progress of each; refreshed on every download event.
 */
public class DownloadsListActivity extends ListActivity implements IDownloadEventsListener {

	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mebrowser_downloads_list_activity);
		final List<DownloadItem> items = Controller.getInstance().getDownloadList();
		mAdapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.mebrowser_download_row, parent, false);
				}
				DownloadItem item = items.get(position);
				((TextView) convertView.findViewById(R.id.DownloadRow_FileName)).setText(item.getFileName());
				((TextView) convertView.findViewById(R.id.DownloadRow_Url)).setText(item.getErrorMessage() == null
						? item.getUrl() : getString(R.string.MeBrowser_Main_DownloadErrorMsg, item.getErrorMessage()));
				((ProgressBar) convertView.findViewById(R.id.DownloadRow_ProgressBar)).setProgress(item.getProgress());
				return convertView;
			}
		};
		setListAdapter(mAdapter);
		EventController.getInstance().addDownloadListener(this);
	}

	public void onDownloadEvent(String event, Object data) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		EventController.getInstance().removeDownloadListener(this);
		super.onDestroy();
	}
}
