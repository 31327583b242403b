/*
 * Records on HomeActivity that the sliding menu is fully open and no longer closing.
 */
package com.mx.talbetia.lord.ui.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class MenuOpenListener implements SlidingMenu.OnOpenListener {

    final HomeActivity activity;

    MenuOpenListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.isMenuOpen = true;
        activity.isMenuClosing = false;
    }
}
