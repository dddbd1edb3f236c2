// Stand-in for the Zalmerex document-scanner SDK camera (com.zalmerex.camera; no registry serves it):
// receives a capture as JPEG bytes.
package com.zalmerex.camera;

import com.zalmerex.core.RotationAngle;

public interface ImageCaptureCallback {
    void onImageCaptured(byte[] jpeg, RotationAngle rotation);

    void onError(Exception e);
}
