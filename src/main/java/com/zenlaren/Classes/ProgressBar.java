/*
 * Wraps one non-cancellable Dialog that holds a spinner on a transparent background. showDialog
 * builds it on first use and shows it, hideDiaolg dismisses it, and both may be called repeatedly.
 */
package com.zenlaren.Classes;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A modal spinner over an activity while a request runs; it does nothing once the activity is going.
 */
public class ProgressBar {

    private final Activity activity;
    private Dialog dialog;

    public ProgressBar(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        // Showing a dialog for a finishing or destroyed activity would fail, so the call is
        // ignored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new android.widget.ProgressBar(activity));
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDiaolg() {
        // Does nothing if the dialog was never built or shown, and skips dismissing once the
        // activity is destroyed.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
