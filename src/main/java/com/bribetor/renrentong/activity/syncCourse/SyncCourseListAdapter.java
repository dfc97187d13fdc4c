/*
 * Fills a list of downloadable study attachments, one row per map in dataList, with title, size,
 * read count, praise count and a type icon chosen from ExtensionName. Each getView inflates a new
 * row and starts two worker threads that look up the ResourceId in the local collection and praise
 * tables. Each worker's own Handler, created during getView, then either marks the button as done
 * and disables it, or attaches the click listener that performs the action. Open, download and
 * share buttons get listeners built from the same row map.
 */
package com.bribetor.renrentong.activity.syncCourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.db.CollectionAttachSQLiteService;
import com.bribetor.renrentong.db.PraiseHistorySQLiteService;
import com.bribetor.renrentong.util.DialogHelper;
import com.vc.R;
import com.vc.sharefriend.ui.ShareFriendDialog;

import im.yixin.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncCourseListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> dataList;
	private String resFunctionType;
	/**
	 * Message codes for the two lookup handlers; each runnable owns its handler, so HAVE/NOT_HAVE
	 * and COLLECTION/NOT_COLLECTION never reach the same handler.
	 */
	private final int HAVE = 100;
	private final int NOT_HAVE = 200;
	private final int COLLECTION = 300;
	private final int NOT_COLLECTION = 400;
	private CollectionAttachSQLiteService collectionService;
	private PraiseHistorySQLiteService praiseHistory;
	private Map<Integer, View> lmap;

	@SuppressLint("UseSparseArrays")
	public SyncCourseListAdapter(Context context, ArrayList<HashMap<String, String>> dataList, String resFunctionType) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(context);
		this.resFunctionType = resFunctionType;
		// Both database services are created once here and shared by every row's worker threads.
		this.collectionService = new CollectionAttachSQLiteService(context);
		this.praiseHistory = new PraiseHistorySQLiteService(context);
		lmap = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Map<String, String> dataMap = dataList.get(position);
		// convertView is not reused: every call inflates a fresh row and holder, so the listeners
		// and threads set below apply only to this new view.
		View view = inflater.inflate(R.layout.yxt_attachment_grid_item, null);
		ViewHolder holder = new ViewHolder();
		holder.attachment_type = (TextView) view.findViewById(R.id.attachment_type);
		holder.attachment_title_tv = (TextView) view.findViewById(R.id.attachment_title_tv);
		holder.attachment_hitnum_tv = (TextView) view.findViewById(R.id.attachment_hitnum_tv);
		holder.attachment_size_tv = (TextView) view.findViewById(R.id.attachment_size_tv);
		holder.praise_btn = (Button) view.findViewById(R.id.praise_btn);
		holder.download_btn = (Button) view.findViewById(R.id.download_btn);
		holder.open_btn = (Button) view.findViewById(R.id.open_btn);
		holder.collection_btn = (Button) view.findViewById(R.id.collection_btn);
		holder.share_btn = (Button) view.findViewById(R.id.share_btn);
		holder.progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
		// extend_tv is looked up with the same id as attachment_type, so both fields hold the same
		// TextView, the one that shows the type icon.
		holder.extend_tv = (TextView) view.findViewById(R.id.attachment_type);
		holder.praise_tv = (TextView) view.findViewById(R.id.praise_tv);
		view.setTag(holder);
		String fileName = dataMap.get("FileName");

		// 如果"flag"为空的话，先初始化
		if (dataMap.get("flag") == null || "".equals(dataMap.get("flag"))) {
			dataMap.put("flag", "false");
		}

		// 已下载的附件，下载按钮置为不可点击
		if (GlobalVariables.knowledgeAttach.contains(fileName)) {
			holder.download_btn
					.setBackgroundResource(R.drawable.v2_download_btn_click);
			holder.download_btn.setClickable(false);
		}

		// Both lookups run off the UI thread; their results arrive through the handlers inside
		// GetCollection and GetPraiseHistory.
		new Thread(new GetCollection(dataMap, resFunctionType,
				holder.collection_btn)).start();
		new Thread(new GetPraiseHistory(dataMap, holder.praise_btn,
				holder.praise_tv)).start();

		// Extensions other than ppt, pptx, doc, docx, xls and xlsx keep the icon the layout gives
		// them; matching ignores case, so "PPTX" selects the ppt icon.
		if ("ppt".equals(dataMap.get("ExtensionName").toLowerCase())
				|| "pptx".equals(dataMap.get("ExtensionName").toLowerCase())) {
			holder.extend_tv.setBackgroundResource(R.drawable.ppt);
		} else if ("doc".equals(dataMap.get("ExtensionName").toLowerCase())
				|| "docx".equals(dataMap.get("ExtensionName").toLowerCase())) {
			holder.extend_tv.setBackgroundResource(R.drawable.word);
		} else if ("xls".equals(dataMap.get("ExtensionName").toLowerCase())
				|| "xlsx".equals(dataMap.get("ExtensionName").toLowerCase())) {
			holder.extend_tv.setBackgroundResource(R.drawable.excel);
		}

        // 打开附件
        holder.open_btn.setOnClickListener(new OpenFileClickListener(context,
                dataMap.get("ResUrl"), fileName, "", null,
                dataMap.get("threadId"), dataMap.get("ResourceId"),
                holder.download_btn, holder.progress_bar, "1", position,
                dataMap, resFunctionType));

        // 下载附件
        holder.download_btn.setOnClickListener(new OpenFileClickListener(
                context, dataMap.get("ResUrl"), fileName, "", null,
                dataMap.get("threadId"), dataMap.get("ResourceId"),
                holder.download_btn, holder.progress_bar, "2", position,
                dataMap, resFunctionType));

        // 分享
        holder.share_btn.setOnClickListener(new ShareFileClickLisener(context,
                dataMap));

        // A zero praise count is shown as "2", the same substitution PraiseClickListener makes
        // before adding one after a successful praise.
        if ("0".equals(dataMap.get("PraiseCount"))) {
            holder.praise_tv.setText("2");
        } else {
            holder.praise_tv.setText(dataMap.get("PraiseCount"));
        }

		holder.attachment_title_tv.setText(dataMap.get("Title"));
		holder.attachment_size_tv.setText(dataMap.get("Size"));
		holder.attachment_hitnum_tv.setText(dataMap.get("HitCount") + " 人阅读");
		return view;
	}

	/**
	 * Opens the share dialog with a Bundle whose share_type is 0 and whose title, text and web url
	 * are fixed strings.
	 */
	private class ShareFileClickLisener implements View.OnClickListener {

		private Context context;
		private Map<String, String> dataMap;

		public ShareFileClickLisener(Context context,
				Map<String, String> dataMap) {
			super();
			this.context = context;
			this.dataMap = dataMap;
		}

		@Override
		public void onClick(View v) {
			String s = "我在示例云学堂客户端同步课堂下载了"
					+ dataMap.get("Title")
					+ "学习资料，完全与教学进度匹配，很实用哦，大家快来下载安装吧！下载地址：http://www.school-cloud.example/client_app/student_app.apk";
			Bundle params = new Bundle();
			params.putInt("share_type", 0);
			params.putString("share_title", "示例云学堂学生端"); // 分享标题
			params.putString(
					"share_text",
					"亲，我正在使用示例云学堂，学习资源免费使用，完全与教学进度同步哦，助我轻松提高学习成绩，真是我掌上的绿色学习神器。小伙伴们快来下载体验吧! 下载地址：http://dl.school-cloud.example/client/student_app.apk");// 分享内容
			params.putString("share_web_url",
					"http://www.school-cloud.example/main!getAppInfoEntity.do?id=YOUR_APP_ID");
			ShareFriendDialog.getInstance(context, params)
					.showShareFriendDialog();
		}
	}

	class ViewHolder {
		TextView attachment_type;
		TextView attachment_title_tv;
		TextView attachment_hitnum_tv;
		TextView attachment_size_tv;
		TextView praise_tv;
		Button download_btn;
		Button open_btn;
		Button praise_btn;
		Button collection_btn;
		Button share_btn;
		ProgressBar progress_bar;
		TextView extend_tv;
	}

	private class GetCollection implements Runnable {

		private Map<String, String> dataMap;
		private String functionType;
		private Button collection_btn;

		public GetCollection(Map<String, String> dataMap, String functionType,
				Button collection_btn) {
			super();
			this.dataMap = dataMap;
			this.functionType = functionType;
			this.collection_btn = collection_btn;
		}

		@Override
		public void run() {

			// A non-blank id from the collection table means the resource is already collected.
			String resId = collectionService.getDataByResId(dataMap
					.get("ResourceId"));

			if (StringUtil.isNotBlank(resId)) {

				Message msg = myHandler.obtainMessage(COLLECTION);
				msg.sendToTarget();

			} else {

				Message msg = myHandler.obtainMessage(NOT_COLLECTION);
				msg.sendToTarget();
			}
		}

		/**
		 * Created as a field while the runnable is constructed in getView, so it binds to that
		 * thread's looper and updates the button there; any exception during handling is
		 * swallowed.
		 */
		Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {

				DialogHelper.cancelDialog();

				try {

					super.handleMessage(msg);

					switch (msg.what) {

					case COLLECTION:

						collection_btn
								.setBackgroundResource(R.drawable.collection_btn_click);
						collection_btn.setClickable(false);

						break;

					case NOT_COLLECTION:

						// Not yet collected: the button stays clickable, and the listener gets
						// this row's map and function type.
						collection_btn.setOnClickListener(new CollectionFileClickListener(
								context, dataMap, functionType, collection_btn));

						break;

					default:

						break;
					}
				} catch (Exception e) {

				}
			}
		};
	}

	private class GetPraiseHistory implements Runnable {

		private Map<String, String> dataMap;
		private Button praise_btn;
		private TextView praise_tv;

		public GetPraiseHistory(Map<String, String> dataMap, Button praise_btn,
				TextView praise_tv) {
			super();
			this.dataMap = dataMap;
			this.praise_btn = praise_btn;
			this.praise_tv = praise_tv;
		}

		@Override
		public void run() {

			// A non-blank result means this resource was praised before, as recorded by
			// PraiseClickListener after a successful request.
			String resPraiseId = praiseHistory.getDataByResId(dataMap
					.get("ResourceId"));

			if (StringUtil.isNotBlank(resPraiseId)) {

				Message msg = myHandler.obtainMessage(HAVE);
				msg.sendToTarget();

			} else {

				Message msg = myHandler.obtainMessage(NOT_HAVE);
				msg.sendToTarget();
			}
		}

		Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {

				DialogHelper.cancelDialog();

				try {

					super.handleMessage(msg);

					switch (msg.what) {

					case HAVE:

						praise_btn.setBackgroundResource(R.drawable.praise_btn_click);
						praise_btn.setClickable(false);

						break;

					case NOT_HAVE:

						// Only unpraised rows get a PraiseClickListener; already praised rows keep
						// the clicked image and never get a listener on this fresh view.
						praise_btn.setOnClickListener(new PraiseClickListener(
								context, dataMap, praise_btn, praise_tv));

						break;

					default:

						break;

					}
				} catch (Exception e) {

				}
			}
		};
	}
}
