/*
 * Connects the scanner landing screen's layout to typed references. Both inflate overloads inflate
 * R.layout.fragment_scanner_landing and hand the tree to bind. Bind finds eleven required children
 * by ID, wraps one of them in a nested FragmentScannerButtonsBinding, and builds the object around
 * the CoordinatorLayout root. Lookups run in a fixed order and stop at the first missing ID, which
 * is reported in a NullPointerException. The nested binding is created in the middle of that
 * sequence, before the last three lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentScannerLandingBinding implements ViewBinding {

  /**
   * This root is returned by getRoot with the narrower CoordinatorLayout type, matching the cast
   * made in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView cameraIcon;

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

  /**
   * Unlike the other fields, sections is a binding object, not a view. Its views are reached
   * through it.
   */
  @NonNull
  public final FragmentScannerButtonsBinding sections;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final FrameLayout touchInterceptor;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The constructor is private, so instances exist only after bind has confirmed every reference
   * is non-null.
   */
  private FragmentScannerLandingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView cameraIcon,
      @NonNull FloatingActionButton fabButton,
      @NonNull CircularRevealFrameLayout fabButtonMenu, @NonNull ImageView galleryIcon,
      @NonNull ConstraintLayout menuFromCamera, @NonNull ConstraintLayout menuFromGallery,
      @NonNull FragmentScannerButtonsBinding sections, @NonNull MaterialToolbar topAppBar,
      @NonNull FrameLayout touchInterceptor, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.cameraIcon = cameraIcon;
    this.fabButton = fabButton;
    this.fabButtonMenu = fabButtonMenu;
    this.galleryIcon = galleryIcon;
    this.menuFromCamera = menuFromCamera;
    this.menuFromGallery = menuFromGallery;
    this.sections = sections;
    this.topAppBar = topAppBar;
    this.touchInterceptor = touchInterceptor;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params come from a container, and the returned root is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to shape the root's layout params. Attaching is done separately
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_scanner_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerLandingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so a break out of this block leaves id naming the first view
    // that was not found. Only the path where everything is found returns from inside.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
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

      id = R.id.sections;
      // The sections child is fetched as a plain View because it is backed by its own binding
      // class.
      View sections = ViewBindings.findChildViewById(rootView, id);
      if (sections == null) {
        break missingId;
      }
      // FragmentScannerButtonsBinding.bind runs as soon as sections is found, before topAppBar,
      // touchInterceptor and viewPager are checked. If one of those is then missing, the nested
      // binding is discarded and this method still throws.
      FragmentScannerButtonsBinding binding_sections = FragmentScannerButtonsBinding.bind(sections);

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

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        // For example, if every earlier view is present but viewPager is not, id equals
        // R.id.viewPager here, and the exception names viewPager.
        break missingId;
      }

      // The cast requires the tree's root to be a CoordinatorLayout. Any other root type throws
      // ClassCastException at this point.
      return new FragmentScannerLandingBinding((CoordinatorLayout) rootView, appBar, cameraIcon,
          fabButton, fabButtonMenu, galleryIcon, menuFromCamera, menuFromGallery, binding_sections,
          topAppBar, touchInterceptor, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
