/*
 * Binds the border-detection layout: a ConstraintLayout root with fourteen required children. They
 * are five guidelines, two LinearLayout containers each paired with an ImageView, a finish
 * TextView, a MagnifierView, a BorderDetectionImageView for the page, a progress FrameLayout and a
 * HorizontalScrollView of tools. inflate creates the tree and hands it to bind. bind looks up the
 * children in field order and stops at the first one that is absent. The holder is built only when
 * every lookup succeeds, so callers never see a partly filled binding.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

public final class FragmentCompanionBorderDetectionBinding implements ViewBinding {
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
   * magnifier and pagePicture are custom view types. findChildViewById returns a generic view that
   * is cast on assignment in bind, so a matching id on a view of another type throws
   * ClassCastException there.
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
  public final HorizontalScrollView toolsContainer;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private, so the only way to get an instance is through bind, after all fourteen views were
   * found non-null.
   */
  private FragmentCompanionBorderDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide, @NonNull Guideline bottomGuide,
      @NonNull LinearLayout detectBorderContainer, @NonNull ImageView detectBorderImage,
      @NonNull TextView finishButton, @NonNull LinearLayout fullBorderContainer,
      @NonNull ImageView fullBorderImage, @NonNull MagnifierView magnifier,
      @NonNull Guideline magnifierTopGuide, @NonNull BorderDetectionImageView pagePicture,
      @NonNull FrameLayout progress, @NonNull HorizontalScrollView toolsContainer,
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
  public static FragmentCompanionBorderDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater. Attaching is done through addView,
   * which requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static FragmentCompanionBorderDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_companion_border_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanionBorderDetectionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    // Lookups run from EndGuide to topGuide in field order. Example: if detectBorderImage and
    // toolsContainer are both absent, the walk breaks at detectBorderImage, so only that id is
    // reported.
    missingId: {
      id = R.id.EndGuide;
      // The local's declared type fixes the cast applied to the found view. Changing a field's
      // type here and in the constructor must match the layout's actual element.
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
      // Same unchecked cast as the other lookups. A view with this id that is not a
      // BorderDetectionImageView throws ClassCastException rather than reaching the missing-view
      // path.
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
      HorizontalScrollView toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The root is cast only after all fourteen lookups pass. A root that is not a
      // ConstraintLayout therefore fails here with ClassCastException.
      return new FragmentCompanionBorderDetectionBinding((ConstraintLayout) rootView, EndGuide,
          StartGuide, bottomGuide, detectBorderContainer, detectBorderImage, finishButton,
          fullBorderContainer, fullBorderImage, magnifier, magnifierTopGuide, pagePicture, progress,
          toolsContainer, topGuide);
    }
    // Example: when topGuide alone is missing, id holds R.id.topGuide and the message ends in
    // ":id/topGuide".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
