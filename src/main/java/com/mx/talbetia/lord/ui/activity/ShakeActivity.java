/*
 * Listens to the accelerometer while the screen is resumed and turns a strong enough reading into
 * one HINT request, sent with the user id and login token through AlipayTask. The asking flag and
 * the popup state gate the sensor, so only one request runs at a time and none runs while the gold
 * popup is showing. A 1000 answer builds a full-screen popup holding a DropGoldView. Its buttons
 * stop the animation and close the popup, and btn_ikow also opens IndianaRecordsListActivity.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.store53071.R;

import java.util.HashMap;

import callback.ResponseCallback;
import config.AppConfig;
import data.AppState;
import data.UserInfo;
import task.AlipayTask;
import widget.DropGoldView;

/**
 * Shake: a shake of the phone sends "HINT"; code 1000 shows the falling-gold popup, any other
 * answer its message.
 */
public class ShakeActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, ResponseCallback {
	/** Acceleration (m/s²) on one axis that counts as a shake; gravity alone is 9.8. */
	private static final float SHAKE = 17f;
	private SensorManager sensorManager;
	private AlipayTask task;
	/**
	 * Set when a request starts and cleared in both callbacks. While it is true, further shakes
	 * are ignored.
	 */
	private boolean asking = false;
	private PopupWindow popup;
	private DropGoldView dropGoldView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_shake);
		((TextView) findViewById(R.id.the_title)).setText(R.string.centre_shake);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so shakes count only while the screen is
		// in front. SENSOR_DELAY_UI limits how often onSensorChanged runs.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Any single axis above SHAKE triggers. Readings of (3, 18, 9) pass on the y axis.
		// Readings of (12, 12, 12) do not, although their combined magnitude is about 20.8.
		if (!asking && (popup == null || !popup.isShowing()) && (Math.abs(event.values[0]) > SHAKE
				|| Math.abs(event.values[1]) > SHAKE || Math.abs(event.values[2]) > SHAKE)) {
			asking = true;
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("uid", UserInfo.uid);
			// The token is read from AppState.loginInfo, so a login is expected before a shake.
			param.put("token", AppState.loginInfo.get("token"));
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("request", "HINT");
			map.put("param", param);
			task = new AlipayTask("", this, null, JsonUtil.toJson(map), AppConfig.apiUrl);
			task.execute(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSuccess() {
		asking = false;
		if (task.code == 1000) {
			View view = getLayoutInflater().inflate(R.layout.view_drop_gold_animation, null);
			dropGoldView = new DropGoldView(this);
			((LinearLayout) view.findViewById(R.id.container)).addView(dropGoldView);
			dropGoldView.startDrop(16);
			view.findViewById(R.id.btn_ikow).setOnClickListener(this);
			view.findViewById(R.id.positiveButton).setOnClickListener(this);
			popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_color)));
			// Focusable, so the popup takes touches and key presses while it is shown.
			popup.setFocusable(true);
			popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else {
			Toast.makeText(this, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		asking = false;
		Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// Other clicks come only from the popup buttons, which exist only after a 1000 answer, so
		// dropGoldView and popup are set by then.
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		dropGoldView.stopDrop();
		popup.dismiss();
		if (v.getId() == R.id.btn_ikow) {
			startActivity(new Intent(this, IndianaRecordsListActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		// popup is non-null only after a 1000 answer, and dropGoldView is created in the same
		// step, so both are set here.
		if (popup != null) {
			dropGoldView.stopDrop();
			popup.dismiss();
		}
		super.onDestroy();
	}
}
