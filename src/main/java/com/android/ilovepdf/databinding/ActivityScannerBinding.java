/*
 * Turns the scanner layout into one object whose public fields are typed references to its
 * camera-screen views. inflate builds the tree and delegates to bind. bind resolves the children
 * in a fixed order and stops at the first absent one, throwing with that view's resource name. The
 * included camera-button group is found as a plain view and then passed to
 * IncludeCameraButtonBinding.bind, so callers reach its children through a nested binding. Every
 * field is final, and the ones bind checks for null are filled only after their check passes.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.CustomFocusIndicator;
import com.android.ilovepdf.ui.views.ScanningIndicatorView;

public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final ImageView btnQRScanner;

  @NonNull
  public final View cameraOverlay;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final TextView flashText;

  @NonNull
  public final CustomFocusIndicator focus;

  @NonNull
  public final ConstraintLayout frameLayoutQRContainer;

  /**
   * Holds the nested binding for the included button group, not the included view itself; that
   * view's children are reached through this object.
   */
  @NonNull
  public final IncludeCameraButtonBinding includeButton;

  @NonNull
  public final TextView processGuide;

  @NonNull
  public final ScanningIndicatorView scannerLineIndicator;

  @NonNull
  public final Guideline topGuide;

  private ActivityScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull ImageView btnQRScanner, @NonNull View cameraOverlay,
      @NonNull ImageView flashButton, @NonNull TextView flashText,
      @NonNull CustomFocusIndicator focus, @NonNull ConstraintLayout frameLayoutQRContainer,
      @NonNull IncludeCameraButtonBinding includeButton, @NonNull TextView processGuide,
      @NonNull ScanningIndicatorView scannerLineIndicator, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.btnQRScanner = btnQRScanner;
    this.cameraOverlay = cameraOverlay;
    this.flashButton = flashButton;
    this.flashText = flashText;
    this.focus = focus;
    this.frameLayoutQRContainer = frameLayoutQRContainer;
    this.includeButton = includeButton;
    this.processGuide = processGuide;
    this.scannerLineIndicator = scannerLineIndicator;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it after inflation, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order written. If both bottomGuide and topGuide are absent, the
    // exception names bottomGuide, because the break happens there and id is never reassigned.
    missingId: {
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

      id = R.id.frameLayoutQRContainer;
      ConstraintLayout frameLayoutQRContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutQRContainer == null) {
        break missingId;
      }

      id = R.id.includeButton;
      // The include is first found as a plain View and null-checked, so
      // IncludeCameraButtonBinding.bind never receives null from this path.
      View includeButton = ViewBindings.findChildViewById(rootView, id);
      if (includeButton == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates from here, before processGuide and the later
      // views are looked up.
      IncludeCameraButtonBinding binding_includeButton = IncludeCameraButtonBinding.bind(includeButton);

      id = R.id.processGuide;
      TextView processGuide = ViewBindings.findChildViewById(rootView, id);
      if (processGuide == null) {
        break missingId;
      }

      id = R.id.scannerLineIndicator;
      ScanningIndicatorView scannerLineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (scannerLineIndicator == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails with
      // ClassCastException rather than reaching the missing-view path.
      return new ActivityScannerBinding((ConstraintLayout) rootView, bottomGuide, btnQRScanner,
          cameraOverlay, flashButton, flashText, focus, frameLayoutQRContainer,
          binding_includeButton, processGuide, scannerLineIndicator, topGuide);
    }
    // getResourceName yields the package-qualified name in package:type/entry form, for example
    // ending in id/scannerLineIndicator, which is more readable than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
