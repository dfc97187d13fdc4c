/*
 * Lists FileInfo entries by title, with an icon showing each entry's isShouCang flag, and lets the
 * icon toggle that flag. A click changes the flag on the entry itself, stores the new state
 * through DBUtil for the user, class and student given at construction, shows a toast and redraws.
 * When columeFlag is 1, clearing the flag also removes the entry from the list, which is the
 * caller's own list because it is held by reference.
 */
package com.garmeren.emp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmeren.emp.db.DBUtil;
import com.garmeren.emp.entity.FileInfo;
import com.vc.R;

import java.util.List;

public class YdslAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FileInfo> list;
	private DBUtil dbUtil;
	private String userName;
	private String classId;
	private String studentId;
	private int columeFlag;//为1时，取消收藏后从列表中移除
	
	public YdslAdapter(Context context,List<FileInfo> list,DBUtil dbUtil,String userName,String classId,String studentId,int columeFlag){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.dbUtil = dbUtil;
		this.userName = userName;
		this.classId = classId;
		this.studentId = studentId;
		this.columeFlag = columeFlag;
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
			convertView = inflater.inflate(R.layout.lh_ydsl_item, null);
			holder = new Holder();
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.shouCang_iv = (ImageView) convertView.findViewById(R.id.shoucang_iv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final FileInfo fileInfo = list.get(position);
		holder.title_tv.setText(fileInfo.getTitle());
		// Only a value of 1 counts as set; any other value shows the first icon, and a click then
		// sets it to 1.
		if(fileInfo.getIsShouCang() == 1){
			holder.shouCang_iv.setImageResource(R.drawable.lh_shoucang_img2);
		}else{
			holder.shouCang_iv.setImageResource(R.drawable.lh_shoucang_img1);
		}
		holder.shouCang_iv.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(fileInfo.getIsShouCang() == 1){//取消收藏
					fileInfo.setIsShouCang(0);
					dbUtil.updateShouCangState(userName, classId, studentId, fileInfo.getFileName(),0);
					Toast.makeText(context, "已取消收藏", Toast.LENGTH_SHORT).show();
					if(columeFlag == 1){
						// List.remove(Object) drops the first element equal to fileInfo, so
						// getCount shrinks before the notify below.
						list.remove(fileInfo);
					}
				}else{
					fileInfo.setIsShouCang(1);
					dbUtil.updateShouCangState(userName, classId, studentId, fileInfo.getFileName(),1);
					Toast.makeText(context,"已收藏", Toast.LENGTH_SHORT).show();
				}
				// Needed so the icon, and the row count after a removal, are redrawn from the
				// changed data.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * 获取list对象   
	 * @return list   
	 */
	public List<FileInfo> getList() {
		return list;
	}
	/**
	 * 设置list的值   
	 * @param list   
	 */
	public void setList(List<FileInfo> list) {
		// Only swaps the reference; it does not redraw.
		this.list = list;
	}
	class Holder{
		TextView title_tv;
		ImageView shouCang_iv;
	}
}
