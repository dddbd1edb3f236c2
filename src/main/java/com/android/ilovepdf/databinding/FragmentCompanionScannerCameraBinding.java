/*
 * Ties the fragment_companion_scanner_camera layout to typed references for its children, wrapping
 * the included button layout in its own binding object. Either inflate overload passes the
 * inflated root to bind; bind checks each of the eleven required children in a fixed order and
 * throws NullPointerException naming the first one missing. The constructor runs only after all
 * checks pass, so every field of a returned instance is non-null.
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

public final class FragmentCompanionScannerCameraBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind casts the root to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView automaticShotButton;

  @NonNull
  public final TextView automaticShotText;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * Held as a plain View, so no cast is applied and any view type with this ID is accepted.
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
   * A binding for the included layout, not a view; the included layout's widgets are reached
   * through it.
   */
  @NonNull
  public final IncludeCameraButtonBinding includeButton;

  /**
   * Only the container view is held; no fragment reference is kept here.
   */
  @NonNull
  public final FragmentContainerView scanFragment;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final TextView userGuide;

  /**
   * Private; bind calls it with the wrapped include binding in place of the raw include view.
   */
  private FragmentCompanionScannerCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView automaticShotButton, @NonNull TextView automaticShotText,
      @NonNull Guideline bottomGuide, @NonNull View cameraOverlay, @NonNull ImageView flashButton,
      @NonNull TextView flashText, @NonNull CustomFocusIndicator focus,
      @NonNull IncludeCameraButtonBinding includeButton,
      @NonNull FragmentContainerView scanFragment, @NonNull Guideline topGuide,
      @NonNull TextView userGuide) {
    this.rootView = rootView;
    this.automaticShotButton = automaticShotButton;
    this.automaticShotText = automaticShotText;
    this.bottomGuide = bottomGuide;
    this.cameraOverlay = cameraOverlay;
    this.flashButton = flashButton;
    this.flashText = flashText;
    this.focus = focus;
    this.includeButton = includeButton;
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
  public static FragmentCompanionScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanionScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; the parent, if any, only supplies
    // layout params before addView attaches the root below.
    View root = inflater.inflate(R.layout.fragment_companion_scanner_camera, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanionScannerCameraBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps past the return with id set to the missing view's ID; the throw after the
    // block is reached only that way.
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
      // Looked up as a plain View because the include's root is passed to
      // IncludeCameraButtonBinding.bind rather than stored.
      View includeButton = ViewBindings.findChildViewById(rootView, id);
      if (includeButton == null) {
        break missingId;
      }
      // Runs before the scanFragment, topGuide and userGuide checks, so if one of those is missing
      // the include binding made here is discarded when the exception is thrown.
      IncludeCameraButtonBinding binding_includeButton = IncludeCameraButtonBinding.bind(includeButton);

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

      // The cast requires the layout root to be a ConstraintLayout; another root type throws
      // ClassCastException.
      return new FragmentCompanionScannerCameraBinding((ConstraintLayout) rootView,
          automaticShotButton, automaticShotText, bottomGuide, cameraOverlay, flashButton,
          flashText, focus, binding_includeButton, scanFragment, topGuide, userGuide);
    }
    // Converts the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
