/*
 * Progress dialog whose setMsg passes the text straight to the platform setMessage.
 */
package com.dramerio.xview.xdialog;

import android.app.ProgressDialog;
import android.content.Context;

/** Loading dialog with a message. */
public class DialogProgress extends ProgressDialog {
    public DialogProgress(Context context) {
        super(context);
    }

    public void setMsg(String msg) {
        setMessage(msg);
    }
}
