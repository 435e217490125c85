/*
 * Builds the app's two-button AlertDialogs: every public method goes through show, which sets the
 * title, message, a positive (left) and a negative (right) button. A click calls the caller's View
 * listener with a null view, so listeners must not read it, and either button closes the dialog.
 * The builder lets callers add settings such as cancelability before showing.
 */
package com.dramerio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

public class CommonFunction {
    /** Confirmation with a title, a message and two buttons; each button closes it. */
    public static void showPopUpWindow(Activity activity, Window window, String title, String leftlable, String rightlable,
                                       String leftbuttonValue, View.OnClickListener leftListener,
                                       String rightButtonValue, View.OnClickListener rightListener) {
        // The two labels are joined with no separator, and a null part becomes empty; "Delete?"
        // and null give "Delete?".
        String message = (leftlable == null ? "" : leftlable) + (rightlable == null ? "" : rightlable);
        show(activity, title, message, leftbuttonValue, leftListener, rightButtonValue, rightListener).show();
    }

    public static void ShowDialogWithFinishAndAction(Activity activity, String message, String leftValue, View.OnClickListener leftListener,
                                                     String rightValue, View.OnClickListener rightListener) {
        // Uses an empty title, so only the message and buttons show.
        show(activity, "", message, leftValue, leftListener, rightValue, rightListener).show();
    }

    /** As above; cancelable tells whether back or a touch outside closes the dialog. */
    public static void ShowDialogWithFinishAndAction(Activity activity, String message, String leftValue, View.OnClickListener leftListener,
                                                     String rightValue, View.OnClickListener rightListener, boolean cancelable) {
        // setCancelable is applied to the builder before show, so it governs the dialog that is
        // created.
        show(activity, "", message, leftValue, leftListener, rightValue, rightListener).setCancelable(cancelable).show();
    }

    private static AlertDialog.Builder show(Activity activity, String title, String message, String left, final View.OnClickListener leftListener,
                             String right, final View.OnClickListener rightListener) {
        // A null listener only closes the dialog.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(left, (d, w) -> { if (leftListener != null) leftListener.onClick(null); })
                .setNegativeButton(right, (d, w) -> { if (rightListener != null) rightListener.onClick(null); });
    }
}
