/*
 * Holds typed references to the twenty child views of the page enhancement layout and to its root
 * ConstraintLayout, so callers read fields instead of repeating findViewById lookups. An instance
 * comes from inflate, which builds the layout and passes its root to bind, or from bind called
 * directly on a tree that is already inflated. bind looks up each required id in a fixed order. It
 * either returns a fully populated instance or throws, naming the first id it could not find, so
 * no field of a constructed instance is null. All fields are final and set once, so an instance is
 * tied to exactly one view tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentScannerPageEnhancementBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; it is the same object passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are invisible ConstraintLayout anchors, and keeping fields for them lets code read
   * or move their positions at runtime; EndGuide, StartGuide, bottomGuide and topGuide are of the
   * same kind.
   */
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

  @NonNull
  public final LinearLayout distortionContainer;

  @NonNull
  public final ImageView distortionImage;

  @NonNull
  public final TextView distortionText;

  @NonNull
  public final RecyclerView filterRecycler;

  @NonNull
  public final MaterialCardView finishButton;

  @NonNull
  public final ImageView pagePicture;

  @NonNull
  public final FrameLayout pictureContainer;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final LinearLayout quadContainer;

  @NonNull
  public final ImageView quadImage;

  @NonNull
  public final TextView quadText;

  @NonNull
  public final LinearLayout rotateContainer;

  @NonNull
  public final ImageView rotateImage;

  @NonNull
  public final ConstraintLayout toolsContainer;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private, so instances only come from bind, which supplies each view only after confirming it
   * exists; each argument maps one to one onto the field of the same name.
   */
  private FragmentScannerPageEnhancementBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline ActionsGuide, @NonNull Guideline EndGuide, @NonNull Guideline StartGuide,
      @NonNull TextView addPageButton, @NonNull Guideline bottomGuide,
      @NonNull LinearLayout distortionContainer, @NonNull ImageView distortionImage,
      @NonNull TextView distortionText, @NonNull RecyclerView filterRecycler,
      @NonNull MaterialCardView finishButton, @NonNull ImageView pagePicture,
      @NonNull FrameLayout pictureContainer, @NonNull FrameLayout progress,
      @NonNull LinearLayout quadContainer, @NonNull ImageView quadImage,
      @NonNull TextView quadText, @NonNull LinearLayout rotateContainer,
      @NonNull ImageView rotateImage, @NonNull ConstraintLayout toolsContainer,
      @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.ActionsGuide = ActionsGuide;
    this.EndGuide = EndGuide;
    this.StartGuide = StartGuide;
    this.addPageButton = addPageButton;
    this.bottomGuide = bottomGuide;
    this.distortionContainer = distortionContainer;
    this.distortionImage = distortionImage;
    this.distortionText = distortionText;
    this.filterRecycler = filterRecycler;
    this.finishButton = finishButton;
    this.pagePicture = pagePicture;
    this.pictureContainer = pictureContainer;
    this.progress = progress;
    this.quadContainer = quadContainer;
    this.quadImage = quadImage;
    this.quadText = quadText;
    this.rotateContainer = rotateContainer;
    this.rotateImage = rotateImage;
    this.toolsContainer = toolsContainer;
    this.topGuide = topGuide;
  }

  /**
   * Declares ConstraintLayout, a narrower return type than the View in the ViewBinding interface,
   * so callers can use the root's layout API without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentScannerPageEnhancementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view afterwards, so bind receives the
   * layout's own root and not parent; passing parent still lets the inflater build matching layout
   * params.
   */
  @NonNull
  public static FragmentScannerPageEnhancementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scanner_page_enhancement, parent, false);
    // parent is only dereferenced here, so it must be non-null whenever attachToParent is true, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each required child under rootView in field order and constructs the binding only
   * when all twenty are found. Example: if distortionText were absent, the lookups from
   * ActionsGuide through distortionImage succeed, id becomes R.id.distortionText, that lookup
   * returns null, and the method throws naming that id; the views after it are never searched.
   */
  @NonNull
  public static FragmentScannerPageEnhancementBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its last assignment survives a break and
    // identifies the view that was missing.
    int id;
    // Labelled block that acts as a single failure exit: every break skips the constructor call
    // and falls through to the throw below.
    missingId: {
      id = R.id.ActionsGuide;
      // findChildViewById searches rootView's descendants and returns null when nothing matches;
      // the assignment casts the result, so a view of another class under this id fails with
      // ClassCastException.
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

      id = R.id.filterRecycler;
      RecyclerView filterRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filterRecycler == null) {
        break missingId;
      }

      id = R.id.finishButton;
      MaterialCardView finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.pagePicture;
      ImageView pagePicture = ViewBindings.findChildViewById(rootView, id);
      if (pagePicture == null) {
        break missingId;
      }

      id = R.id.pictureContainer;
      FrameLayout pictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quadContainer;
      LinearLayout quadContainer = ViewBindings.findChildViewById(rootView, id);
      if (quadContainer == null) {
        break missingId;
      }

      id = R.id.quadImage;
      ImageView quadImage = ViewBindings.findChildViewById(rootView, id);
      if (quadImage == null) {
        break missingId;
      }

      id = R.id.quadText;
      TextView quadText = ViewBindings.findChildViewById(rootView, id);
      if (quadText == null) {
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
      ConstraintLayout toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }

      id = R.id.topGuide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all lookups have succeeded.
      return new FragmentScannerPageEnhancementBinding((ConstraintLayout) rootView, ActionsGuide,
          EndGuide, StartGuide, addPageButton, bottomGuide, distortionContainer, distortionImage,
          distortionText, filterRecycler, finishButton, pagePicture, pictureContainer, progress,
          quadContainer, quadImage, quadText, rotateContainer, rotateImage, toolsContainer,
          topGuide);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout that no longer matches these fields fails at
    // bind time and never yields a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
