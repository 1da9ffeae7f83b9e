package org.tensorflow.lite;

import java.nio.ByteBuffer;

/**
 * Stand-in for TensorFlow Lite's Interpreter (its native runtime can't load here). It runs a
 * stand-in model format: the model holds two floats, scale and offset; output float k is
 * scale * (mean of input slice k) + offset, the input's floats split into as many equal slices as
 * the output has floats. Buffers are read and written in their own byte order.
 */
public class Interpreter {
    private final float scale;
    private final float offset;

    public Interpreter(ByteBuffer model, Options options) {
        if (model.capacity() < 8) {
            throw new IllegalArgumentException("The model holds no scale and offset");
        }
        scale = model.getFloat(0);
        offset = model.getFloat(4);
    }

    /**
     * Takes only ByteBuffers; TensorFlow Lite also accepts arrays, which fail the cast here.
     */
    public void run(Object input, Object output) {
        ByteBuffer in = (ByteBuffer) input;
        ByteBuffer out = (ByteBuffer) output;
        int outputs = out.remaining() / 4;
        int slice = in.capacity() / 4 / outputs;
        for (int k = 0; k < outputs; k++) {
            double sum = 0;
            for (int i = 0; i < slice; i++) {
                sum += in.getFloat((k * slice + i) * 4);
            }
            out.putFloat((float) (scale * (sum / slice) + offset));
        }
    }

    /**
     * Both setters ignore their argument here; TensorFlow Lite applies them.
     */
    public static class Options {
        public Options setNumThreads(int numThreads) {
            return this;
        }

        public Options addDelegate(Delegate delegate) {
            return this;
        }
    }
}
