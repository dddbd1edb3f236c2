/*
 * Holds typed references to the border-detection screen's views under a ConstraintLayout root.
 * These are five guidelines, two container-and-image pairs, a finish card, a magnifier, the page
 * picture, a progress frame and a tools container. bind looks up all fourteen in a fixed order and
 * has no optional views and no included layouts, so every guideline must be present. A missing
 * view ends bind with a NullPointerException naming its resource, and a returned binding has every
 * field set.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.zalmerex.ui.BorderDetectionImageView;
import com.zalmerex.ui.MagnifierView;
import com.google.android.material.card.MaterialCardView;

public final class FragmentScannerBorderDetectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up with R.id.EndGuide; like every field here it is required, so it is never null on a
   * returned binding.
   */
  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final LinearLayout detectBorderContainer;

  @NonNull
  public final ImageView detectBorderImage;

  @NonNull
  public final MaterialCardView finishButton;

  @NonNull
  public final LinearLayout fullBorderContainer;

  @NonNull
  public final ImageView fullBorderImage;

  /**
   * findChildViewById returns a generic view type that is checked on assignment, so a view with
   * this id of another class throws ClassCastException inside bind.
   */
  @NonNull
  public final MagnifierView magnifier;

  @NonNull
  public final Guideline magnifierTopGuide;

  /**
   * Same assignment check applies: the view with id pagePicture must be a
   * BorderDetectionImageView.
   */
  @NonNull
  public final BorderDetectionImageView pagePicture;

  /**
   * Typed only as FrameLayout; whatever progress display it holds is reached through its children.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ConstraintLayout toolsContainer;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private, so instances exist only after bind has found all fourteen views.
   */
  private FragmentScannerBorderDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide, @NonNull Guideline bottomGuide,
      @NonNull LinearLayout detectBorderContainer, @NonNull ImageView detectBorderImage,
      @NonNull MaterialCardView finishButton, @NonNull LinearLayout fullBorderContainer,
      @NonNull ImageView fullBorderImage, @NonNull MagnifierView magnifier,
      @NonNull Guideline magnifierTopGuide, @NonNull BorderDetectionImageView pagePicture,
      @NonNull FrameLayout progress, @NonNull ConstraintLayout toolsContainer,
      @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.bottomGuide = bottomGuide;
    this.detectBorderContainer = detectBorderContainer;
    this.detectBorderImage = detectBorderImage;
    this.finishButton = finishButton;
    this.fullBorderContainer = fullBorderContainer;
    this.fullBorderImage = fullBorderImage;
    this.magnifier = magnifier;
    this.magnifierTopGuide = magnifierTopGuide;
    this.pagePicture = pagePicture;
    this.progress = progress;
    this.toolsContainer = toolsContainer;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerBorderDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerBorderDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's own root for bind; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_scanner_border_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerBorderDetectionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so on a break id names the first missing view; for example, if
    // EndGuide, StartGuide and bottomGuide are found but detectBorderContainer is not, the message
    // names detectBorderContainer and the remaining ten lookups never run.
    missingId: {
      id = R.id.EndGuide;
      Guideline EndGuide = ViewBindings.findChildViewById(rootView, id);
      if (EndGuide == null) {
        break missingId;
      }

      id = R.id.StartGuide;
      Guideline StartGuide = ViewBindings.findChildViewById(rootView, id);
      if (StartGuide == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.detectBorderContainer;
      LinearLayout detectBorderContainer = ViewBindings.findChildViewById(rootView, id);
      if (detectBorderContainer == null) {
        break missingId;
      }

      id = R.id.detectBorderImage;
      ImageView detectBorderImage = ViewBindings.findChildViewById(rootView, id);
      if (detectBorderImage == null) {
        break missingId;
      }

      id = R.id.finishButton;
      MaterialCardView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.fullBorderContainer;
      LinearLayout fullBorderContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullBorderContainer == null) {
        break missingId;
      }

      id = R.id.fullBorderImage;
      ImageView fullBorderImage = ViewBindings.findChildViewById(rootView, id);
      if (fullBorderImage == null) {
        break missingId;
      }

      id = R.id.magnifier;
      MagnifierView magnifier = ViewBindings.findChildViewById(rootView, id);
      if (magnifier == null) {
        break missingId;
      }

      id = R.id.magnifierTopGuide;
      Guideline magnifierTopGuide = ViewBindings.findChildViewById(rootView, id);
      if (magnifierTopGuide == null) {
        break missingId;
      }

      id = R.id.pagePicture;
      BorderDetectionImageView pagePicture = ViewBindings.findChildViewById(rootView, id);
      if (pagePicture == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolsContainer;
      ConstraintLayout toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new FragmentScannerBorderDetectionBinding((ConstraintLayout) rootView, EndGuide,
          StartGuide, bottomGuide, detectBorderContainer, detectBorderImage, finishButton,
          fullBorderContainer, fullBorderImage, magnifier, magnifierTopGuide, pagePicture, progress,
          toolsContainer, topGuide);
    }
    // getResourceName gives the package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
