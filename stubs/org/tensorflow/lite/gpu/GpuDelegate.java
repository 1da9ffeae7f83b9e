package org.tensorflow.lite.gpu;

import org.tensorflow.lite.Delegate;

/** Stand-in for TensorFlow Lite's GPU delegate: this machine has no GPU, so it can't be made. */
public class GpuDelegate implements Delegate {
    public GpuDelegate() {
        throw new IllegalArgumentException("No GPU is available");
    }

    /** Nothing native is held here. */
    public void close() {
    }
}
