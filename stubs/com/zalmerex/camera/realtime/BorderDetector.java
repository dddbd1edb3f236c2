// Stand-in for the Zalmerex document-scanner SDK live border detection (com.zalmerex.camera.realtime; no
// registry serves it). Only the listener is used; the camera stand-in has no preview to analyse.
package com.zalmerex.camera.realtime;

import com.zalmerex.core.QuadStreamAnalyzer;

public final class BorderDetector {
    private BorderDetector() {}

    public interface BorderDetectorListener {
        void onBorderDetectionResult(QuadStreamAnalyzer.Result result);

        void onBorderDetectionFailure(Exception e);
    }
}
