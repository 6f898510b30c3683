// Stand-in for Firebase ML Kit Vision (not served here): size and rotation of a camera frame (read as NV21).
package com.google.firebase.ml.vision.common;

public class FirebaseVisionImageMetadata {

    public static final int IMAGE_FORMAT_NV21 = 17;

    final int width;
    final int height;
    final int rotation;

    private FirebaseVisionImageMetadata(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public static class Builder {

        private int width;
        private int height;
        private int rotation;

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFormat(int format) {
            return this;
        }

        /** 1 (ML Kit's ROTATION_90) means the frame must be turned 90 degrees clockwise to stand upright. */
        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public FirebaseVisionImageMetadata build() {
            return new FirebaseVisionImageMetadata(width, height, rotation);
        }
    }
}
