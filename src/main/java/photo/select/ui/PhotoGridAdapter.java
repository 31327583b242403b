/*
 * Binds a grid of ImageItems, each cell showing a thumbnail, a selection checkbox and a title view
 * that opens the gallery. getView loads thumbnails through BitmapCache and GridBitmapCallback,
 * checks cells whose item is in the selected list, and wires CheckClickListener to report checkbox
 * taps to the SelectionListener and ImageClickListener to open GalleryActivity. The adapter only
 * reads selected, so changes to it show on the next bind.
 */
package photo.select.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.sdk.photoselector.util.BitmapCache;
import com.mx.talbetia.sdk.photoselector.util.ImageItem;
import com.mx.store53071.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    final String tag = getClass().getSimpleName();
    Context context;
    BitmapCache bitmapCache;
    private DisplayMetrics metrics;
    private SelectionListener listener;

    BitmapCache.ImageCallback callback = new GridBitmapCallback(this);

    /**
     * Read by ImageClickListener, which copies it into the gallery store.
     */
    ArrayList<ImageItem> items;
    /**
     * Membership decides the checked state via contains, so it relies on ImageItem equality.
     */
    private ArrayList<ImageItem> selected;

    public PhotoGridAdapter(Context c, ArrayList<ImageItem> list, ArrayList<ImageItem> selected) {
        context = c;
        bitmapCache = new BitmapCache();
        this.items = list;
        this.selected = selected;
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
    }

    /**
     * Rounds to nearest: at density 1.5, 3dp gives 4.5 + 0.5 = 5px.
     */
    public int dpToPx(int dp) {
        return (int) ((dp * metrics.density) + 0.5f);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {

        public ImageView image;
        public TextView title;
        public CheckBox checkBox;

    }

    private class CheckClickListener implements View.OnClickListener {
        /**
         * The cell's title view, handed to the listener so it can restyle it.
         */
        TextView textView = null;

        public CheckClickListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                // The row index is read from the checkbox tag set in getView.
                int position = (Integer) cb.getTag();
                // Taps are ignored while no listener is set or when the index falls outside the
                // current list.
                if (items != null && listener != null && position < items.size()) {
                    // isChecked already reflects the toggle this click produced.
                    listener.onItemChecked(cb, position, cb.isChecked(), textView);
                }
            }
        }
    }

    public interface SelectionListener {
        void onItemChecked(CheckBox cb, int position, boolean checked, TextView textView);
    }

    @Override
    public View getView(int i, View view, ViewGroup vGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, vGroup, false);
            holder.image = (ImageView) view.findViewById(R.id.image_view);
            holder.title = (TextView) view.findViewById(R.id.toggle_button);
            holder.checkBox = (CheckBox) view.findViewById(R.id.choosedbt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null list or an index outside the list falls back to the marker path, which shows the
        // placeholder.
        String path = items != null && items.size() > i ? items.get(i).imagePath : "camera_default";
        if (path.contains("camera_default")) {
            // Clears the tag so that a late bitmap for an earlier item no longer matches.
            holder.image.setTag(null);
            holder.image.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            ImageItem item = items.get(i);
            // Tag before loading so GridBitmapCallback accepts only the bitmap for this item.
            holder.image.setTag(item.imagePath);
            bitmapCache.displayBitmap(holder.image, item.thumbnailPath,
                    item.imagePath, callback);
        }
        // Both views carry the row index for their click handlers.
        holder.title.setTag(i);
        holder.checkBox.setTag(i);
        holder.checkBox.setOnClickListener(new CheckClickListener(holder.title));
        // Checkbox and title background are set both ways because a recycled cell keeps the
        // previous item's state.
        if (selected.contains(items.get(i))) {
            holder.checkBox.setChecked(true);
            holder.title.setBackgroundResource(R.drawable.bkcolor_none_color2);
        } else {
            holder.checkBox.setChecked(false);
            holder.title.setBackgroundResource(R.drawable.bkcolor_none_color);
        }

        holder.title.setOnClickListener(new ImageClickListener(this, i));
        return view;
    }

}
