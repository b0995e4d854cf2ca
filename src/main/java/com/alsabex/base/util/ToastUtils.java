/*
 * Shows text through one shared Toast, created with the first context and afterwards only given
 * new text, and hides it three seconds after the latest call.
 */
package com.alsabex.base.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {

    private static Handler handler = new Handler();
    static Toast toast;
    private static Runnable hideToastTask = new HideToastTask();

    public static void showToast(Context context, int stringId) {
        if (context != null) {
            showToast(context, context.getString(stringId));
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            try {
                // Each call cancels the pending hide and posts it again, so rapid calls keep the
                // toast up until 3000 ms after the last one.
                handler.removeCallbacks(hideToastTask);
                if (toast == null) {
                    toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
                } else {
                    toast.setText(text);
                }
                
                handler.postDelayed(hideToastTask, 3000);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
