package org.tensorflow.lite;

/** Stand-in for TensorFlow Lite's Delegate type. */
public interface Delegate {
}
