/*
 * Pairs a camera preview size with an optional picture size and stores both as Size values.
 */
package com.BrariTo.other.UsaLiveDriver.Products.camera;

import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.images.Size;

/** Holds a preview size and its optional matching picture size. */
public class CameraSizePair {
  public final Size preview;
  @Nullable public final Size picture;

  /**
   * Copies width and height out of the legacy Camera.Size objects. A null picture size stays null.
   */
  public CameraSizePair(@NonNull Camera.Size previewSize, @Nullable Camera.Size pictureSize) {
    this.preview = new Size(previewSize.width, previewSize.height);
    this.picture = pictureSize != null ? new Size(pictureSize.width, pictureSize.height) : null;
  }

  public CameraSizePair(Size previewSize, @Nullable Size pictureSize) {
    this.preview = previewSize;
    this.picture = pictureSize;
  }
}
