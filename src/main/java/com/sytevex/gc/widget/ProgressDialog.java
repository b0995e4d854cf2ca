/*
 * Frameless dialog that shows a message with positive and negative buttons, inflated from
 * R.layout.progress_dialog and not closed by outside touches. Callers set the message, its
 * gravity, the button texts and the click listeners after construction. The dialog attaches no
 * listeners itself, so the buttons do nothing until the caller sets them.
 */
package com.sytevex.gc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sytevex.gc.R;

public class ProgressDialog extends Dialog {
    private Button positiveButton, negativeButton;
    private TextView messageView;

    public ProgressDialog(Context context, String message) {
        super(context, R.style.dialog_style_nofram);
        setContentView(R.layout.progress_dialog);
        // 设置在点击Dialog外是否取消Dialog进度条
        setCanceledOnTouchOutside(false);
        // set the dialog window width
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        // Views are looked up right after setContentView; findViewById gives null for ids missing
        // from the layout, and the button setters check for that null.
        messageView = findViewById(R.id.text);
        messageView.setText(message);
        positiveButton = findViewById(R.id.positive);
        negativeButton = findViewById(R.id.negative);
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null)
            messageView.setGravity(gravity);
    }

    /**
     * A new listener replaces any earlier one, and the dialog is dismissed only if the listener
     * does it.
     */
    public void setPositiveListener(View.OnClickListener onClickListener) {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(onClickListener);
        }
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public void setNegativeListener(View.OnClickListener onClickListener) {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(onClickListener);
        }
    }

    public void setPositiveText(String msg) {
        if (positiveButton != null) {
            positiveButton.setText(msg);
        }
    }

    public void setNegativeText(String msg) {
        if (negativeButton != null) {
            negativeButton.setText(msg);
        }
    }
}
