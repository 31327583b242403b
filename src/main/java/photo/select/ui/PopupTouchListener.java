/*
 * Dismisses the folder popup when a touch lands outside it and consumes that event; other touches
 * are returned unhandled for normal dispatch.
 */
package photo.select.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final FolderPopupWindow popup;

    PopupTouchListener(FolderPopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
            return true;
        }
        return false;
    }
}
