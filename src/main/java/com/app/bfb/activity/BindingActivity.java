/*
 * Shows whether the account is bound to WeChat and QQ and lets the user bind or unbind each one.
 * On create, refreshBindStatus queries the server and writes bound or not bound into the two
 * labels. Tapping a row records the platform in a shared field, then either starts third-party
 * authorization if the label reads not bound, or asks the server to unbind. A finished
 * authorization arrives in authListener, which calls bindThirdParty with the platform's ids, and
 * the reply updates that platform's label. The lifecycle overrides also report events to the
 * performance agent.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.BasicInfoV2;
import com.app.bfb.entites.BindingInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.DebugLog;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.ThrottledClickListener;
import unnamed.ToastUtil;

@NBSInstrumented
public class BindingActivity extends BaseActivity {
	private TextView wxText;
	private TextView qqText;
	/**
	 * Set to "wechat" or "qq" by the last tapped row and read later by refreshBindStatus and
	 * bindThirdParty, so a tap must assign it before either sends a request.
	 */
	private String platform;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());

		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_activity);
		StatusBarUtil.setLightStatusBar(this, true);

		View statusBarView = StatusBarUtil.getStatusBarView(getWindow().getDecorView());
		if(statusBarView != null) {
			// getColor with a theme argument exists only from API 23 on; older devices get a black
			// status bar instead of white.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				statusBarView.setBackgroundColor(getResources().getColor(R.color.white, null));
			}else {
				statusBarView.setBackgroundColor(getResources().getColor(R.color.black));
			}
		}

		initViews();
		refreshBindStatus(false);

		NBSTraceEngine.exitMethod();
	}

	private void initViews() {
		initTitleBar(true,
				getString(R.string.binding_register),
				false,
				false);

		wxText = findViewById(R.id.WX_text);
		qqText = findViewById(R.id.QQ_text);
		findViewById(R.id.WX_layout).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				platform = "wechat";
				// The binding state is read back from the label's own text, so this works only
				// while the labels are set from the same string resources.
				if(wxText.getText().toString().equals(getString(R.string.not_bound))) {
					authorize(SHARE_MEDIA.WEIXIN);
				}else {
					refreshBindStatus(true);
				}
			}
		});
		findViewById(R.id.QQ_layout).setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				platform = "qq";
				if(qqText.getText().toString().equals(getString(R.string.not_bound))) {
					authorize(SHARE_MEDIA.QQ);
				}else {
					refreshBindStatus(true);
				}
			}
		});
	}

	/**
	 * The config is set on the UMShareAPI instance before the user-info request; the outcome comes
	 * back asynchronously through authListener once onActivityResult forwards the result.
	 */
	public void authorize(SHARE_MEDIA platform) {
		UMShareAPI umShareAPI = UMShareAPI.get(this);
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		umShareAPI.setShareConfig(config);
		umShareAPI.getPlatformInfo(this, platform, authListener);
	}

	/**
	 * With unbind false the empty map only fetches the state; with true, tag "2" and the tapped
	 * platform are sent. Either way the reply carries both platforms' states, and they are applied
	 * the same way.
	 */
	private void refreshBindStatus(Boolean unbind) {
		loadingDialog.show();
		Map<String, String> params = new TreeMap<>();
		if (unbind){
			params.put("tag","2");
			params.put("web",platform);
		}

		ApiFacade.getInstance().checkBinding(params, new ResponseCallback<BindingInfo>() {
			@Override
			public void onSuccess(BindingInfo info) {
				loadingDialog.dismiss();
				if (info.code == 200){
					if (unbind){
						ToastUtil.showToast("解绑成功");
					}
					// "1" marks a platform that is not bound
					if (info.data.qq.equals("1")){
						qqText.setText(getResources().getString(R.string.not_bound));
					}else {
						qqText.setText(getResources().getString(R.string.bound));
					}

					if (info.data.wechat.equals("1")){
						wxText.setText(getResources().getString(R.string.not_bound));
					}else{
						wxText.setText(getResources().getString(R.string.bound));
					}

				}else{
					qqText.setText(getResources().getString(R.string.not_bound));
					wxText.setText(getResources().getString(R.string.not_bound));
					ToastUtil.showToast(info.msg);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				loadingDialog.dismiss();
				ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
			}
		});
	}

	/**
	 * Errors and cancels only log, so the labels stay as they were.
	 */
	UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			DebugLog.log("------成功了-------" + data.get("uid"));
			// For QQ, uid goes into the openid slot; for WeChat, unionid fills both the openid and
			// unionid slots.
			if (platform.equals(SHARE_MEDIA.QQ)){
				bindThirdParty(data.get("uid"),data.get("unionid"));
			}else{
				bindThirdParty(data.get("unionid"),data.get("unionid"));
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			DebugLog.log("------失败-------" + t.getMessage());

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			DebugLog.log("------取消了-------");
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

	};

	private void bindThirdParty(String openId,String unionId){
		Map<String ,String> params = new TreeMap<>();
		params.put("web",platform);
		params.put("openid",openId);
		params.put("unionid",unionId);
		ApiFacade.getInstance().bindQuickLogin(params, new ResponseCallback<BasicInfoV2>() {
			@Override
			public void onSuccess(BasicInfoV2 info) {
				// Only the tapped platform's label changes; any platform value other than "qq"
				// updates the WeChat label.
				if (info.meta.code == 200){
					ToastUtil.showToast(info.results.message);
					if (platform.equals("qq")){
						qqText.setText(getResources().getString(R.string.bound));
					}else{
						wxText.setText(getResources().getString(R.string.bound));
					}
				}
				else{
					ToastUtil.showToast(info.meta.msg);
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				// No loading dialog is dismissed here because bindThirdParty never shows one.
				ToastUtil.showToast(MainApplication.instance.getString(R.string.connected_error));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK needs this result to finish authorization and call authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the SDK's hold on this activity.
		UMShareAPI.get(this).release();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
