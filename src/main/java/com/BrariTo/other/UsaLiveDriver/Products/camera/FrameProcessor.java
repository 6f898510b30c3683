package com.BrariTo.other.UsaLiveDriver.Products.camera;

import com.BrariTo.other.UsaLiveDriver.MLKit.FrameMetadata;
import com.BrariTo.other.UsaLiveDriver.MLKit.GraphicOverlay;

import java.nio.ByteBuffer;

/** An interface to process camera frames. */
public interface FrameProcessor {

  /** Processes the images for the client */
  void process(
      ByteBuffer data,
      FrameMetadata frameMetadata,
      GraphicOverlay graphicOverlay);

  /** Stops the frame processor. */
  void stop();
}
