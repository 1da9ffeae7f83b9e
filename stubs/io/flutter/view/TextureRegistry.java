package io.flutter.view;

import android.graphics.SurfaceTexture;

/** Stand-in for Flutter's TextureRegistry: entries that carry a SurfaceTexture under an id. */
public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        long id();

        SurfaceTexture surfaceTexture();

        void release();
    }
}
