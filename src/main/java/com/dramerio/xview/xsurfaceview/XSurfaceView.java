/*
 * SurfaceView subclass that only forwards the context constructor and adds nothing.
 */
package com.dramerio.xview.xsurfaceview;

import android.content.Context;
import android.view.SurfaceView;

public class XSurfaceView extends SurfaceView {
	public XSurfaceView(Context context) {
		super(context);
	}
}
