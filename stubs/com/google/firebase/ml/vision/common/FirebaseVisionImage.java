// Stand-in for Firebase ML Kit Vision (not served here): an image handed to a detector, read as ZXing luminance.
package com.google.firebase.ml.vision.common;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {

    private final Bitmap bitmap;
    private final byte[] frame;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(Bitmap bitmap, byte[] frame, FirebaseVisionImageMetadata metadata) {
        this.bitmap = bitmap;
        this.frame = frame;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromBitmap(Bitmap bitmap) {
        return new FirebaseVisionImage(bitmap, null, null);
    }

    public static FirebaseVisionImage fromByteArray(byte[] bytes, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(null, bytes, metadata);
    }

    public static FirebaseVisionImage fromByteBuffer(ByteBuffer buffer, FirebaseVisionImageMetadata metadata) {
        ByteBuffer b = buffer.duplicate();
        b.rewind();
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        return fromByteArray(bytes, metadata);
    }

    /** The stand-in's own reader for the detector: the bitmap's pixels, or the frame's Y plane (the first width x height bytes of NV21) turned upright. */
    public LuminanceSource luminance() {
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            return new RGBLuminanceSource(w, h, pixels);
        }
        int w = metadata.width, h = metadata.height, r = metadata.rotation & 3;
        byte[] y = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int i = r == 0 ? row * w + col : r == 1 ? col * h + (h - 1 - row)
                        : r == 2 ? (h - 1 - row) * w + (w - 1 - col) : (w - 1 - col) * h + row;
                y[i] = frame[row * w + col];
            }
        }
        boolean turned = r == 1 || r == 3;
        return new PlanarYUVLuminanceSource(y, turned ? h : w, turned ? w : h, 0, 0, turned ? h : w, turned ? w : h, false);
    }
}
