/*
 * Opens GalleryActivity at the tapped grid position, passing the adapter's whole item list through
 * the static GalleryData.images store.
 */
package photo.select.ui;

import android.content.Intent;
import android.view.View;

import com.mx.talbetia.sdk.photoselector.activity.GalleryActivity;
import com.mx.talbetia.sdk.photoselector.util.GalleryData;

class ImageClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    private final int position;

    ImageClickListener(PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null list or a position beyond the current list does nothing, since the list may have
        // changed after the cell was bound.
        if (adapter.items != null && position < adapter.items.size()) {
            Intent intent = new Intent(adapter.context,
                    GalleryActivity.class);
            // hand the current list over to the gallery through the shared store
            GalleryData.images.clear();
            GalleryData.images.addAll(adapter.items);
            intent.putExtra("position", "3");
            // ID is the index into the copied list.
            intent.putExtra("ID", position);
            adapter.context.startActivity(intent);
        }
    }
}
