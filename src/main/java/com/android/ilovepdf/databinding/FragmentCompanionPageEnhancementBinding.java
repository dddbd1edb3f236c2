/*
 * Binds the page-enhancement layout: a ConstraintLayout root with seventeen required children.
 * They are five guidelines, three LinearLayout tool rows, their ImageViews, a distortion TextView,
 * add-page and finish TextViews, the page ImageView, a progress FrameLayout and a
 * HorizontalScrollView of tools. inflate creates the tree and hands it to bind. bind finds each
 * child in field order and throws, naming the first absent id. Only a fully resolved set of views
 * reaches the private constructor, and all fields stay fixed afterwards.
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

public final class FragmentCompanionPageEnhancementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline ActionsGuide;

  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final TextView addPageButton;

  @NonNull
  public final Guideline bottomGuide;

  /**
   * Only the distortion row exposes a TextView through this binding; the filter and rotate rows
   * expose only their ImageView and container.
   */
  @NonNull
  public final LinearLayout distortionContainer;

  @NonNull
  public final ImageView distortionImage;

  @NonNull
  public final TextView distortionText;

  @NonNull
  public final ImageView filterImage;

  @NonNull
  public final LinearLayout filtersContainer;

  @NonNull
  public final TextView finishButton;

  /**
   * A plain ImageView here, unlike the border-detection binding, which uses
   * BorderDetectionImageView for the same id.
   */
  @NonNull
  public final ImageView pagePicture;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final LinearLayout rotateContainer;

  @NonNull
  public final ImageView rotateImage;

  @NonNull
  public final HorizontalScrollView toolsContainer;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private; bind calls it only after all seventeen views were found non-null.
   */
  private FragmentCompanionPageEnhancementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline ActionsGuide, @NonNull Guideline EndGuide, @NonNull Guideline StartGuide,
      @NonNull TextView addPageButton, @NonNull Guideline bottomGuide,
      @NonNull LinearLayout distortionContainer, @NonNull ImageView distortionImage,
      @NonNull TextView distortionText, @NonNull ImageView filterImage,
      @NonNull LinearLayout filtersContainer, @NonNull TextView finishButton,
      @NonNull ImageView pagePicture, @NonNull FrameLayout progress,
      @NonNull LinearLayout rotateContainer, @NonNull ImageView rotateImage,
      @NonNull HorizontalScrollView toolsContainer, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.ActionsGuide = ActionsGuide;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.addPageButton = addPageButton;
    this.bottomGuide = bottomGuide;
    this.distortionContainer = distortionContainer;
    this.distortionImage = distortionImage;
    this.distortionText = distortionText;
    this.filterImage = filterImage;
    this.filtersContainer = filtersContainer;
    this.finishButton = finishButton;
    this.pagePicture = pagePicture;
    this.progress = progress;
    this.rotateContainer = rotateContainer;
    this.rotateImage = rotateImage;
    this.toolsContainer = toolsContainer;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanionPageEnhancementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater. Attachment is done through addView, so
   * attachToParent true with a null parent throws.
   */
  @NonNull
  public static FragmentCompanionPageEnhancementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_companion_page_enhancement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanionPageEnhancementBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    // Lookups go from ActionsGuide to topGuide in field order. Each step overwrites id first, so a
    // break always leaves id on the view that failed.
    missingId: {
      id = R.id.ActionsGuide;
      Guideline ActionsGuide = ViewBindings.findChildViewById(rootView, id);
      if (ActionsGuide == null) {
        break missingId;
      }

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

      id = R.id.addPageButton;
      TextView addPageButton = ViewBindings.findChildViewById(rootView, id);
      if (addPageButton == null) {
        break missingId;
      }

      id = R.id.bottomGuide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.distortionContainer;
      // The found view is cast to LinearLayout on assignment. A view with this id of another type
      // throws ClassCastException rather than being reported missing.
      LinearLayout distortionContainer = ViewBindings.findChildViewById(rootView, id);
      if (distortionContainer == null) {
        break missingId;
      }

      id = R.id.distortionImage;
      ImageView distortionImage = ViewBindings.findChildViewById(rootView, id);
      if (distortionImage == null) {
        break missingId;
      }

      id = R.id.distortionText;
      TextView distortionText = ViewBindings.findChildViewById(rootView, id);
      if (distortionText == null) {
        break missingId;
      }

      id = R.id.filterImage;
      ImageView filterImage = ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.filtersContainer;
      LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      id = R.id.finishButton;
      TextView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.pagePicture;
      ImageView pagePicture = ViewBindings.findChildViewById(rootView, id);
      if (pagePicture == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rotateContainer;
      LinearLayout rotateContainer = ViewBindings.findChildViewById(rootView, id);
      if (rotateContainer == null) {
        break missingId;
      }

      id = R.id.rotateImage;
      ImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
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

      // The root is cast only after all seventeen lookups pass. A root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentCompanionPageEnhancementBinding((ConstraintLayout) rootView, ActionsGuide,
          EndGuide, StartGuide, addPageButton, bottomGuide, distortionContainer, distortionImage,
          distortionText, filterImage, filtersContainer, finishButton, pagePicture, progress,
          rotateContainer, rotateImage, toolsContainer, topGuide);
    }
    // Example: when rotateImage alone is absent, id holds R.id.rotateImage and the message ends in
    // ":id/rotateImage", the package:type/entry form from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
