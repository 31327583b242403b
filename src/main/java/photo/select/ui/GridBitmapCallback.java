/*
 * Applies a thumbnail loaded by BitmapCache to a grid cell of PhotoGridAdapter, but only when the
 * path in params[0] still equals the cell's tag, so a recycled cell shows its current image.
 */
package photo.select.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.mx.talbetia.sdk.photoselector.util.BitmapCache;

class GridBitmapCallback implements BitmapCache.ImageCallback {
    final PhotoGridAdapter adapter;

    GridBitmapCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void imageLoaded(ImageView image, Bitmap bmp, Object... params) {
        if (image != null && bmp != null) {
            // params[0] must be a String; the cast fails otherwise.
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
