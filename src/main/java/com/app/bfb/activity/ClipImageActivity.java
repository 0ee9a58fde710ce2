/*
 * Lets the user crop the image whose URI arrives as the launching intent's data, then saves the
 * crop as a JPEG in the app's cache directory and returns that file's URI as the activity result.
 * initViews binds the crop view and buttons, onResume loads the image into the crop view, and the
 * OK button drives saveCroppedImage. The back and cancel buttons close the screen without setting
 * a result. The lifecycle overrides only report each transition to the monitoring agent around the
 * normal super call.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.view.img.ClipViewLayout;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * 裁剪界面
 */
@NBSInstrumented
public class ClipImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Crop view from the layout; set in initViews, which onCreate runs before onResume reads it.
	 */
	private ClipViewLayout clipViewLayout1;
	/**
	 * Source image URI, refreshed from the intent on every resume.
	 */
	private Uri imageUri;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opens a trace for onCreate; the exitMethod call at the end closes it.
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_image);
		initViews();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		NBSTraceEngine.exitMethod();
	}

	/**
	 * Must run after setContentView, or findViewById finds nothing and the listener calls fail.
	 */
	public void initViews() {
		clipViewLayout1 = (ClipViewLayout) findViewById(R.id.clipViewLayout);
		ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
		TextView cancelTv = (TextView) findViewById(R.id.btn_cancel);
		TextView okTv = (TextView) findViewById(R.id.bt_ok);

		backBtn.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
		okTv.setOnClickListener(this);
	}

	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		// Runs on every resume, so the image source is set again each time the activity returns to
		// the foreground.
		imageUri = getIntent().getData();
		clipViewLayout1.setImageSrc(imageUri);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		switch (id) {
			// Back and cancel both finish without setResult, so the caller gets Android's default
			// RESULT_CANCELED.
			case R.id.back_btn:
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.bt_ok:
				saveCroppedImage();
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	private void saveCroppedImage() {
		// 使用保存的方法
		Bitmap bitmap = clipViewLayout1.clip();
		// clip() can yield null; the screen then stays open and no result is returned.
		if (bitmap == null) {
			Log.e("android", "zoomedCropBitmap == null");
			return;
		}
		// The millisecond timestamp gives each save its own name, "cropped_<millis>.jpg", so
		// earlier crops are not overwritten.
		Uri myUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg")); //这个是输出裁剪后的图片的绝对路径
		if (myUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = this.getContentResolver().openOutputStream(myUri);
				if (outputStream != null) {
					// JPEG at quality 90; a failed compress returns before setResult, so the user
					// stays on the crop screen.
					if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
						Log.e("android", "Cannot write file: " + myUri);
						return;
					}
				}
			} catch (IOException e) {
				Log.e("android", "Cannot open file: " + myUri, e);
				return;
			} finally {
				// Runs on every exit path, including the early returns above, so the stream is
				// always closed once opened.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached only when no exception and no failed compress occurred; the caller reads the
			// saved file's URI from the result intent's data.
			Intent intent = new Intent();
			intent.setData(myUri);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
