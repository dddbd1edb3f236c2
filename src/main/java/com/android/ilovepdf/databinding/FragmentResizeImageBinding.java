/*
 * Maps the fragment_resize_image layout onto final fields. These are plain views such as three
 * ConstraintLayout containers, a RecyclerView, two FrameLayouts, a ToggleWithText and the toolbar,
 * plus nine included sub-layouts, each wrapped in its own binding object of one of five types.
 * inflate always routes through bind, which checks each required view by id in field order and
 * throws a NullPointerException naming the first one it cannot find; only then does the private
 * constructor store the views. The two guidelines are looked up without a check and may be null,
 * while every other field is non-null.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.android.ilovepdf.ui.views.ToggleWithText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentResizeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView arrow;

  /**
   * A ConstraintLayout found below the root, so it is a separate container from the one getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final ConstraintLayout byPercentageContainer;

  @NonNull
  public final ConstraintLayout byPixelsContainer;

  /**
   * Null when the layout has no endGuide; callers must check it, as with startGuide.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * include25Smaller, include50Smaller and include75Smaller are three separate instances of one
   * binding type, each bound to a different included root view.
   */
  @NonNull
  public final IncludeSimpleItemWithRadioButtonBinding include25Smaller;

  @NonNull
  public final IncludeSimpleItemWithRadioButtonBinding include50Smaller;

  @NonNull
  public final IncludeSimpleItemWithRadioButtonBinding include75Smaller;

  /**
   * includeAspectRatio and includeDoNotEnlarge share IncludeSimpleItemWithSwitchBinding, so they
   * expose the same inner fields for different included copies.
   */
  @NonNull
  public final IncludeSimpleItemWithSwitchBinding includeAspectRatio;

  @NonNull
  public final IncludeSimpleItemWithSwitchBinding includeDoNotEnlarge;

  /**
   * includeHeight and includeWidth share IncludeItemWithoutNavigationBinding in the same way.
   */
  @NonNull
  public final IncludeItemWithoutNavigationBinding includeHeight;

  /**
   * Uses IncludeSectionTitleBinding, the same type as includeTitle in the protect layout binding.
   */
  @NonNull
  public final IncludeSectionTitleBinding includeHelper;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeWidth;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FrameLayout resizeContainer;

  /**
   * Null when the layout has no startGuide.
   */
  @Nullable
  public final Guideline startGuide;

  /**
   * A custom ToggleWithText view; bind casts the lookup result to this type, so a view with this
   * id but another class fails with ClassCastException.
   */
  @NonNull
  public final ToggleWithText toggle;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Private, so instances come only from bind. Arguments follow field order, and because
   * neighbours share types (three radio bindings, two switch bindings, two without-navigation
   * bindings), swapping two of them would still compile, so keep the order in step with bind's
   * call.
   */
  private FragmentResizeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView arrow,
      @NonNull ConstraintLayout bottomSheet, @NonNull ConstraintLayout byPercentageContainer,
      @NonNull ConstraintLayout byPixelsContainer, @Nullable Guideline endGuide,
      @NonNull IncludeSimpleItemWithRadioButtonBinding include25Smaller,
      @NonNull IncludeSimpleItemWithRadioButtonBinding include50Smaller,
      @NonNull IncludeSimpleItemWithRadioButtonBinding include75Smaller,
      @NonNull IncludeSimpleItemWithSwitchBinding includeAspectRatio,
      @NonNull IncludeSimpleItemWithSwitchBinding includeDoNotEnlarge,
      @NonNull IncludeItemWithoutNavigationBinding includeHeight,
      @NonNull IncludeSectionTitleBinding includeHelper,
      @NonNull IncludeItemWithoutNavigationBinding includeWidth, @NonNull FrameLayout loading,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @NonNull TextView previewText,
      @NonNull RecyclerView recycler, @NonNull FrameLayout resizeContainer,
      @Nullable Guideline startGuide, @NonNull ToggleWithText toggle,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.arrow = arrow;
    this.bottomSheet = bottomSheet;
    this.byPercentageContainer = byPercentageContainer;
    this.byPixelsContainer = byPixelsContainer;
    this.endGuide = endGuide;
    this.include25Smaller = include25Smaller;
    this.include50Smaller = include50Smaller;
    this.include75Smaller = include75Smaller;
    this.includeAspectRatio = includeAspectRatio;
    this.includeDoNotEnlarge = includeDoNotEnlarge;
    this.includeHeight = includeHeight;
    this.includeHelper = includeHelper;
    this.includeWidth = includeWidth;
    this.loading = loading;
    this.nextInclude = nextInclude;
    this.previewText = previewText;
    this.recycler = recycler;
    this.resizeContainer = resizeContainer;
    this.startGuide = startGuide;
    this.toggle = toggle;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind was given, already cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static FragmentResizeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResizeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root, which bind needs; with true
    // it would return the parent. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_resize_image, parent, false);
    if (attachToParent) {
      // Attaching happens by hand, so a true attachToParent needs a non-null parent for addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResizeImageBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every required lookup stores its id first, and a null result breaks out with
    // id still naming that view for the message after the block.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.arrow;
      // findChildViewById is generic, so the result is cast to ImageView at this assignment; a
      // view with this id but another type throws ClassCastException instead of breaking out.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.byPercentageContainer;
      ConstraintLayout byPercentageContainer = ViewBindings.findChildViewById(rootView, id);
      if (byPercentageContainer == null) {
        break missingId;
      }

      id = R.id.byPixelsContainer;
      ConstraintLayout byPixelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (byPixelsContainer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      // The included root is found as a plain View, checked, and only then handed to the nested
      // binding's bind.
      id = R.id.include25Smaller;
      View include25Smaller = ViewBindings.findChildViewById(rootView, id);
      if (include25Smaller == null) {
        break missingId;
      }
      // Each nested bind runs right after its own check, so an include earlier in the order is
      // bound before later ones are even looked up.
      IncludeSimpleItemWithRadioButtonBinding binding_include25Smaller = IncludeSimpleItemWithRadioButtonBinding.bind(include25Smaller);

      id = R.id.include50Smaller;
      View include50Smaller = ViewBindings.findChildViewById(rootView, id);
      if (include50Smaller == null) {
        break missingId;
      }
      IncludeSimpleItemWithRadioButtonBinding binding_include50Smaller = IncludeSimpleItemWithRadioButtonBinding.bind(include50Smaller);

      id = R.id.include75Smaller;
      View include75Smaller = ViewBindings.findChildViewById(rootView, id);
      if (include75Smaller == null) {
        break missingId;
      }
      IncludeSimpleItemWithRadioButtonBinding binding_include75Smaller = IncludeSimpleItemWithRadioButtonBinding.bind(include75Smaller);

      id = R.id.includeAspectRatio;
      View includeAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (includeAspectRatio == null) {
        break missingId;
      }
      IncludeSimpleItemWithSwitchBinding binding_includeAspectRatio = IncludeSimpleItemWithSwitchBinding.bind(includeAspectRatio);

      id = R.id.includeDoNotEnlarge;
      View includeDoNotEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (includeDoNotEnlarge == null) {
        break missingId;
      }
      IncludeSimpleItemWithSwitchBinding binding_includeDoNotEnlarge = IncludeSimpleItemWithSwitchBinding.bind(includeDoNotEnlarge);

      id = R.id.includeHeight;
      View includeHeight = ViewBindings.findChildViewById(rootView, id);
      if (includeHeight == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeHeight = IncludeItemWithoutNavigationBinding.bind(includeHeight);

      id = R.id.includeHelper;
      View includeHelper = ViewBindings.findChildViewById(rootView, id);
      if (includeHelper == null) {
        break missingId;
      }
      IncludeSectionTitleBinding binding_includeHelper = IncludeSectionTitleBinding.bind(includeHelper);

      id = R.id.includeWidth;
      View includeWidth = ViewBindings.findChildViewById(rootView, id);
      if (includeWidth == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeWidth = IncludeItemWithoutNavigationBinding.bind(includeWidth);

      // Plain views like this FrameLayout are stored as found, with no nested binding.
      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      id = R.id.previewText;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.resizeContainer;
      FrameLayout resizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (resizeContainer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      // The generic lookup casts to ToggleWithText here, so the layout must declare that class
      // under this id.
      id = R.id.toggle;
      ToggleWithText toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Last required check; if both toggle and topAppBar were missing, the message would name
      // toggle, the one checked first.
      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // Reached only when all required lookups succeeded; the cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new FragmentResizeImageBinding((ConstraintLayout) rootView, appBar, arrow,
          bottomSheet, byPercentageContainer, byPixelsContainer, endGuide,
          binding_include25Smaller, binding_include50Smaller, binding_include75Smaller,
          binding_includeAspectRatio, binding_includeDoNotEnlarge, binding_includeHeight,
          binding_includeHelper, binding_includeWidth, loading, binding_nextInclude, previewText,
          recycler, resizeContainer, startGuide, toggle, topAppBar);
    }
    // For example, a missing previewText leaves id at R.id.previewText, and getResourceName yields
    // a package:id/previewText name that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
