// Stand-in for the Zalmerex document-scanner SDK camera (com.zalmerex.camera; no registry serves it). There is no
// camera here: the fragment shows an empty preview, reports a camera failure to its host's callback, has no flash
// modes, and every capture ends in onError. Java, as callers use both getAvailableFlashModes() and the
// availableFlashModes property.
package com.zalmerex.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.zalmerex.camera.realtime.BorderDetector;
import java.util.Collections;
import java.util.List;

public abstract class ScanFragment extends Fragment {

    public interface Callback {
        void onCameraFailure();

        void onCameraReady();

        void onPreviewFrame(byte[] data, int width, int height, int rotation);

        void onShutterTriggered();
    }

    public interface CameraCallbackProvider {
        Callback getCameraCallback();
    }

    private int jpegQuality = 90;
    @ColorRes private int overlayColorRes;
    private BorderDetector.BorderDetectorListener borderDetectorListener;
    private boolean previewAspectFill;
    private boolean realTimeDetectionEnabled;
    private boolean autoTriggerAnimationEnabled;
    private boolean previewEnabled = true;
    private FocusIndicator focusIndicator;
    private FlashMode flashMode = FlashMode.OFF;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    private Callback cameraCallback() {
        if (getParentFragment() instanceof CameraCallbackProvider) return ((CameraCallbackProvider) getParentFragment()).getCameraCallback();
        if (getActivity() instanceof CameraCallbackProvider) return ((CameraCallbackProvider) getActivity()).getCameraCallback();
        return null;
    }

    public void initializeCamera() {
        Callback callback = cameraCallback();
        if (callback != null) callback.onCameraFailure();
    }

    public void setJpegQuality(int quality) {
        jpegQuality = quality;
    }

    public void setOverlayColorResource(@ColorRes int colorRes) {
        overlayColorRes = colorRes;
    }

    public void setBorderDetectorListener(BorderDetector.BorderDetectorListener listener) {
        borderDetectorListener = listener;
    }

    public void setPreviewAspectFill(boolean fill) {
        previewAspectFill = fill;
    }

    public void setRealTimeDetectionEnabled(boolean enabled) {
        realTimeDetectionEnabled = enabled;
    }

    public void setAutoTriggerAnimationEnabled(boolean enabled) {
        autoTriggerAnimationEnabled = enabled;
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    public void setFocusIndicator(FocusIndicator indicator) {
        focusIndicator = indicator;
    }

    public void setFlashMode(FlashMode mode) {
        flashMode = mode;
    }

    public List<FlashMode> getAvailableFlashModes() {
        return Collections.emptyList();
    }

    public void takePicture(ImageCaptureCallback callback) {
        callback.onError(new IllegalStateException("No camera available"));
    }

    public void takePicture(FileImageCaptureCallback callback) {
        callback.onError(new IllegalStateException("No camera available"));
    }
}
