/*
 * Gives typed access to the fifteen child views of the page-viewer screen layout, including four
 * guidelines, several image and text views, three linear-layout containers and a frame layout.
 * Callers obtain an instance through inflate, which creates the layout and then binds it, or
 * through bind on an existing root. Unlike a binding with optional views, every lookup here is
 * required: bind returns an object only when all fifteen are present, so no field can be null
 * after construction. A missing view stops the lookups and raises an exception naming that view's
 * resource ID.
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

public final class FragmentPageViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All four guidelines, EndGuide, StartGuide, bottomGuide and topGuide, are required; bind fails
   * if any is absent.
   */
  @NonNull
  public final Guideline EndGuide;

  @NonNull
  public final Guideline StartGuide;

  @NonNull
  public final TextView addPageButton;

  @NonNull
  public final Guideline bottomGuide;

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

  @NonNull
  public final ImageView pagePicture;

  /**
   * Held as a FrameLayout because bind assigns the lookup result to that type; a view of another
   * type under this ID would not fit.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final LinearLayout rotateContainer;

  @NonNull
  public final ImageView rotateImage;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private, so instances come only from bind after every view has been found and checked.
   */
  private FragmentPageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline EndGuide, @NonNull Guideline StartGuide, @NonNull TextView addPageButton,
      @NonNull Guideline bottomGuide, @NonNull LinearLayout distortionContainer,
      @NonNull ImageView distortionImage, @NonNull TextView distortionText,
      @NonNull ImageView filterImage, @NonNull LinearLayout filtersContainer,
      @NonNull TextView finishButton, @NonNull ImageView pagePicture,
      @NonNull FrameLayout progress, @NonNull LinearLayout rotateContainer,
      @NonNull ImageView rotateImage, @NonNull Guideline topGuide) {
    this.rootView = rootView;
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
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root passed to bind, typed as ConstraintLayout because bind casts it.
    return rootView;
  }

  @NonNull
  public static FragmentPageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the layout root; attaching, when wanted, is done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_page_viewer, parent, false);
    // With attachToParent true, parent must not be null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageViewerBinding bind(@NonNull View rootView) {
    // Any missing view ends in the exception below.
    int id;
    // Lookups run in the ASCII order of the ID names, capitals first: EndGuide and StartGuide
    // before addPageButton, topGuide last. So if both EndGuide and topGuide were missing, the loop
    // breaks at the first with id still R.id.EndGuide, and only EndGuide is named. id is set
    // before every lookup so that it always matches the view just checked.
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

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the root cast throws
      // ClassCastException if it is not a ConstraintLayout.
      return new FragmentPageViewerBinding((ConstraintLayout) rootView, EndGuide, StartGuide,
          addPageButton, bottomGuide, distortionContainer, distortionImage, distortionText,
          filterImage, filtersContainer, finishButton, pagePicture, progress, rotateContainer,
          rotateImage, topGuide);
    }
    // Turns the ID held at the break into its resource name, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
