package com.dramerio.xview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Surface that the playback video is drawn on. */
public class MyVideoView extends SurfaceView {
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
