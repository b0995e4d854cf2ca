/*
 * Cancels the shared ToastUtils toast, which is always assigned before this task is posted.
 */
package com.alsabex.base.util;

final class HideToastTask implements Runnable {
    @Override
    public void run() {
        ToastUtils.toast.cancel();
    }
}
