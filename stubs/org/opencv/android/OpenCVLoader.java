package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader: hands on to org.openpnp:opencv, which loads OpenCV's
 * native library for this machine (Linux, x86 or Arm).
 */
public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
