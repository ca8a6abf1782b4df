/*
 * Runnable that MergeSdkManager.logout posts to the main thread to start the bridge's logout.
 */
package com.cyvatix.mergeSdk.merge;

import com.cyvatix.mergeSdk.merge.channel.SdkBridge;

class SdkLogoutRunnable implements Runnable {
    final MergeSdkManager manager;

    SdkLogoutRunnable(MergeSdkManager sdkMainManager) {
        this.manager = sdkMainManager;
    }

    @Override
    public void run() {
        SdkBridge.getInstance().logout();
    }
}
