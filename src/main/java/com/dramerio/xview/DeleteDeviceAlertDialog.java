/*
 * Centered confirmation dialog for deleting a device, whose cancel and confirm text views forward
 * clicks to an optional IDeleteDevivelistener. The listener is read at click time, so it can be
 * set before or after the dialog is shown, and clicks do nothing while it is null. These handlers
 * do not dismiss the dialog themselves.
 */
package com.dramerio.xview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import dramerio.tallanor.R;

public class DeleteDeviceAlertDialog extends AlertDialog {

	Context context;

	IDeleteDevivelistener iDeleteDevivelistener;

	TextView tv_cancel;
	TextView tv_sure;

	public DeleteDeviceAlertDialog(Context context) {
		super(context);
		this.context = context;
		// Gravity is set on the window in the constructor, before onCreate sets the layout.
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_device);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != iDeleteDevivelistener) {
					iDeleteDevivelistener.cancel();
				}
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != iDeleteDevivelistener) {
					iDeleteDevivelistener.sure();
				}
			}
		});
	}

	public void setiDeleteDevivelistener(IDeleteDevivelistener iDeleteDevivelistener) {
		this.iDeleteDevivelistener = iDeleteDevivelistener;
	}

	public interface IDeleteDevivelistener {
		void cancel();

		void sure();
	}
}
