/*
 * Binds the border detection screen, a ConstraintLayout root with thirteen required children, to
 * typed fields: five guidelines, two LinearLayouts, two ImageViews, a finish TextView, a
 * MagnifierView, a BorderDetectionImageView and a progress FrameLayout. bind checks the children
 * one by one in a fixed order and stops at the first missing one with a NullPointerException
 * naming its id. Unlike the feedback layout binding, every guideline here is required, so a layout
 * lacking any of them cannot be bound at all.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.zalmerex.ui.BorderDetectionImageView;
import com.zalmerex.ui.MagnifierView;

public final class FragmentBorderDetectionBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that bind received, after a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final TextView finishButton;

  @NonNull
  public final LinearLayout fullBorderContainer;

  @NonNull
  public final ImageView fullBorderImage;

  /**
   * MagnifierView and BorderDetectionImageView come from the com.zalmerex.ui package; bind accepts
   * only views of these classes or their subclasses under their ids.
   */
  @NonNull
  public final MagnifierView magnifier;

  @NonNull
  public final Guideline magnifierTopGuide;

  @NonNull
  public final BorderDetectionImageView pagePicture;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final Guideline topGuide;

  private FragmentBorderDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide, @NonNull Guideline bottomGuide,
      @NonNull LinearLayout detectBorderContainer, @NonNull ImageView detectBorderImage,
      @NonNull TextView finishButton, @NonNull LinearLayout fullBorderContainer,
      @NonNull ImageView fullBorderImage, @NonNull MagnifierView magnifier,
      @NonNull Guideline magnifierTopGuide, @NonNull BorderDetectionImageView pagePicture,
      @NonNull FrameLayout progress, @NonNull Guideline topGuide) {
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
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBorderDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBorderDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate gives back the layout root for bind; parent, when given,
    // only contributes layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_border_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBorderDetectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so on a null result the break carries that id to the
    // throw; for example, if pagePicture is absent, the ten lookups before it succeeded and id is
    // R.id.pagePicture.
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
      TextView finishButton = ViewBindings.findChildViewById(rootView, id);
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
      // Assigning the generic result to MagnifierView casts it, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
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

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null; the root cast here throws
      // ClassCastException if the root is not a ConstraintLayout, even though every child was
      // found.
      return new FragmentBorderDetectionBinding((ConstraintLayout) rootView, EndGuide, StartGuide,
          bottomGuide, detectBorderContainer, detectBorderImage, finishButton, fullBorderContainer,
          fullBorderImage, magnifier, magnifierTopGuide, pagePicture, progress, topGuide);
    }
    // getResourceName returns the full name, of the form package:id/entry, so the message names
    // the missing view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
