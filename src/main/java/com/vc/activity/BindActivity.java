package com.vc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.vc.R;
import com.vc.db.DBHelper;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.vc.util.URl_Submit;
import com.vc.utils.MacAdressUtils;
import com.vc.utils.StringHelper;
import com.vc.utils.TimeUtils;
import com.vc.utils.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Opened by LoginActivity when the logged-in parent has no student bound: binds the student's number
 * (/interface/bind), stores the student, and finishes the login.
 */
public class BindActivity extends Activity {

	private EditText bingdingphone;
	private TextView confirm_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_update_stuphone1);

		bingdingphone = (EditText) findViewById(R.id.bingdingphone);
		confirm_btn = (TextView) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String childTel = bingdingphone.getText().toString().trim();
				if (TextUtils.isEmpty(childTel)) {
					ToastUtils.showShort(getApplicationContext(), "学生手机号不能为空");
				} else if (!StringHelper.isPhone(childTel)) {
					ToastUtils.showShort(getApplicationContext(), "学生手机号不正确");
				} else if (!NetWorkUtils.isNetWorkAvailable(BindActivity.this)) {
					ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
				} else {
					bind(childTel);
				}
			}
		});
	}

	private void bind(final String childTel) {
		DBHelper db = DBHelper.getInstance(this);
		String timestamp = TimeUtils.getTimestamp();
		FormBody formBody = new FormBody.Builder()
				.add("parid", db.getInfo("vcuser", "parentid"))
				.add("did", MacAdressUtils.getMacAdress(this))
				.add("stutel", childTel)
				.add("provincecode", db.getInfo("vcuser", "provincecode"))
				.add("timestamp", timestamp)
				.add("code", TimeUtils.getTimeCode(timestamp)).build();
		MyOkHttpClient.getInstance().asyncPost(URl_Submit.server_DOMAIN + "/interface/bind", formBody,
				new MyOkHttpClient.HttpCallBack() {
					@Override
					public void onError(Request request, IOException e) {
						ToastUtils.showShort(getApplicationContext(), "绑定失败");
					}

					@Override
					public void onSuccess(Request request, String result) {
						try {
							JSONObject jsonObj = new JSONObject(result).getJSONObject("result");
							if ("1".equalsIgnoreCase(jsonObj.optString("success"))) {
								DBHelper.getInstance(getApplicationContext()).setVariable("studentid", jsonObj.optString("stuid"));
								DBHelper.getInstance(getApplicationContext()).setVariable("studentphone", childTel);
								LoginActivity.login_success(BindActivity.this);
								finish();
							} else {
								ToastUtils.showShort(getApplicationContext(), jsonObj.optString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
