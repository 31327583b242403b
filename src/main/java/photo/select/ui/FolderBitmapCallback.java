/*
 * Receives thumbnails loaded by BitmapCache for folder rows and shows one only if the ImageView's
 * tag still equals the path passed as params[0], because a recycled row may have been rebound
 * meanwhile; mismatches and null views or bitmaps are only logged.
 */
package photo.select.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.mx.talbetia.sdk.photoselector.util.BitmapCache;

class FolderBitmapCallback implements BitmapCache.ImageCallback {
    final FolderPopupWindow.FolderAdapter adapter;

    FolderBitmapCallback(FolderPopupWindow.FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void imageLoaded(ImageView image, Bitmap bmp, Object... params) {
        if (image != null && bmp != null) {
            String path = (String) params[0];
            if (path != null && path.equals(image.getTag())) {
                image.setImageBitmap(bmp);
            } else {
                Log.e(adapter.tag, "callback, bmp not match");
            }
        } else {
            Log.e(adapter.tag, "callback, bmp null");
        }
    }
}
