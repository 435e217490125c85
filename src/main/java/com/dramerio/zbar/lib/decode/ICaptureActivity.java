/*
 * Capture screen contract: give the crop height, receive a decoded string, and say whether capture
 * is needed.
 */
package com.dramerio.zbar.lib.decode;

public interface ICaptureActivity {
    public int getCropHeight();

    public void handleDecode(String result);

    public boolean isNeedCapture();
}
