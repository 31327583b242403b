/*
 * Posted to the UI thread by RefreshThread, and calls the owner's requestAd with false.
 */
package com.mx.talbetia.lord.ui.activity;

class RefreshRunnable implements Runnable {

    final RefreshThread refreshThread;

    RefreshRunnable(RefreshThread rt){
        this.refreshThread=rt;
    }

    public void run() {
    	this.refreshThread.owner.requestAd(false);
    }
}
