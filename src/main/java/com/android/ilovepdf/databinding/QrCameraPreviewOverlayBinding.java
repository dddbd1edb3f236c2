/*
 * Binds the qr_camera_preview_overlay layout, whose views are inflated straight into a
 * caller-supplied parent rather than under a root of their own. The parent therefore becomes the
 * binding's root. bind then finds the graphic overlay, the prompt chip and the static overlay
 * container among its descendants, failing with the first missing id's name.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.fragment.qrscanner.qrDecoration.GraphicOverlay;
import com.google.android.material.chip.Chip;

public final class QrCameraPreviewOverlayBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the caller passed in, so bind needs
   * no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  @NonNull
  public final Chip promptChip;

  @NonNull
  public final FrameLayout staticOverlayContainer;

  private QrCameraPreviewOverlayBinding(@NonNull View rootView,
      @NonNull GraphicOverlay cameraPreviewGraphicOverlay, @NonNull Chip promptChip,
      @NonNull FrameLayout staticOverlayContainer) {
    this.rootView = rootView;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.promptChip = promptChip;
    this.staticOverlayContainer = staticOverlayContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCameraPreviewOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because there is nothing else to inflate into or to bind. The explicit
    // check fails early with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent. That is
    // why bind is handed parent itself rather than a separate child root.
    inflater.inflate(R.layout.qr_camera_preview_overlay, parent);
    return bind(parent);
  }

  /**
   * Can also be called on a container that already holds these views. Whatever view is passed
   * becomes the root unchanged.
   */
  @NonNull
  public static QrCameraPreviewOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in this order. If the overlay and chip are both missing, the message names only
      // camera_preview_graphic_overlay.
      id = R.id.camera_preview_graphic_overlay;
      GraphicOverlay cameraPreviewGraphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      id = R.id.prompt_chip;
      Chip promptChip = ViewBindings.findChildViewById(rootView, id);
      if (promptChip == null) {
        break missingId;
      }

      id = R.id.static_overlay_container;
      FrameLayout staticOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (staticOverlayContainer == null) {
        break missingId;
      }

      return new QrCameraPreviewOverlayBinding(rootView, cameraPreviewGraphicOverlay, promptChip,
          staticOverlayContainer);
    }
    // getResourceName turns the last id tried into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
