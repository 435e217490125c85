/*
 * Shows an app update prompt built from Constant.appUpdateBean as it is when the dialog is
 * constructed: the title joins the version label, a full-width colon and the bean's version, the
 * message is the bean's description, and a null bean leaves both empty.
 */
package com.dramerio.xview.spinnerwheel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dramerio.common.Constant;
import com.dramerio.entity.AppUpdateBean;

import dramerio.tallanor.R;

/** Tells of the newer version in Constant.appUpdateBean; "sure" opens its download address. */
public class UpdateAlertDialog extends AlertDialog {
    public UpdateAlertDialog(final Context context) {
        super(context);
        final AppUpdateBean bean = Constant.appUpdateBean;
        setTitle(context.getString(R.string.version) + "：" + (bean == null ? "" : bean.resultVersion));
        setMessage(bean == null ? "" : bean.resultDesc);
        setButton(BUTTON_POSITIVE, context.getString(R.string.sure), (dialog, which) -> {
            // With no bean or an empty address, the click only closes the dialog.
            if (bean != null && !TextUtils.isEmpty(bean.resultUrl)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.resultUrl)));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> dismiss());
    }
}
