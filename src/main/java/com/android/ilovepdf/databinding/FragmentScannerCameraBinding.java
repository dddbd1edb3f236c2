/*
 * Holds typed references to the scanner camera screen's views under a ConstraintLayout root. These
 * include shot and flash buttons with their labels, the QR button and container, an overlay, a
 * focus indicator, the fragment container and guidelines. bind looks up thirteen required views in
 * a fixed order and turns the included camera-button layout into a nested
 * IncludeCameraButtonBinding. The first missing view throws a NullPointerException naming its
 * resource, so a returned binding has every field set.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.CustomFocusIndicator;

public final class FragmentScannerCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView automaticShotButton;

  @NonNull
  public final TextView automaticShotText;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final ImageView btnQRScanner;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup; callers needing a
   * specific type must cast it themselves.
   */
  @NonNull
  public final View cameraOverlay;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final TextView flashText;

  @NonNull
  public final CustomFocusIndicator focus;

  /**
   * Nested binding for the included camera-button layout; views inside it are reached through this
   * object, and its bind checks them.
   */
  @NonNull
  public final IncludeCameraButtonBinding includeButton;

  @NonNull
  public final ConstraintLayout qrContainer;

  /**
   * Only the container view is referenced here; the fragment placed inside it is not part of this
   * binding.
   */
  @NonNull
  public final FragmentContainerView scanFragment;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final TextView userGuide;

  /**
   * Private, so instances come only from bind after all thirteen views are resolved.
   */
  private FragmentScannerCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView automaticShotButton, @NonNull TextView automaticShotText,
      @NonNull Guideline bottomGuide, @NonNull ImageView btnQRScanner,
      @NonNull View cameraOverlay, @NonNull ImageView flashButton, @NonNull TextView flashText,
      @NonNull CustomFocusIndicator focus, @NonNull IncludeCameraButtonBinding includeButton,
      @NonNull ConstraintLayout qrContainer, @NonNull FragmentContainerView scanFragment,
      @NonNull Guideline topGuide, @NonNull TextView userGuide) {
    this.rootView = rootView;
    this.automaticShotButton = automaticShotButton;
    this.automaticShotText = automaticShotText;
    this.bottomGuide = bottomGuide;
    this.btnQRScanner = btnQRScanner;
    this.cameraOverlay = cameraOverlay;
    this.flashButton = flashButton;
    this.flashText = flashText;
    this.focus = focus;
    this.includeButton = includeButton;
    this.qrContainer = qrContainer;
    this.scanFragment = scanFragment;
    this.topGuide = topGuide;
    this.userGuide = userGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added manually; when attachToParent is true, parent must be
    // non-null since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_scanner_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerCameraBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the first missing view's id; for example,
    // if the first eight views are found but includeButton is not, the message names includeButton
    // and qrContainer, scanFragment, topGuide and userGuide are never looked up.
    missingId: {
      id = R.id.automaticShotButton;
      ImageView automaticShotButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticShotButton == null) {
        break missingId;
      }

      id = R.id.automaticShotText;
      TextView automaticShotText = ViewBindings.findChildViewById(rootView, id);
      if (automaticShotText == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.btnQRScanner;
      ImageView btnQRScanner = ViewBindings.findChildViewById(rootView, id);
      if (btnQRScanner == null) {
        break missingId;
      }

      id = R.id.cameraOverlay;
      View cameraOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlay == null) {
        break missingId;
      }

      id = R.id.flashButton;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flashText;
      TextView flashText = ViewBindings.findChildViewById(rootView, id);
      if (flashText == null) {
        break missingId;
      }

      id = R.id.focus;
      CustomFocusIndicator focus = ViewBindings.findChildViewById(rootView, id);
      if (focus == null) {
        break missingId;
      }

      id = R.id.includeButton;
      View includeButton = ViewBindings.findChildViewById(rootView, id);
      if (includeButton == null) {
        break missingId;
      }
      // Binding the include here means a view missing inside it throws from the nested bind before
      // qrContainer is looked up.
      IncludeCameraButtonBinding binding_includeButton = IncludeCameraButtonBinding.bind(includeButton);

      id = R.id.qrContainer;
      ConstraintLayout qrContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.scanFragment;
      FragmentContainerView scanFragment = ViewBindings.findChildViewById(rootView, id);
      if (scanFragment == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.userGuide;
      TextView userGuide = ViewBindings.findChildViewById(rootView, id);
      if (userGuide == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentScannerCameraBinding((ConstraintLayout) rootView, automaticShotButton,
          automaticShotText, bottomGuide, btnQRScanner, cameraOverlay, flashButton, flashText, focus,
          binding_includeButton, qrContainer, scanFragment, topGuide, userGuide);
    }
    // getResourceName gives the missing id's package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
