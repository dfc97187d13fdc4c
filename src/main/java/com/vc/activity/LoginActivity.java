/*
 * Drives parent login. Credentials come either from the form's button or from extras in the
 * launching intent, and they are posted with the device's MAC address to the login endpoint. A
 * successful reply is saved through DBHelper as student id, phone, school code and a vcuser row.
 * The reply's status then picks the next step: a purchase dialog for 0, 1 or 2, login_success for
 * 3, and nothing for anything else. login_success reads the saved values back, so the insert must
 * come first, and it moves on to either BindActivity or ManageActivity. A stored super password
 * skips the network entirely, and the other buttons close the screen, show help or open
 * registration.
 */
package com.vc.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetor.renrentong.view.LoadDialogView;
import com.gyf.barlibrary.ImmersionBar;
import com.vc.R;
import com.vc.db.DBHelper;
import com.vc.db.MyDbAdapter;
import com.vc.dialog.BuyDialog;
import com.vc.dialog.BuyDialog1;
import com.vc.netconnect.MyOkHttpClient;
import com.vc.netconnect.NetWorkUtils;
import com.vc.utils.EncryptUtil;
import com.vc.utils.MacAdressUtils;
import com.vc.utils.PolicyUtils;
import com.vc.utils.ShareUtils;
import com.vc.utils.StringHelper;
import com.vc.utils.ToastUtils;
import com.vc.utils.UpLoadUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Keeps the typed or passed-in credentials in fields so the asynchronous callbacks can reuse them
 * after the request returns.
 */
public class LoginActivity extends AppCompatActivity {

	private TextView RegisterBtn = null;

	private RelativeLayout ll_help = null;

	/**
	 * Starts at "0", but every branch that reads it does so only after a successful reply has
	 * overwritten it.
	 */
	private String memberStatus = "0";

	private Button Login_Btn;
	private ImageButton backBtn;
	private String user = null;
	private String password = null;
	private String Msg = "登录失败";
	private Intent intent = null;
	/**
	 * Filled once in onCreate and sent as mid with each login; registration is refused while it is
	 * empty.
	 */
	String Mac = null;
	private EditText userEt;
	private EditText passwordEt;

	private ImmersionBar mImmersionBar;
	private View rr_title_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		rr_title_view = findViewById(R.id.title);
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.titleBar(rr_title_view);
		mImmersionBar.init();

		// init must run first, because the extras branch and every listener below use the views it
		// looks up.
		init();
		// Read before the extras branch, because that request includes it.
		Mac = MacAdressUtils.getMacAdress(this);
		intent = getIntent();
		Bundle b = intent.getExtras();
		// Any extras bundle enters this branch, but a request is sent only when both
		// parentUserAccount and parentPwd are non-empty.
		if (b != null) {
			// Credentials handed over after registration: log in right away
			user = b.getString("parentUserAccount");
			password = b.getString("parentPwd");
			userEt.setText(user);
			passwordEt.setText(password);

			if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
				// nothing to log in with, the user fills in the form
			} else {

				if (NetWorkUtils.isNetWorkAvailable(this)) {
					LoadDialogView.createLoadingDialog(LoginActivity.this, "账户注册成功，正在登录，请稍候...");
					// The password goes out as found in the extras, without the pwdHash step the
					// form path applies, and the same value is stored in vcuser below.
					FormBody formBody = new FormBody.Builder().add("uid", user).add("pwd", password).add("mid", Mac).build();
					MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/parent/yxtlogin", formBody, new MyOkHttpClient.HttpCallBack() {
						@Override
						public void onError(Request request, IOException e) {
							LoadDialogView.disLoadingDialog();
							// Keeps the account but clears the password, so the user has to retype
							// it.
							userEt.setText(user);
							passwordEt.setText("");
						}

						@Override
						public void onSuccess(Request request, String result) {
							try {
								// The loading dialog is dismissed before parsing, so it also
								// closes when the JSON is malformed and the catch shows the
								// generic failure toast.
								LoadDialogView.disLoadingDialog();
								JSONObject object = new JSONObject(result);
								// getJSONObject throws when result is missing, which lands in the
								// catch. optString gives "" for absent fields, so a reply without
								// success counts as a refusal.
								JSONObject jsonObj = object.getJSONObject("result");
								String success = jsonObj.optString("success");
								Msg = jsonObj.optString("msg");
								Log.e("171122", "--登录接口返回：" + Msg + ",result:" + result);

								if ("1".equalsIgnoreCase(success)) {

									DBHelper.getInstance(getApplicationContext()).setVariable("studentid", jsonObj.optString("stuid"));
									DBHelper.getInstance(getApplicationContext()).setVariable("studentphone", jsonObj.optString("childmobile"));
									DBHelper.getInstance(getApplicationContext()).setVariable("schoolcode", jsonObj.optString("schoolcode"));
									memberStatus = jsonObj.optString("status");
									ContentValues values = new ContentValues();
									values.put("parentid", jsonObj.optString("parid"));
									values.put("parentphone", user);
									values.put("parentpwd", password);
									values.put("provincecode", jsonObj.optString("provincecode"));
									values.put("parentlevel", jsonObj.optString("memberLevel"));
									values.put("parentstate", memberStatus);
									values.put("parentstartime", jsonObj.optString("registerDate"));
									values.put("parentstoptime", jsonObj.optString("endDate"));
									DBHelper.getInstance(getApplicationContext()).insertInfo("vcuser", values);
									// Unlike the form path, this one marks isbind right after
									// inserting, even when the reply has no stuid. login_success
									// sets it again only when a student id is present.
									DBHelper.getInstance(getApplicationContext()).setVariable("isbind", "1");

								}

								// a refused login tells why, as the form's login does (it showed the "trial over" dialog)
								if (!"1".equalsIgnoreCase(success)) {
									ToastUtils.showShort(getApplicationContext(), Msg);
								} else if ("0".equalsIgnoreCase(memberStatus)) {

									BuyDialog buyDialog = new BuyDialog(LoginActivity.this, user, "您的人人通学生手机帐号体验期已过，如想继续使用，请点击在线购买。");
									buyDialog.show();

								} else if ("1".equalsIgnoreCase(memberStatus)) {

									BuyDialog buyDialog = new BuyDialog(
											LoginActivity.this, user, "您的人人通学生手机帐号已经到期，如想继续使用，请点击在线购买。");
									buyDialog.show();
								} else if ("2".equalsIgnoreCase(memberStatus)) {

									BuyDialog1 buyDialog = new BuyDialog1(
											LoginActivity.this, user,
											"您的人人通账号为体验期账号，如果想立刻成为会员，请点击在线购买。继续体验，请忽略");
									buyDialog.show();
								} else if ("3".equalsIgnoreCase(memberStatus)) {

									// Only status 3 reaches login_success. Status 4 and any
									// unrecognised value leave the user on this screen with no
									// dialog or toast.
									login_success(LoginActivity.this);
								} else if ("4".equalsIgnoreCase(memberStatus)) {
								}

							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.showShort(getApplicationContext(), "登录失败");
							}
						}
					});

				} else {
					ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
				}
			}
		}


		Login_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs on every tap, before any validation, including when the checks below reject
				// the input.
				UpLoadUtils.updateNetData(LoginActivity.this);

				// Both fields are trimmed, so a password made only of spaces counts as empty and
				// stops at the toast below.
				user = userEt.getText().toString().trim();
				password = passwordEt.getText().toString().trim();

				if (!TextUtils.isEmpty(password)) {
					// 判断是否为超级密码

					String Super_Pass = DBHelper.getInstance(LoginActivity.this).getVariable("superpass");
					// The stored super password is compared with the plain trimmed text, before
					// any hashing, and a null stored value never matches. A match grants
					// permission level 3 and opens ManageActivity with no network call and no
					// check of the account field.
					if (password.equals(Super_Pass)) {

						ShareUtils.SetPermission(getApplicationContext(), 3);
						ToastUtils.showShort(getApplicationContext(), "超级密码登录成功");

						Intent intent = new Intent(getApplicationContext(), ManageActivity.class);
						startActivity(intent);
						return;
					}

				} else {
					ToastUtils.showShort(getApplicationContext(), "密码不能为空");
					return; // an empty password stops here (it went on to log in with it)
				}

				if (TextUtils.isEmpty(user)) {
					ToastUtils.showShort(getApplicationContext(), "用户名不能为空");

				} else if (!StringHelper.isPhone(user)) {
					ToastUtils.showShort(getApplicationContext(), "用户名不是手机号码");
				} else {

					if (NetWorkUtils.isNetWorkAvailable(LoginActivity.this)) {
						LoadDialogView.createLoadingDialog(LoginActivity.this, "正在登录，请稍候...");
						// The hash replaces the field, so both the request and the vcuser row
						// below carry the hash. For the same reason, onError clears the password
						// box rather than restoring the plain text.
						password = EncryptUtil.pwdHash(password);
						Log.e("171122", "--登录接口Mac：" + Mac);
						FormBody formBody = new FormBody.Builder().add("uid", user).add("pwd", password).add("mid", Mac).build();
						MyOkHttpClient.getInstance().asyncPost("http://api.example/IF/parent/yxtlogin", formBody, new MyOkHttpClient.HttpCallBack() {
							@Override
							public void onError(Request request, IOException e) {
								LoadDialogView.disLoadingDialog();
								userEt.setText(user);
								passwordEt.setText("");
							}

							@Override
							public void onSuccess(Request request, String result) {
								try {
									LoadDialogView.disLoadingDialog();
									JSONObject object = new JSONObject(result);
									JSONObject jsonObj = object.getJSONObject("result");
									String success = jsonObj.optString("success");
									Msg = jsonObj.optString("msg");
									Log.e("171122", "--登录接口返回：" + Msg + ",result:" + result);

									if ("1".equalsIgnoreCase(success)) {

										DBHelper.getInstance(getApplicationContext()).setVariable("studentid", jsonObj.optString("stuid"));
										DBHelper.getInstance(getApplicationContext()).setVariable("studentphone", jsonObj.optString("childmobile"));
										DBHelper.getInstance(getApplicationContext()).setVariable("schoolcode", jsonObj.optString("schoolcode"));
										memberStatus = jsonObj.optString("status");
										ContentValues values = new ContentValues();
										values.put("parentid", jsonObj.optString("parid"));
										values.put("parentphone", user);
										values.put("parentpwd", password);
										values.put("provincecode", jsonObj.optString("provincecode"));
										values.put("parentlevel", jsonObj.optString("memberLevel"));
										values.put("parentstate", memberStatus);
										values.put("parentstartime", jsonObj.optString("registerDate"));
										values.put("parentstoptime", jsonObj.optString("endDate"));
										DBHelper.getInstance(getApplicationContext()).insertInfo("vcuser", values);


										// This path does not set isbind itself; login_success sets
										// it only when studentid is present. Statuses 0 and 1
										// share BuyDialog and differ only in message, while 2 uses
										// BuyDialog1.
										if ("0".equalsIgnoreCase(memberStatus)) {

											BuyDialog buyDialog = new BuyDialog(
													LoginActivity.this, user, "您的人人通学生手机帐号体验期已过，如想继续使用，请点击在线购买。");
											buyDialog.show();

										} else if ("1".equalsIgnoreCase(memberStatus)) {

											BuyDialog buyDialog = new BuyDialog(
													LoginActivity.this, user, "您的人人通学生手机帐号已经到期，如想继续使用，请点击在线购买。");
											buyDialog.show();
										} else if ("2".equalsIgnoreCase(memberStatus)) {

											BuyDialog1 buyDialog = new BuyDialog1(
													LoginActivity.this, user, "您的人人通账号为体验期账号，如果想立刻成为会员，请点击在线购买。继续体验，请忽略");
											buyDialog.show();
										} else if ("3".equalsIgnoreCase(memberStatus)) {

											login_success(LoginActivity.this);
										} else if ("4".equalsIgnoreCase(memberStatus)) {
										}

									} else {
										// A refusal shows the server's msg as returned.
										ToastUtils.showShort(getApplicationContext(), Msg);
									}

								} catch (Exception e) {
									e.printStackTrace();
									ToastUtils.showShort(getApplicationContext(), "登录失败");
								}
							}
						});

					} else {
						ToastUtils.showShort(getApplicationContext(), "请检查网络连接");

					}
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ll_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showHelpDialog();
			}
		});

		RegisterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration needs both a network and a MAC address, checked in that order.
				if (!NetWorkUtils.isNetWorkAvailable(LoginActivity.this)) {
					ToastUtils.showShort(getApplicationContext(), "请检查网络连接");
				} else if (TextUtils.isEmpty(Mac)) {
					ToastUtils.showShort(getApplicationContext(), "获取MAC地址失败，建议打开您的WiFi");
				} else {
					Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the init call in onCreate, so the bar is torn down together with the
		// activity.
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
	}

	/**
	 * Static, so it can be called with any Context. It depends on studentid and the vcuser row
	 * written from the login reply. With no student id it sends the user to BindActivity and
	 * stops, without marking isbind, setting permission or starting uploads. Otherwise it sets
	 * isbind and permission 3, copies the credentials, and opens ManageActivity, and only after
	 * startActivity returns does it start the app upload and policy calls.
	 */
	public static void login_success(Context context) {
		String st_ID = DBHelper.getInstance(context).getVariable("studentid");

		if (TextUtils.isEmpty(st_ID)) {
			ToastUtils.showShort(context, "学生未绑定，请绑定学生");
			Intent intent = new Intent(context, BindActivity.class);
			context.startActivity(intent);
		} else {
			DBHelper.getInstance(context).setVariable("isbind", "1");
			ShareUtils.SetPermission(context, 3);
			// ManageActivity, the M_List* screens and App.getPuid read the parent from MyDbAdapter
			// ("UpData", password "UpDataTime"): the login goes there too.
			new MyDbAdapter(context).changeUserName(DBHelper.getInstance(context).getInfo("vcuser", "parentphone"));
			new MyDbAdapter(context).changeStringValue("UpDataTime", DBHelper.getInstance(context).getInfo("vcuser", "parentpwd"));
			ToastUtils.showShort(context, "登录成功");

			Intent intent = new Intent(context, ManageActivity.class);
			context.startActivity(intent);

			UpLoadUtils.uploadingApps(context, "1");
			PolicyUtils.getAllPolicy(context);
			PolicyUtils.IMEItoMac(context);
		}

	}

	/**
	 * Each call builds a new Dialog. The close icon is looked up in the dialog's window, so
	 * setContentView has to come before that lookup.
	 */
	private void showHelpDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_layout_help);

		ImageView tvClose = (ImageView) dialog.getWindow().findViewById(R.id.im_close);
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Binds the six views that onCreate uses. The casts fail if a layout id is later given a
	 * different view type.
	 */
	private void init() {
		Login_Btn = (Button) findViewById(R.id.login);
		RegisterBtn = (TextView) findViewById(R.id.register);
		backBtn = (ImageButton) findViewById(R.id.back_imageButton);
		userEt = (EditText) findViewById(R.id.user);
		passwordEt = (EditText) findViewById(R.id.password);
		ll_help = (RelativeLayout) findViewById(R.id.helptextid);
	}
}
