package com.mx.talbetia.lord.ui.activity;

class AutoScrollRunnable implements Runnable {
    final HomePanicBuyingFragment owner;
    
    AutoScrollRunnable(HomePanicBuyingFragment f){
        this.owner=f;
    }
    
    /**
     * Runs until the thread is interrupted. Once bannerReady is set, each pass sends the current
     * index, then advances and sleeps two seconds.
     */
    public void run() {
        while(!Thread.currentThread().isInterrupted()){
            if(owner.bannerReady){
            	owner.bannerHandler.sendEmptyMessage(owner.bannerIndex.get());
                owner.waitForNextBanner();
            }
        }
    }
}
