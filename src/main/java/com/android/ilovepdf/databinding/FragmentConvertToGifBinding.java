/*
 * Binds the views of the convert-to-GIF fragment layout to typed fields so callers reach them
 * without repeated lookups. Callers either call inflate, which inflates the layout and hands the
 * root to bind, or call bind on a root they already hold. bind looks up each child by id and wraps
 * each included layout in that layout's own binding. It then either builds the instance or throws,
 * naming the first required id it could not find. All fields are final and set once in the private
 * constructor.
 */
package com.android.ilovepdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.ilovepdf.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentConvertToGifBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the supplied view to ConstraintLayout, so
   * a root of another type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Optional guideline: bind looks it up without a null check, so it stays null when the layout
   * has no view with this id; startGuide works the same way.
   */
  @Nullable
  public final Guideline endGuide;

  /**
   * Included layouts are held as their own bindings rather than as bare views, so their inner
   * views are reached through the nested binding's fields.
   */
  @NonNull
  public final IncludeSimpleItemWithRadioButtonBinding includeAnimatedGIF;

  @NonNull
  public final IncludeSimpleItemWithCheckBinding includeLoop;

  @NonNull
  public final IncludeItemWithoutNavigationBinding includeSeconds;

  @NonNull
  public final IncludeItemWithRadioButtonBinding includeStaticGIF;

  @NonNull
  public final IncludeConfigNextButtonBinding nextInclude;

  @Nullable
  public final Guideline startGuide;

  @NonNull
  public final MaterialToolbar topAppBar;

  private FragmentConvertToGifBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @Nullable Guideline endGuide,
      @NonNull IncludeSimpleItemWithRadioButtonBinding includeAnimatedGIF,
      @NonNull IncludeSimpleItemWithCheckBinding includeLoop,
      @NonNull IncludeItemWithoutNavigationBinding includeSeconds,
      @NonNull IncludeItemWithRadioButtonBinding includeStaticGIF,
      @NonNull IncludeConfigNextButtonBinding nextInclude, @Nullable Guideline startGuide,
      @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.endGuide = endGuide;
    this.includeAnimatedGIF = includeAnimatedGIF;
    this.includeLoop = includeLoop;
    this.includeSeconds = includeSeconds;
    this.includeStaticGIF = includeStaticGIF;
    this.nextInclude = nextInclude;
    this.startGuide = startGuide;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvertToGifBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertToGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching stays false lets the inflater build layout params for the
    // root from the parent, and leaves attaching to the next step; when attachToParent is true the
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_convert_to_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertToGifBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Neither assigned to id nor checked, so a missing guideline never ends binding and can
      // never be named in the error.
      Guideline endGuide = ViewBindings.findChildViewById(rootView, R.id.endGuide);

      id = R.id.includeAnimatedGIF;
      View includeAnimatedGIF = ViewBindings.findChildViewById(rootView, id);
      if (includeAnimatedGIF == null) {
        break missingId;
      }
      // The nested bind runs only after the null check and may itself throw if the included layout
      // lacks its own required views.
      IncludeSimpleItemWithRadioButtonBinding binding_includeAnimatedGIF = IncludeSimpleItemWithRadioButtonBinding.bind(includeAnimatedGIF);

      id = R.id.includeLoop;
      View includeLoop = ViewBindings.findChildViewById(rootView, id);
      if (includeLoop == null) {
        break missingId;
      }
      IncludeSimpleItemWithCheckBinding binding_includeLoop = IncludeSimpleItemWithCheckBinding.bind(includeLoop);

      id = R.id.includeSeconds;
      View includeSeconds = ViewBindings.findChildViewById(rootView, id);
      if (includeSeconds == null) {
        break missingId;
      }
      IncludeItemWithoutNavigationBinding binding_includeSeconds = IncludeItemWithoutNavigationBinding.bind(includeSeconds);

      id = R.id.includeStaticGIF;
      View includeStaticGIF = ViewBindings.findChildViewById(rootView, id);
      if (includeStaticGIF == null) {
        break missingId;
      }
      IncludeItemWithRadioButtonBinding binding_includeStaticGIF = IncludeItemWithRadioButtonBinding.bind(includeStaticGIF);

      id = R.id.nextInclude;
      View nextInclude = ViewBindings.findChildViewById(rootView, id);
      if (nextInclude == null) {
        break missingId;
      }
      IncludeConfigNextButtonBinding binding_nextInclude = IncludeConfigNextButtonBinding.bind(nextInclude);

      Guideline startGuide = ViewBindings.findChildViewById(rootView, R.id.startGuide);

      id = R.id.topAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      return new FragmentConvertToGifBinding((ConstraintLayout) rootView, appBar, endGuide,
          binding_includeAnimatedGIF, binding_includeLoop, binding_includeSeconds,
          binding_includeStaticGIF, binding_nextInclude, startGuide, topAppBar);
    }
    // Reached only by a break, so id holds the first missing required id in lookup order; for
    // example, with appBar found but includeAnimatedGIF absent, id is R.id.includeAnimatedGIF and
    // getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
