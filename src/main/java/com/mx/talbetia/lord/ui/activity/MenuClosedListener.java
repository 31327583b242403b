/*
 * Records on HomeActivity that the sliding menu has finished closing, clearing both the open flag
 * and the closing flag.
 */
package com.mx.talbetia.lord.ui.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuClosedListener implements SlidingMenu.OnClosedListener {

    final HomeActivity activity;

    MenuClosedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.isMenuOpen = false;
        activity.isMenuClosing = false;
    }
}
