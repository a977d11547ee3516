/*
 * Factory helpers for a dismissable popup and an OK/Cancel dialog.
 */
package com.dorsarex.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class DialogUtil {

    /**
     * A focusable popup that closes on a touch outside it.
     */
    public static PopupWindow createPopupWhindow(Context context, View view, int width, int height) {
        // The final true makes the popup focusable, so it takes key and touch input.
        PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        // The popup gets an opaque white background drawable, and outside touches are allowed to
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public static AlertDialog createDialog(Activity activity, int messageRes, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        // The buttons use the platform's OK and Cancel strings. A null listener still lets its
        // button close the dialog.
        return new AlertDialog.Builder(activity).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, ok)
                .setNegativeButton(android.R.string.cancel, cancel).create();
    }
}
