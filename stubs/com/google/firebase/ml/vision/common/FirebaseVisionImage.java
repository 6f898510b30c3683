// Stand-in for Firebase ML Kit Vision (not served here): an image handed to a detector, read as ZXing luminance.
package com.google.firebase.ml.vision.common;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public class FirebaseVisionImage {

    private final byte[] frame;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(byte[] frame, FirebaseVisionImageMetadata metadata) {
        this.frame = frame;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromByteArray(byte[] bytes, FirebaseVisionImageMetadata metadata) {
        return new FirebaseVisionImage(bytes, metadata);
    }

    /** The stand-in's own reader for the detector: the frame's Y plane (the first width x height bytes of NV21) turned upright. */
    public LuminanceSource luminance() {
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
