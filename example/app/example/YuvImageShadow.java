/*
 * Decodes a YuvImage's NV21 bytes to ARGB pixel by pixel, crops the result to the requested
 * rectangle and encodes it with Bitmap's JPEG compressor, so callers of compressToJpeg get real
 * JPEG bytes in tests.
 */
package app.example;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Android's native YUV-to-JPEG encoder, which Robolectric lacks: compressToJpeg turns
 * the NV21 data into a bitmap and writes it with Bitmap's JPEG encoder. Registered for every
 * Robolectric run in robolectric.properties.
 */
@Implements(YuvImage.class)
public class YuvImageShadow {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        byte[] yuv = real.getYuvData();
        int width = real.getWidth();
        int height = real.getHeight();
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = (yuv[y * width + x] & 0xFF) - 16;
                // Each 2x2 block shares one V,U pair, and x & ~1 picks its even column: x = 5
                // reads V at column 4 and U at column 5.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (yuv[uv] & 0xFF) - 128;
                int u = (yuv[uv + 1] & 0xFF) - 128;
                // Inverse of DartExample.frame's conversion: Y 235 with V = U = 128 gives
                // (298*219+128)>>8 = 255, so a white frame comes back white.
                int r = clamp((298 * luma + 409 * v + 128) >> 8);
                int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * luma + 516 * u + 128) >> 8);
                argb[y * width + x] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        // A rectangle that reaches outside the image makes createBitmap throw
        // IllegalArgumentException.
        Bitmap cropped = Bitmap.createBitmap(bitmap, rectangle.left, rectangle.top, rectangle.width(), rectangle.height());
        return cropped.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
