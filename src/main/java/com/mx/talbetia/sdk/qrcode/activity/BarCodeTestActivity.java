/*
 * The preview surface drives the camera's life: surfaceCreated() opens the camera and starts
 * per-frame callbacks, and surfaceDestroyed() tears it down. Each whole frame is decoded by a
 * reused MultiFormatReader. The first success turns frame callbacks off, shows the text and, for
 * an http or https address, starts HtmlActivity with it as extra "addressUrl". Any camera failure
 * only shows the failure text.
 */
package com.mx.talbetia.sdk.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mx.store53071.R;
import com.mx.talbetia.lord.ui.activity.HtmlActivity;

import java.io.IOException;

/**
 * Scans the camera preview for a bar or QR code (ZXing): the text is shown, and a web address is
 * opened in HtmlActivity.
 */
public class BarCodeTestActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private Camera camera;
	private TextView resultText;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_lay);
		((TextView) findViewById(R.id.the_title)).setText(R.string.home_scan);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		resultText = (TextView) findViewById(R.id.barcode_result);
		resultText.setText(R.string.home_scan_hint);
		((SurfaceView) findViewById(R.id.barcode_preview)).getHolder().addCallback(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null on a device without a back camera; that null then fails
			// on the next call and lands in the RuntimeException branch.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			resultText.setText(R.string.failure);
		} catch (RuntimeException e) {
			// No camera, or the camera is in use.
			resultText.setText(R.string.failure);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// Frame callbacks are cleared before stopping and releasing, so that none reaches a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** Decodes one preview frame (NV21: its first width*height bytes are the luminance). */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Preview frames arrive on the main thread because the camera was opened there, so the UI
		// can be updated directly.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Removing the callback ends scanning after the first code while the preview keeps
			// running; a new scan needs the surface to be created again.
			cam.setPreviewCallback(null);
			showResult(text);
		} catch (NotFoundException e) {
			// No code in this frame: wait for the next one.
		} finally {
			// The reader keeps state between decodeWithState calls, so it is reset after every
			// frame, whether or not a code was found.
			reader.reset();
		}
	}

	void showResult(String text) {
		resultText.setText(text);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, HtmlActivity.class);
			intent.putExtra("addressUrl", text);
			startActivity(intent);
		}
	}
}
