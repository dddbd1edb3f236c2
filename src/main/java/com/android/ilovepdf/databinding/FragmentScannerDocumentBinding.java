/*
 * Connects the scanner document screen's layout to typed references. You can either inflate
 * R.layout.fragment_scanner_document or pass in an existing view tree. Both inflate overloads end
 * in bind, which finds ten required child views by ID and hands them, with the root cast to
 * CoordinatorLayout, to the private constructor. If any view is absent, no object is built; a
 * NullPointerException naming the missing ID is thrown instead. Once built, the object only holds
 * final references, so callers inflate or bind first and then read the fields.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentScannerDocumentBinding implements ViewBinding {

  /**
   * The root is kept private and exposed through getRoot. It is typed as CoordinatorLayout because
   * bind casts the view it receives to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final RecyclerView documentsRecycler;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final CircularRevealFrameLayout fabButtonMenu;

  @NonNull
  public final ImageView galleryIcon;

  @NonNull
  public final ConstraintLayout menuFromCamera;

  @NonNull
  public final ConstraintLayout menuFromGallery;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final FrameLayout touchInterceptor;

  private FragmentScannerDocumentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView cameraIcon,
      @NonNull RecyclerView documentsRecycler, @NonNull FloatingActionButton fabButton,
      @NonNull CircularRevealFrameLayout fabButtonMenu, @NonNull ImageView galleryIcon,
      @NonNull ConstraintLayout menuFromCamera, @NonNull ConstraintLayout menuFromGallery,
      @NonNull MaterialToolbar topAppBar, @NonNull FrameLayout touchInterceptor) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cameraIcon = cameraIcon;
    this.documentsRecycler = documentsRecycler;
    this.fabButton = fabButton;
    this.fabButtonMenu = fabButtonMenu;
    this.galleryIcon = galleryIcon;
    this.menuFromCamera = menuFromCamera;
    this.menuFromGallery = menuFromGallery;
    this.topAppBar = topAppBar;
    this.touchInterceptor = touchInterceptor;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params against, and the returned
    // root is attached to nothing. The caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can size the root's layout
    // params from it without adding it. Attaching happens by hand on the next lines. When
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_scanner_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerDocumentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id holding the
    // first missing view's ID, and only the path where every view is found returns from inside
    // this block.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      // For example, if appBar is found but cameraIcon is not, id still equals R.id.cameraIcon
      // when the break jumps to the error code. The message then names cameraIcon, and no later
      // lookups run.
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.documentsRecycler;
      RecyclerView documentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (documentsRecycler == null) {
        break missingId;
      }

      id = R.id.fabButton;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.fabButtonMenu;
      CircularRevealFrameLayout fabButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabButtonMenu == null) {
        break missingId;
      }

      id = R.id.galleryIcon;
      ImageView galleryIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryIcon == null) {
        break missingId;
      }

      id = R.id.menuFromCamera;
      ConstraintLayout menuFromCamera = ViewBindings.findChildViewById(rootView, id);
      if (menuFromCamera == null) {
        break missingId;
      }

      id = R.id.menuFromGallery;
      ConstraintLayout menuFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (menuFromGallery == null) {
        break missingId;
      }

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.touchInterceptor;
      FrameLayout touchInterceptor = ViewBindings.findChildViewById(rootView, id);
      if (touchInterceptor == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a CoordinatorLayout. Passing bind a tree with a
      // different root type fails here with ClassCastException, even after all ten lookups
      // succeed.
      return new FragmentScannerDocumentBinding((CoordinatorLayout) rootView, appBar, cameraIcon,
          documentsRecycler, fabButton, fabButtonMenu, galleryIcon, menuFromCamera,
          menuFromGallery, topAppBar, touchInterceptor);
    }
    // The numeric ID is turned into its full resource name so the message points at a readable
    // view ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with some fields left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
