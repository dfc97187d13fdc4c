/*
 * Lists contacts as name and phone rows. Tapping a row stops TopWindowService, opens the dialer
 * with that number, and on a background thread restarts the service three seconds later unless
 * CallReceiver.emergencyPhone has been set in the meantime. A static helper reports whether the
 * telephony phone type is NONE.
 */
package com.vc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.R;
import com.vc.bean.Contacts;
import com.vc.broadcast.CallReceiver;
import com.vc.service.TopWindowService;

import java.util.List;

/**
 * Silences the lint warnings for inflating without a parent and for view lookups in getView.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class ContactsAdapter extends BaseAdapter {

	// Held by reference; the adapter never calls notifyDataSetChanged itself.
	private List<Contacts> contacts;
	private LayoutInflater layoutInflater;
	private Context context;

	public ContactsAdapter(List<Contacts> contacts, Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.context = context;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Contacts getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder stored in their tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.contacts_layout_listitem, null);
			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holder.phonename = (TextView) convertView.findViewById(R.id.phonename);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.phonename.setText(contacts.get(position).getPhonename());
		holder.phone.setText(contacts.get(position).getPhone());

		// A new listener is set on every bind, so a recycled row dials the contact at its current
		// position.
		holder.ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String phonenumber = contacts.get(position).getPhone();
				TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				// On Nexus models with no SIM, tapping the number 120 shows only a toast; every
				// other case goes on to the dialer.
				if(Build.MODEL.contains("Nexus")&&tm.getSimState()==TelephonyManager.SIM_STATE_ABSENT&&"120".equals(phonenumber)){
					Toast.makeText(context, "请检查SIM卡是否正常", Toast.LENGTH_SHORT).show();
				}else{
					Intent stopIntent = new Intent(context, TopWindowService.class);
					context.stopService(stopIntent);
					// Cleared here so that the check after the sleep reflects only what happens
					// after this tap.
					CallReceiver.emergencyPhone = false;
					Log.e("caowei", "拨打110、119、120,锁屏解锁3秒");
					class MyThread extends Thread{
						@Override
						public void run() {
							try {
								// ACTION_DIAL opens the dialer with the number filled in but does
								// not place the call. NEW_TASK is required because the context may
								// not be an Activity.
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
								// Fixed three-second window in which the flag can be set before
								// the service is restarted.
								sleep(3000);
								Log.e("caowei", "CallReceiver.emergencyPhone="+CallReceiver.emergencyPhone);
								if(!CallReceiver.emergencyPhone){
									Log.e("caowei", "没有拨打110、119、120,继续锁屏");
									Intent mStartIntent = new Intent(context, TopWindowService.class);
									context.startService(mStartIntent);
								}
								
							} catch (Exception e) {
								// The same restart rule applies here, so an interrupted sleep or a
								// failed dialer launch still restarts the service while the flag
								// is false.
								e.printStackTrace();
								if(!CallReceiver.emergencyPhone){
									Log.e("caowei", "异常  退出 --没有拨打110、119、120,继续锁屏");
									Intent mStartIntent = new Intent(context, TopWindowService.class);
									context.startService(mStartIntent);
								}
							}
						}
					}
					// Each tap starts its own thread, so several quick taps each run their own
					// check and restart.
					new MyThread().start();	
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		LinearLayout ll_phone;
		TextView phonename, phone;
	}
	
	// Returns true exactly when getPhoneType reports PHONE_TYPE_NONE; any other phone type, such
	// as GSM, CDMA or SIP, gives false.
	public static boolean isHasPhone(Context activity) {
        TelephonyManager telephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        int type = telephony.getPhoneType();
        return type == TelephonyManager.PHONE_TYPE_NONE;
    }

}
