package com.vc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vc.R;

public class DialogUtil {

	protected static AlertDialog loadingDialog = null;

	public static EditText Name_eText, Phone_eText;

	public static void Show_Sure_Dialog(Context context, String Title,
			String Boby,OnClickListener listener_sure,
			OnClickListener listener_cancel) {

		loadingDialog = new AlertDialog.Builder(context).create();
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.dialog_textview_sure);

		TextView texttitle = (TextView) window.findViewById(R.id.texttitle);
		texttitle.setText(Title);
		TextView textcontent = (TextView) window.findViewById(R.id.textcontent);
		textcontent.setText(Boby);
		TextView ok = (TextView) window.findViewById(R.id.confirmcall);
		TextView cancel = (TextView) window.findViewById(R.id.cancellcall);
		ok.setOnClickListener(listener_sure);
		cancel.setOnClickListener(listener_cancel);
	
	}

	public static void ShowDialog_Add(Context context, String Title,
			String editText1, String editText2,
			OnClickListener listener_sure, OnClickListener listener_cancel) {

		loadingDialog = new AlertDialog.Builder(context).create();
		loadingDialog.setView(new EditText(context));
		loadingDialog.show();
		Window window = loadingDialog.getWindow();
		window.setContentView(R.layout.addnumber);

		TextView texttitle = (TextView) window.findViewById(R.id.texttitle_add);
		LinearLayout ll = (LinearLayout) window.findViewById(R.id.second_edit);
		texttitle.setText(Title);
		Name_eText = (EditText) window.findViewById(R.id.Name_edText);
		Name_eText.setHint(editText1);
		Name_eText.setHintTextColor(Color.parseColor("#8f8f8f"));

		Phone_eText = (EditText) window.findViewById(R.id.Phone_eText);
		if (editText2 != null && !editText2.equals("")) {
			Phone_eText.setHint(editText2);
			Phone_eText.setHintTextColor(Color.parseColor("#8f8f8f"));
		} else {
			ll.setVisibility(View.GONE);
		}

		TextView ok = (TextView) window.findViewById(R.id.confirmadd);
		TextView cancel = (TextView) window.findViewById(R.id.cancelladd);
		ok.setOnClickListener(listener_sure);
		cancel.setOnClickListener(listener_cancel);
	
	}

	public static void cancelDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connect == null) {
			return false;
		} else {
			NetworkInfo[] info = connect.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
