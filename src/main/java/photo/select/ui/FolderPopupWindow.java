/*
 * Shows a popup list of image folders headed by an all-pictures row and reports the chosen one to
 * the caller's handler. FolderAdapter binds rows from the shared folders list and selectedIndex
 * and starts thumbnail loads with FolderBitmapCallback as receiver. FolderClickListener, attached
 * to each row, updates selectedIndex, posts to the handler and dismisses; PopupTouchListener
 * dismisses on outside touches. Row indices are one ahead of folder indices.
 */
package photo.select.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mx.talbetia.sdk.photoselector.util.BitmapCache;
import com.mx.talbetia.sdk.photoselector.util.ImageFolder;
import com.mx.talbetia.sdk.photoselector.util.ImageItem;
import com.mx.store53071.R;

import java.util.List;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class FolderPopupWindow extends PopupWindow {

    // Owned by the caller and read live; row n of the list shows folders[n-1].
    List<ImageFolder> folders;
    // Row index, not folder index, of the checked row; 0 means the all-pictures row.
    int selectedIndex = 0;
    Handler handler;
    private View contentView;
    private ListView listView;

    public FolderPopupWindow(Activity context, int width, int height, Handler handler, List<ImageFolder> folderList) {
        super(context);
        this.folders = folderList;
        this.handler = handler;
        // 加载布局
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.list_dir, null);
        listView = (ListView) contentView.findViewById(R.id.id_list_dir);
        // The adapter is an inner class, so it reads folders and selectedIndex from this popup
        // directly.
        listView.setAdapter(new FolderAdapter(context));

        // 设置宽度
        this.setWidth(width);
        this.setHeight(height);
        // 背景颜色
        this.setBackgroundDrawable(new ColorDrawable(0x30000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        // 单击外部退出
        contentView.setOnTouchListener(new PopupTouchListener(this));
    }

    class FolderAdapter extends BaseAdapter {
        /**
         * Alias for the enclosing popup so the row listeners, which only receive the adapter, can
         * reach folders, handler and selectedIndex.
         */
        final FolderPopupWindow popup = FolderPopupWindow.this;
        Context context;
        private DisplayMetrics metrics;
        final String tag = getClass().getSimpleName();
        /**
         * One callback instance serves every row; it tells rows apart by each ImageView's tag.
         */
        BitmapCache.ImageCallback callback = new FolderBitmapCallback(this);
        /**
         * Holds the holder of the row bound most recently.
         */
        FolderViewHolder holder = null;
        BitmapCache bitmapCache = new BitmapCache();


        public FolderAdapter(Context context) {
            setContext(context);
        }

        /**
         * The context must be an Activity, since the display metrics are read through its window
         * manager.
         */
        public void setContext(Context context) {
            this.context = context;
            metrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);
        }

        @Override
        public int getCount() {
            // One extra row for all-pictures: 3 folders give 4 rows, and an empty list still gives
            // the single all-pictures row.
            return folders.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class FolderViewHolder {
            public View container;
            public ImageView image;
            public ImageView checkMark;
            public TextView folderName;
            public TextView fileCount;

            private FolderViewHolder() {}
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row inflates the layout and caches its views in a holder kept as the view's
            // tag; a recycled row reuses that holder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_dir_item, null);
                holder = new FolderViewHolder();
                holder.container = view.findViewById(R.id.dir_item);
                holder.image = (ImageView) view.findViewById(R.id.file_image);
                holder.checkMark = (ImageView) view.findViewById(R.id.choose_back);
                holder.folderName = (TextView) view.findViewById(R.id.foldername);
                holder.fileCount = (TextView) view.findViewById(R.id.filenum);
                holder.image.setAdjustViewBounds(true);
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setTag(holder);

            } else {
                holder = (FolderViewHolder) view.getTag();
            }

            // Visibility and the check mark are reset on every bind because a recycled row keeps
            // the state of whatever it showed before.
            holder.fileCount.setVisibility(View.VISIBLE);
            if (selectedIndex == position) {
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setVisibility(View.GONE);
            }

            // Row 0 shows no count, so fileCount is hidden again after the reset above.
            if (position == 0) {
                holder.folderName.setText(""
                        + context.getResources().getString(R.string.all_pictures));
                holder.fileCount.setVisibility(View.GONE);
                // The all-pictures row uses the first image of folders[0] as its thumbnail. No
                // folder, or a folder with a null image list, shows the placeholder.
                String path = folders.isEmpty() || folders.get(position).images == null ? "android_hybrid_camera_default" : folders.get(position).images.get(0).imagePath;
                // A path containing the marker gets the no-pictures drawable and a null tag, so
                // the callback rejects any pending load for the row's earlier path.
                if (path.contains("android_hybrid_camera_default")) {
                    holder.image.setTag(null);
                    holder.image.setImageResource(R.drawable.plugin_camera_no_pictures);
                } else {
                    ImageItem item = folders.get(position).images.get(0);
                    // The tag is set before the load starts so the callback can compare it with
                    // the path it carries.
                    holder.image.setTag(item.imagePath);
                    bitmapCache.displayBitmap(holder.image, item.thumbnailPath, item.imagePath, callback);
                }
            } else {
                holder.folderName.setText(""
                        + folders.get(position - 1).name);
                holder.fileCount.setText(folders.get(position - 1).count
                        + context.getResources().getString(R.string.the_zhang));

                // Unlike row 0, this reads the folder's own first image; a null image list gives
                // the placeholder.
                String path = folders.get(position - 1).images == null ? "android_hybrid_camera_default" : folders.get(position - 1).images.get(0).imagePath;
                if (path.contains("android_hybrid_camera_default")) {
                    holder.image.setTag(null);
                    holder.image.setImageResource(R.drawable.plugin_camera_no_pictures);
                } else {
                    ImageItem item = folders.get(position - 1).images.get(0);
                    holder.image.setTag(item.imagePath);
                    bitmapCache.displayBitmap(holder.image, item.thumbnailPath, item.imagePath, callback);
                }
            }
            // A fresh listener per bind ties the row to its current position, since recycled views
            // change position.
            holder.container.setOnClickListener(new FolderClickListener(this, position));
            return view;
        }
    }


}
