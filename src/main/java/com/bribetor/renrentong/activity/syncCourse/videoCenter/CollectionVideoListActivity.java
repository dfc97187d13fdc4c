/*
 * Shows the collected videos that CollectionAttachSQLiteService returns for type id "3" in a list.
 * Each row opens its video through DownloadPlayer, or removes the collection record after a
 * confirmation dialog. The adapter holds the same list object the activity loaded, so removing a
 * row from that list and calling notifyDataSetChanged is how the screen updates after a delete.
 * Loading runs synchronously in onCreate, so the progress bar is shown and hidden within the same
 * call.
 */
package com.bribetor.renrentong.activity.syncCourse.videoCenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.sdk.android.util.NetWorkUtil;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.syncCourse.DownloadPlayer;
import com.vc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionVideoListActivity extends BaseActivity {

	private ProgressBar pbLoading;
	private ListView attach_search_list;

	private Button top_btn_return;

	private List<Map<String, String>> dataListMap = new ArrayList<Map<String, String>>(); // 收藏视频集合

	private AttachmentMyAttachAdapter myAttachAdapter;
	private CollectionAttachSQLiteService collectionService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_sync_collection_searchlist);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		attach_search_list = (ListView) findViewById(R.id.attach_search_list);
		collectionService = new CollectionAttachSQLiteService(this);

		initData();

		// 顶部返回事件
		top_btn_return = (Button) findViewById(R.id.top_btn_return);
		top_btn_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	// 初始化数据
	private void initData() {
		// The returned list replaces the field's initial empty list and is handed to the adapter,
		// which keeps the same list object.
		dataListMap = collectionService.getDataListByTypeId("3");

		myAttachAdapter = new AttachmentMyAttachAdapter(
				CollectionVideoListActivity.this, dataListMap);
		attach_search_list.setAdapter(myAttachAdapter);
		myAttachAdapter.notifyDataSetChanged();
		pbLoading.setVisibility(View.GONE);
	}

	class AttachmentMyAttachAdapter extends BaseAdapter {

		private Context context;
		private List<Map<String, String>> attachList;
		private LayoutInflater inflater;

		public AttachmentMyAttachAdapter(Context mContext, List<Map<String, String>> dataListMap) {
			super();
			this.attachList = dataListMap;
			this.context = mContext;
			inflater = LayoutInflater.from(mContext);

		}

		public int getCount() {
			return attachList.size();
		}

		public Object getItem(int position) {
			return attachList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused.
			View view = inflater.inflate(R.layout.yxt_myattachment_list_item,
					null);
			RelativeLayout open_file_rl = (RelativeLayout) view
					.findViewById(R.id.open_file_rl);
			TextView attachment_title_tv = (TextView) view
					.findViewById(R.id.attachment_title_tv);
			TextView attachment_type = (TextView) view
					.findViewById(R.id.attachment_type);
			Button delete_btn = (Button) view.findViewById(R.id.delete_btn);

			Map<String, String> attachMap = attachList.get(position);
			
			String fileTitle = attachMap.get("resTitle");
			// Titles longer than 13 characters are cut to their first 13 characters plus an
			// ellipsis, e.g. a 20-character title shows 13 characters followed by "..."; the open
			// listener still receives the full title.
			if (fileTitle.length() > 13) {
				fileTitle = fileTitle.substring(0, 13) + "...";
			}
			// The lowercased file type is passed on to the open listener, while the row icon is
			// the video drawable for every entry.
			String fileType = attachMap.get("resFileType").toLowerCase();
			attachment_type.setBackgroundResource(R.drawable.video_action);
			attachment_title_tv.setText(fileTitle);
			// 监听文件打开事件
			open_file_rl.setOnClickListener(new OpenAttachmentFileClickListener(
					attachMap.get("resTitle"), attachMap.get("resUrl")
							.toString(), fileType));
			delete_btn
					.setOnClickListener(new DeleteAttachmentFileListener(
							position));
			// The resource id travels on the button's tag and is read back in the confirm handler,
			// while the position is captured here and later used to remove the row from
			// attachList.
			delete_btn.setTag(attachMap.get("resId"));
			return view;
		}

		class OpenAttachmentFileClickListener implements View.OnClickListener {
			private String resUrl;
			private String fileType;
			private String fileName;

			public OpenAttachmentFileClickListener(String fileName, String resUrl,
					String fileType) {
				this.fileName = fileName;
				this.resUrl = resUrl;
				this.fileType = fileType;
			}

			@Override
			public void onClick(View v) {
				// 网络检查
				if (!NetWorkUtil
						.isNetworkAvailable(CollectionVideoListActivity.this)) {
					Toast.makeText(CollectionVideoListActivity.this, "亲，网络未连接,请稍候再试哦~", Toast.LENGTH_SHORT).show();
					return;
				}
				final Dialog mDialog = DialogHelper
						.createLoadingDialog(context, "亲~正在为您打开视频文件，请稍候...");
				mDialog.show();
				// DialogHelper.cancelDialog is called right after the player is constructed, not
				// from a player callback.
				new DownloadPlayer(CollectionVideoListActivity.this, resUrl,fileName);
				DialogHelper.cancelDialog();
			}
		}

		/**
		 * 监听删除文件事件
		 */
		class DeleteAttachmentFileListener implements View.OnClickListener {
			private int position;

			public DeleteAttachmentFileListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(final View v) {
				// The confirmation dialog uses a custom layout, so its buttons and texts are
				// looked up through the dialog's window after setContentView.
				final Dialog dialog = new Dialog(CollectionVideoListActivity.this,
						R.style.loading_dialog);
				dialog.setContentView(R.layout.rrt_dialog_green);

				Window window = dialog.getWindow();

				Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
				Button yesBtn = (Button) window.findViewById(R.id.yes_btn);
				TextView title = (TextView) window.findViewById(R.id.title);
				TextView dialog_content = (TextView) window
						.findViewById(R.id.dialog_content);
				title.setText("友情提示");
				dialog_content.setText("亲~确认移除该视频文件吗？");
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});

				yesBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 资源id取自删除按钮的tag
						String resId = v.getTag().toString();
						// The database record is removed first, then the in-memory row at the
						// captured position, and only then is the adapter told to redraw.
						deleteFile(resId);
						attachList.remove(position);
						// 更新适配器
						myAttachAdapter.notifyDataSetChanged();
						dialog.cancel();
					}
				});
				dialog.show();
			}

			public void deleteFile(String resId) {
				collectionService.deleteResByResId(resId);
				Toast.makeText(CollectionVideoListActivity.this, "亲~视频文件移除成功！",
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
