/*
 * Runs as a one-shot flow. onCreate starts the camera or the album for a result. onActivityResult
 * turns the picture into a square, shows it and sends it as a Base64 PNG in a ULOGO request, and
 * onSuccess stores the returned logo and closes the screen. A missing picture, including a
 * cancelled pick, closes the screen without any request.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.sdk.photoselector.activity.AlbumActivity;
import com.mx.talbetia.sdk.photoselector.util.BitmapCache;
import com.mx.store53071.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import callback.ResponseCallback;
import data.AppState;
import data.UserInfo;
import task.BaseTask;

/**
 * Changes the avatar: takes a picture from the camera ("type" = "Camera") or the album
 * ("Photo"), crops its centre square and uploads it as "ULOGO"; the logo url of the answer goes
 * into the login map, so my centre shows it.
 */
public class ShearPicturesActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/**
	 * Side in pixels of the uploaded square, also passed to BitmapCache.decode for the album
	 * picture.
	 */
	private static final int SIZE = 200;
	private ImageView imageView;
	private BaseTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_shear_pictures);
		((TextView) findViewById(R.id.the_title)).setText(R.string.modify_the_picture);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.shear_image);
		if ("Camera".equals(getIntent().getStringExtra("type"))) {
			// Request code 1 marks the camera and 2 the album. onActivityResult uses the code to
			// choose how to read the picture.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		} else {
			startActivityForResult(new Intent(this, AlbumActivity.class), 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap picture = null;
		if (resultCode == RESULT_OK && data != null) {
			// The camera app returns a small picture in "data"; the album returns a file path.
			picture = requestCode == 1 ? (Bitmap) data.getExtras().get("data") : BitmapCache.decode(data.getStringExtra("path"), SIZE);
		}
		if (picture == null) {
			finish();
			return;
		}
		// The crop takes the largest centred square. Example: a 640×480 picture gives a side of
		// 480, a left offset of (640-480)/2 = 80 and a top offset of 0, and that square is then
		// scaled to 200×200.
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createScaledBitmap(Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side), SIZE, SIZE, true);
		imageView.setImageBitmap(square);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect on the upload.
		square.compress(Bitmap.CompressFormat.PNG, 100, png);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", UserInfo.uid);
		param.put("token", AppState.loginInfo.get("token"));
		// NO_WRAP keeps the Base64 text on one line, without the line breaks the default flag
		// inserts.
		param.put("logo", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ULOGO");
		request.put("param", param);
		task = new BaseTask(getResources().getString(R.string.please_later), this,
				(ViewGroup) findViewById(R.id.shear_layout), JsonUtil.toJson(request));
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		if (task.code == 1000) {
			AppState.loginInfo.put("logo", (String) task.map().get("logo"));
			finish();
		} else {
			// A refusal keeps the screen open with the server's message, and the return button
			// still closes it.
			Toast.makeText(this, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
