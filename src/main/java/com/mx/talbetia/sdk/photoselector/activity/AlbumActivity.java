/*
 * onCreate() replaces the static images list, fills it and folders from one MediaStore query, then
 * binds the grid. A folder chosen in FolderPopupWindow comes back as message 1 through the Handler
 * built on this activity, which relabels the folder button and rebuilds the adapter over whatever
 * images now holds. The selected list holds at most one picture, and OK returns it only when one
 * is ticked.
 */
package com.mx.talbetia.sdk.photoselector.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.mx.talbetia.sdk.photoselector.util.ImageFolder;
import com.mx.talbetia.sdk.photoselector.util.ImageItem;
import com.mx.store53071.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import photo.select.ui.FolderPopupWindow;
import photo.select.ui.PhotoGridAdapter;

/**
 * The device's pictures by folder. One ticked picture is returned as the result extra "path".
 */
public class AlbumActivity extends Activity implements View.OnClickListener, Handler.Callback,
		PhotoGridAdapter.SelectionListener {
	/** The pictures shown: all of them, or one folder's (FolderClickListener sets it). */
	public static ArrayList<ImageItem> images;
	private final ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
	private final ArrayList<ImageFolder> folders = new ArrayList<ImageFolder>();
	private GridView grid;
	private PhotoGridAdapter adapter;
	private TextView folderButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centre_album);
		((TextView) findViewById(R.id.the_title)).setText(R.string.all_pictures);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		folderButton = (TextView) findViewById(R.id.album_folders);
		folderButton.setOnClickListener(this);
		findViewById(R.id.album_ok).setOnClickListener(this);
		grid = (GridView) findViewById(R.id.album_grid);
		images = new ArrayList<ImageItem>();
		loadPictures();
		showImages();
	}

	private void loadPictures() {
		// Sorted newest modified first, so the list starts with the latest pictures and each
		// folder appears in the order of its latest picture.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		// Keyed by bucket name; pictures whose bucket name is null share one folder, since
		// LinkedHashMap accepts a null key.
		LinkedHashMap<String, ImageFolder> byName = new LinkedHashMap<String, ImageFolder>();
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imagePath = cursor.getString(0);
			ImageFolder folder = byName.get(cursor.getString(1));
			if (folder == null) {
				folder = new ImageFolder();
				folder.name = cursor.getString(1);
				byName.put(folder.name, folder);
			}
			folder.images.add(item);
			// count grows with every picture added, so it equals the folder's images.size().
			folder.count++;
			images.add(item);
		}
		cursor.close();
		folders.addAll(byName.values());
	}

	private void showImages() {
		adapter = new PhotoGridAdapter(this, images, selected);
		adapter.setSelectionListener(this);
		grid.setAdapter(adapter);
	}

	@Override
	public void onItemChecked(CheckBox cb, int position, boolean checked, TextView textView) {
		// Clearing first keeps a single choice: ticking a second picture replaces the first, and
		// unticking empties the list.
		selected.clear();
		if (checked) {
			// position indexes images, the list the current adapter was built on.
			selected.add(images.get(position));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			folderButton.setText(msg.getData().getString("folderName"));
			showImages();
		}
		// Every message is reported as handled, including unknown what values.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			finish();
			break;
		case R.id.album_folders:
			if (folders.size() != 0) {
				// The popup is two thirds of the grid's height and sits above the bottom edge by
				// the folder button's height; with no pictures found there are no folders, and the
				// button does nothing.
				new FolderPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, grid.getHeight() * 2 / 3,
						new Handler(this), folders).showAtLocation(grid, Gravity.BOTTOM, 0, folderButton.getHeight());
			}
			break;
		case R.id.album_ok:
			if (selected.size() != 0) {
				setResult(RESULT_OK, new Intent().putExtra("path", selected.get(0).imagePath));
				finish();
			}
			break;
		}
	}
}
