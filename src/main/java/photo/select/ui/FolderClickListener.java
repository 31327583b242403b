/*
 * Handles a tap on a folder-list row: it publishes that row's images to the static
 * AlbumActivity.images, sends the popup's handler the folder name in a what=1 message, records the
 * row as selected, rebinds the list and closes the popup.
 */
package photo.select.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.mx.talbetia.sdk.photoselector.activity.AlbumActivity;
import com.mx.talbetia.sdk.photoselector.util.ImageItem;
import com.mx.store53071.R;

import java.util.ArrayList;

class FolderClickListener implements View.OnClickListener {
    final FolderPopupWindow.FolderAdapter adapter;
    private final int position;

    FolderClickListener(FolderPopupWindow.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // v is the clicked row, so the mark goes on that row.
        v.findViewById(R.id.choose_back).setVisibility(View.VISIBLE);
        String name = "";
        // Row 0 is the all-pictures row, so it builds a fresh list joining every folder's images
        // in folder order; row n stands for folders[n-1], e.g. row 2 for folders[1].
        if (position == 0) {
            ArrayList<ImageItem> temp = new ArrayList<>();
            for (int i = 0; i < adapter.popup.folders.size(); i++) {
                temp.addAll(adapter.popup.folders.get(i).images);
            }
            AlbumActivity.images = temp;
            name = adapter.context.getResources().getString(R.string.all_pictures);
        } else {
            // The cast needs the folder's image list to be an ArrayList.
            AlbumActivity.images = (ArrayList<ImageItem>) adapter.popup.folders.get(position - 1).images;
            name = adapter.popup.folders.get(position - 1).name;
        }
        Message message = new Message();
        Bundle bundle = new Bundle();
        // 文件夹名
        bundle.putString("folderName", name);
        message.setData(bundle);
        message.what = 1;
        adapter.popup.handler.sendMessage(message);
        // Stored before dismissing; the rebind takes the mark off the row chosen before.
        adapter.popup.selectedIndex = position;
        adapter.notifyDataSetChanged();
        // 隐藏popupwindow
        adapter.popup.dismiss();

    }
}
