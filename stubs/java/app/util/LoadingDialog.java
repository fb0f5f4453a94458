/*
 * Shows a non-cancellable dialog with a spinning ProgressBar; show and dismiss do nothing when the
 * dialog is already in that state.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the KProgressHUD progress dialog, which no registry here serves: a small dialog with
 * a spinning wheel, with the members the app's screens call.
 */
public class LoadingDialog {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        box.setBackgroundColor(0xCC000000);
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
    }

    public LoadingDialog setStyle(Style style) {
        return this;
    }

    public LoadingDialog setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /**
     * Ignores scale, unlike KProgressHUD, which scales its spin speed.
     */
    public LoadingDialog setAnimationSpeed(int scale) {
        return this;
    }

    public LoadingDialog show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void hide() {
        dismiss();
    }
}
