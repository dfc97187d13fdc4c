/*
 * Shows one row per FileListInfo group: a subject name, up to three FileInfo entries in three
 * fixed slots, and an area that opens the full file list for that subject. getView decides from
 * the group's size which slots and separator views are visible, fills their texts through
 * ConvertUtil, and attaches fresh click listeners on every bind. A slot click goes to
 * startFileListActivity, which looks for the file on external storage and either opens
 * ErqiHtmlActivity with the file's details or shows a toast. Rows are recycled through a Holder
 * kept in the view tag.
 */
package com.garmeren.emp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.constant.DefineUtil;
import com.bribetor.renrentong.util.ConvertUtil;
import com.garmeren.emp.activity.ErqiHtmlActivity;
import com.garmeren.emp.activity.FilelistActivity;
import com.garmeren.emp.entity.FileInfo;
import com.garmeren.emp.entity.FileListInfo;
import com.vc.R;

import java.io.File;
import java.util.List;

public class SubjectFileListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<FileListInfo> list;
	private Context context;
	private ConvertUtil convertUtil;
	public SubjectFileListAdapter(Context context,List<FileListInfo> list){
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		// One ConvertUtil serves every row to turn grade and subject codes into display names.
		convertUtil = new ConvertUtil();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(null == convertView){
			convertView = inflater.inflate(R.layout.lh_filelistitem1, null);
			holder = new Holder();
			holder.item_lv = (LinearLayout) convertView.findViewById(R.id.item_lv);
			holder.subject_tv = (TextView) convertView.findViewById(R.id.subject_tv);
			holder.more_rv = (RelativeLayout) convertView.findViewById(R.id.more_rv);
			holder.content_lv1 = (LinearLayout) convertView.findViewById(R.id.content_lv1);
			holder.title_tv1 = (TextView) convertView.findViewById(R.id.title_tv1);
			holder.grade_tv1 = (TextView) convertView.findViewById(R.id.grade_tv1);
			holder.version_tv1 = (TextView) convertView.findViewById(R.id.version_tv1);
			holder.content_lv2 = (LinearLayout) convertView.findViewById(R.id.content_lv2);
			holder.title_tv2 = (TextView) convertView.findViewById(R.id.title_tv2);
			holder.grade_tv2 = (TextView) convertView.findViewById(R.id.grade_tv2);
			holder.version_tv2 = (TextView) convertView.findViewById(R.id.version_tv2);
			holder.content_lv3 = (LinearLayout) convertView.findViewById(R.id.content_lv3);
			holder.title_tv3 = (TextView) convertView.findViewById(R.id.title_tv3);
			holder.grade_tv3 = (TextView) convertView.findViewById(R.id.grade_tv3);
			holder.version_tv3 = (TextView) convertView.findViewById(R.id.version_tv3);
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.view2 = convertView.findViewById(R.id.view2);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Final so the click listeners created below capture this row's group; they are replaced
		// on each bind, so a recycled row never opens an entry from its previous data.
		final FileListInfo fileListInfo = list.get(position);
		holder.subject_tv.setText(convertUtil.convertToSubjectName(fileListInfo.getSubject()));
		holder.more_rv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FilelistActivity.class);
				// The more area always sends functionId 2 with the group's subject, unlike slot
				// clicks, which pass the entry's own column index.
				intent.putExtra("functionId", 2);
				intent.putExtra("subject", fileListInfo.getSubject());
				context.startActivity(intent);
			}
		});
		// Reset here because the last branch hides the whole row; a recycled row hidden for an
		// earlier group would otherwise stay hidden.
		holder.item_lv.setVisibility(View.VISIBLE);
		// Only sizes of exactly 3, 2 and 1 fill slots; an empty group, or one with more than three
		// entries, falls to the last branch and the row is hidden.
		if(fileListInfo.getList().size() == 3){
			holder.title_tv1.setText(fileListInfo.getList().get(0).getTitle());
			holder.grade_tv1.setText(convertUtil.convertToGradeName(fileListInfo.getList().get(0).getGrade()));
			holder.version_tv1.setText(fileListInfo.getList().get(0).getVersionName());
			
			holder.title_tv2.setText(fileListInfo.getList().get(1).getTitle());
			holder.grade_tv2.setText(convertUtil.convertToGradeName(fileListInfo.getList().get(1).getGrade()));
			holder.version_tv2.setText(fileListInfo.getList().get(1).getVersionName());
			
			holder.title_tv3.setText(fileListInfo.getList().get(2).getTitle());
			holder.grade_tv3.setText(convertUtil.convertToGradeName(fileListInfo.getList().get(2).getGrade()));
			holder.version_tv3.setText(fileListInfo.getList().get(2).getVersionName());
			
			holder.view1.setVisibility(View.VISIBLE);
			holder.view2.setVisibility(View.VISIBLE);
			
			holder.content_lv1.setVisibility(View.VISIBLE);
			holder.content_lv2.setVisibility(View.VISIBLE);
			holder.content_lv3.setVisibility(View.VISIBLE);
		}else if(fileListInfo.getList().size() == 2){
			holder.title_tv1.setText(fileListInfo.getList().get(0).getTitle());
			holder.grade_tv1.setText(convertUtil.convertToGradeName(fileListInfo.getList().get(0).getGrade()));
			holder.version_tv1.setText(fileListInfo.getList().get(0).getVersionName());
			
			holder.title_tv2.setText(fileListInfo.getList().get(1).getTitle());
			holder.grade_tv2.setText(convertUtil.convertToGradeName(fileListInfo.getList().get(1).getGrade()));
			holder.version_tv2.setText(fileListInfo.getList().get(1).getVersionName());
			
			// With two entries view1 stays visible and view2 is hidden along with the third slot;
			// with three entries both show, with one neither does.
			holder.view2.setVisibility(View.GONE);
			holder.view1.setVisibility(View.VISIBLE);
			
			holder.content_lv1.setVisibility(View.VISIBLE);
			holder.content_lv2.setVisibility(View.VISIBLE);
			holder.content_lv3.setVisibility(View.GONE);
		}else if(fileListInfo.getList().size() == 1){
			holder.title_tv1.setText(fileListInfo.getList().get(0).getTitle());
			holder.grade_tv1.setText(convertUtil.convertToGradeName(fileListInfo.getList().get(0).getGrade()));
			holder.version_tv1.setText(fileListInfo.getList().get(0).getVersionName());
			
			holder.view1.setVisibility(View.GONE);
			holder.view2.setVisibility(View.GONE);
			
			holder.content_lv1.setVisibility(View.VISIBLE);
			holder.content_lv2.setVisibility(View.GONE);
			holder.content_lv3.setVisibility(View.GONE);
		}else{
			// Slot texts and visibilities are left as they were; hiding item_lv covers them.
			holder.item_lv.setVisibility(View.GONE);
		}
		// Listeners go on all three slots whatever the size; a click can only reach a visible
		// slot, and a slot is visible only when the group has an entry at its index.
		holder.content_lv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileInfo fileInfo = fileListInfo.getList().get(0);
				startFileListActivity(fileInfo);
			}
		});
		holder.content_lv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileInfo fileInfo = fileListInfo.getList().get(1);
				startFileListActivity(fileInfo);
			}
		});
		holder.content_lv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileInfo fileInfo = fileListInfo.getList().get(2);
				startFileListActivity(fileInfo);
			}
		});
		return convertView;
	}
	/**
	 * 设置list的值   
	 * @param list   
	 */
	public void setList(List<FileListInfo> list) {
		// Only swaps the reference; no redraw happens until notifyDataSetChanged is called.
		this.list = list;
	}
	
	
	/**
	 * Builds the path from the external storage root, then DefineUtil.DIR, then files, then the
	 * file name, so an entry named a.html maps to root/DIR/files/a.html. If that file exists,
	 * ErqiHtmlActivity starts with the file name, the column index as functionId, grade, subject
	 * and title; otherwise only a toast is shown and nothing opens.
	 */
	private void startFileListActivity(FileInfo fileInfo){
		//查看文件是否存在 
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DefineUtil.DIR+"/files/"+fileInfo.getFileName();
		File file = new File(filePath);
		if(file.exists()){
			Intent intent = new Intent();
			intent.setClass(context, ErqiHtmlActivity.class);
			intent.putExtra("cswFileName", fileInfo.getFileName());
			intent.putExtra("functionId", fileInfo.getColumnIdx());
			intent.putExtra("grade", fileInfo.getGrade());
			intent.putExtra("subject", fileInfo.getSubject());
			intent.putExtra("title", fileInfo.getTitle());
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "文件不存在或已被删,请重新下载!", Toast.LENGTH_SHORT).show();
		}
	}
	
	class Holder{
		LinearLayout item_lv;
		TextView subject_tv;
		RelativeLayout more_rv;
		
		LinearLayout content_lv1;
		TextView title_tv1;
		TextView grade_tv1;
		TextView version_tv1;
		
		LinearLayout content_lv2;
		TextView title_tv2;
		TextView grade_tv2;
		TextView version_tv2;
		
		LinearLayout content_lv3;
		TextView title_tv3;
		TextView grade_tv3;
		TextView version_tv3;
		
		View view1;
		View view2;
	}
}
