/*
 * Draws a QR code bitmap with zxing.
 */
package com.dramerio.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class Qrcode {
    /**
     * Shared by every later call, so setQrcodeColor changes the dark modules of all codes drawn
     * afterwards but not of bitmaps already returned.
     */
    private static int qrcodeColor = Color.BLACK;
    private static final int SIZE = 400;

    public static void setQrcodeColor(int color) {
        qrcodeColor = color;
    }

    public static Bitmap createQRcode(String text) {
        try {
            // zxing is asked for a SIZE by SIZE matrix, so the bitmap needs no scaling; get takes
            // the column first.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major: pixel (x, y) goes to y * SIZE + x, which matches createBitmap
                    // using SIZE as the row stride.
                    pixels[y * SIZE + x] = m.get(x, y) ? qrcodeColor : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding failure yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }
}
