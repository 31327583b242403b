/*
 * Rotates the headline. Each message 1 moves headlineIndex to the next entry, shows it with a
 * colored span and schedules another message 3 s later, so one message starts a chain that runs
 * until headlinePaused is set.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

class HeadlineHandler extends Handler {
    final HomePanicBuyingFragment owner;
    
    HeadlineHandler(HomePanicBuyingFragment f){
        this.owner=f;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (owner.headlineList != null && !owner.headlineList.equals("")) {
            	owner.headlineIndex = owner.headlineIndex + 1;
                // Wraparound: with 4 headlines, index 3 becomes 4, which equals the size, so it
                // resets to 0.
                if (owner.headlineIndex == owner.headlineList.size()) {
                	owner.headlineIndex = 0;
                }
                owner.headlineText.next();
                String s = owner.headlineList.get(owner.headlineIndex).toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(s);
                // Colors characters 2 through 12, end exclusive, so the headline needs at least 13
                // characters.
                ssb.setSpan(owner.highlightSpan, 2, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.headlineText.setText(ssb);
                ssb.clear();
                if (!owner.headlinePaused) {
                    owner.headlineHandler.sendEmptyMessageDelayed(1, 3000);
                }
            }
            break;
        default:
            break;
        }
    }
}
